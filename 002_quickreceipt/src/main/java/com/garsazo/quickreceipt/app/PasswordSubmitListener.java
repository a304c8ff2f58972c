/*
 * OK button handler that passes the click to the dialog's verifyPassword, which decides whether to
 * close or show an error.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PasswordSubmitListener implements ActionListener {
    private PasswordDialog2 dialog;
    PasswordSubmitListener(PasswordDialog2 dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.verifyPassword();
    }
}
