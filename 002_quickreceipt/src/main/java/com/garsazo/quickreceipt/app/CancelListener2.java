/*
 * Cancel button handler for the workspace edit dialog. It marks the edit as not saved, so
 * EditWorkspaceListener skips its update, and then closes the dialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener2 implements ActionListener {

    private WorkspaceEditDialog dialog;

    CancelListener2(WorkspaceEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent arg0) {
        dialog.saved = false;
        dialog.dispose();

    }
}
