/*
 * Close-button handler for the properties dialog; disposing it ends the modal setVisible call in
 * PropertiesDialog.buildUi.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Close button
 */
final class PropertiesCloseListener implements ActionListener {
    private PropertiesDialog owner;

    PropertiesCloseListener(PropertiesDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.dispose();
    }
}
