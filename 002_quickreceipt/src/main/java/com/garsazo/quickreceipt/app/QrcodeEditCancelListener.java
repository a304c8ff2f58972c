/*
 * Cancel-button handler for the QR code editor: disposes it and clears saved, so isSaved reports
 * false once the modal call returns.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Click on cancel button
 */
final class QrcodeEditCancelListener implements ActionListener {
    private QrcodeEditDialog owner;

    QrcodeEditCancelListener(QrcodeEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.dispose();
        owner.saved = false;
    }
}
