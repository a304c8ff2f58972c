package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the cancel button in AddWorkspaceDialog.
 * This cancels the dialog without confirming changes.
 */
final class CancelAddListener implements ActionListener {
    private AddWorkspaceDialog dialog;


    CancelAddListener(AddWorkspaceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // Leaves the result unconfirmed, so the result fields keep their defaults and the caller
        // ignores them.
        dialog.confirmed = false;
        dialog.dispose();
    }
}
