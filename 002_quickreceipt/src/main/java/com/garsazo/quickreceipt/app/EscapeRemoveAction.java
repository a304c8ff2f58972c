/*
 * Bound to Escape in the remove dialog; it disposes the dialog with confirmed false, so
 * isConfirmed reports false.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeRemoveAction extends AbstractAction {
    private RemoveWorkspaceDialog dialog;


    EscapeRemoveAction(RemoveWorkspaceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.confirmed = false;
        dialog.dispose();
    }
}
