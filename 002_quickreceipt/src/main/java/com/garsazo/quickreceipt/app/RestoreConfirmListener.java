package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for Database Restore Option
 */

final class RestoreConfirmListener implements ActionListener {
	private RestoreDialog dialog;
	
    RestoreConfirmListener(RestoreDialog restoreDialog) {
        super();
        this.dialog = restoreDialog;
    }

    /**
     * Asks for confirmation only after validation passes. Only choice 0 closes the dialog.
     * Otherwise it stays open with confirmed reset to false.
     */
    public final void actionPerformed(ActionEvent actionEvent) {
        this.dialog.validateSelection();
        if (this.dialog.confirmed) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this.dialog.owner, this.dialog.messages, this.dialog.messages.getString("ccFrame.restoreConfirm"), this.dialog.messages.getString("ccFrame.confirmation"));
            if (confirmDialog.showChoice() == 0) {
                this.dialog.dispose();
            } else {
                this.dialog.confirmed = false;
            }
        }
    }
}
