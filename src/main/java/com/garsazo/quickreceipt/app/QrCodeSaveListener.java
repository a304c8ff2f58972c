/*
 * Save button of QrCodeDialog. It runs the dialog's save, which checks the text and disposes of
 * the dialog when the text is filled in.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class QrCodeSaveListener implements ActionListener {
    private QrCodeDialog dialog;
    QrCodeSaveListener(QrCodeDialog dialog) {
        this.dialog = dialog;
    }
    public final void actionPerformed(ActionEvent event) {
        dialog.save();
        dialog.confirmed = true;
    }
}
