/*
 * Close-button handler for the QR code list; disposing ends the modal setVisible call inside
 * QrcodeListDialog.buildUi.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Close button
 */
final class QrcodeListCloseListener implements ActionListener {
    private QrcodeListDialog owner;

    QrcodeListCloseListener(QrcodeListDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.dispose();
    }
}
