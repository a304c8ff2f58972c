/*
 * Bound to the Escape key of the workspace edit dialog. Like the Cancel button, it clears saved
 * and disposes the dialog, so no rename is applied.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeAction3 extends AbstractAction {

    private WorkspaceEditDialog dialog;

    EscapeAction3(WorkspaceEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.saved = false;
        dialog.dispose();
    }

}
