/*
 * Cancel button of QrCodeDialog. It closes the dialog and clears confirmed, so the caller of
 * showDialog sees no confirmation.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class QrCodeCancelListener implements ActionListener {
    private QrCodeDialog dialog;
    QrCodeCancelListener(QrCodeDialog dialog) {
        this.dialog = dialog;
    }
    public final void actionPerformed(ActionEvent event) {
        dialog.dispose();
        dialog.confirmed = false;
    }
}
