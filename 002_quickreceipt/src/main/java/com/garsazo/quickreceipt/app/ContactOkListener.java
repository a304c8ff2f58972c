/*
 * OK-button handler for the contact dialog, also bound to Enter on its root pane; it disposes the
 * dialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ContactOkListener implements ActionListener {
    private ContactDialog dialog;
    
    ContactOkListener(final ContactDialog dialog) {
        this.dialog = dialog;
    }
    
    public final void actionPerformed(final ActionEvent evt) {
        this.dialog.dispose();
    }
}
