/*
 * Window listener for the contact dialog that moves keyboard focus to the OK button when the
 * window first opens; every other window event uses WindowAdapter's empty defaults.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;

final class ContactWindowListener extends WindowAdapter {
    private final JButton okButton;
    
    ContactWindowListener(final ContactDialog contactFrame, final JButton okButton) {
        this.okButton = okButton;
    }
    
    public final void windowOpened(final WindowEvent e) {
        this.okButton.requestFocus();
    }
}
