/*
 * Save-button handler for the QR code editor: calls save, which closes the dialog when the text is
 * not blank, then sets saved.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Click on save button
 */
final class QrcodeEditSaveListener implements ActionListener {
    private QrcodeEditDialog owner;

    QrcodeEditSaveListener(QrcodeEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.save();
        owner.saved = true;
    }
}
