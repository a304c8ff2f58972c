/*
 * Pressing Enter in the password field clicks the OK button from code, so submission follows the
 * same path as a mouse click.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PasswordFieldListener implements ActionListener {
    private PasswordDialog2 dialog;
    PasswordFieldListener(PasswordDialog2 dialog) {
        this.dialog = dialog;
    }
    /** Invoked when an action occurs. */
    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.okButton.doClick();
    }
}
