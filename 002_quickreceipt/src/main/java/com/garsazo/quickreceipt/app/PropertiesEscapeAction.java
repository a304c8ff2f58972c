/*
 * Escape-key action bound in PropertiesDialog's constructor; it disposes the dialog, the same
 * result as the close button.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Class for processing ESCAPE key
 */
final class PropertiesEscapeAction extends AbstractAction {
    private PropertiesDialog owner;

    PropertiesEscapeAction(PropertiesDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        owner.dispose();
    }
}
