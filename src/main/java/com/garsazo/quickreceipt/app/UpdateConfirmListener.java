/*
 * Confirm button handler for the update dialog: it closes the dialog and sets updateConfirmed to
 * true, which isUpdateConfirmed then reports.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdateConfirmListener implements ActionListener {

    private UpdateDialog dialog;

    UpdateConfirmListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.dispose();
        dialog.updateConfirmed = true;
    }

}
