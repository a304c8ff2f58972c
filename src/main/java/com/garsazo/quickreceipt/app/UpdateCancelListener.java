/*
 * Cancel button handler for the update dialog: it closes the dialog and sets updateConfirmed to
 * false, so the update is treated as declined.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdateCancelListener implements ActionListener {

    private UpdateDialog dialog;

    UpdateCancelListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.dispose();
        dialog.updateConfirmed = false;
    }

}
