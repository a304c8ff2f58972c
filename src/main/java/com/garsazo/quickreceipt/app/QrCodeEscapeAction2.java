/*
 * Bound to Escape in QrCodeDialog. It clears confirmed and disposes of the dialog, so it acts like
 * the cancel button.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class QrCodeEscapeAction2 extends AbstractAction {
    private QrCodeDialog dialog;
    QrCodeEscapeAction2(QrCodeDialog dialog) {
        this.dialog = dialog;
    }
    public final void actionPerformed(ActionEvent event) {
        dialog.confirmed = false;
        dialog.dispose();
    }
}
