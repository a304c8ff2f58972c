/*
 * Escape-key action bound in QrcodeEditDialog's constructor; it clears saved and disposes the
 * editor, matching the cancel button.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Escape key
 */
final class QrcodeEditEscapeAction extends AbstractAction {
    private QrcodeEditDialog owner;

    QrcodeEditEscapeAction(QrcodeEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        owner.saved = false;
        owner.dispose();
    }
}
