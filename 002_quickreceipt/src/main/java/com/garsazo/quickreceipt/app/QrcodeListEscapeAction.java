/*
 * Escape-key action bound in QrcodeListDialog's constructor; it disposes the list dialog, the same
 * result as the close button.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Class for processing ESCAPE key
 */
final class QrcodeListEscapeAction extends AbstractAction {
    private QrcodeListDialog owner;

    QrcodeListEscapeAction(QrcodeListDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        owner.dispose();
    }
}
