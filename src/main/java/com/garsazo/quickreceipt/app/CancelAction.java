/*
 * Cancels the password change dialog: it marks the dialog as not updated and then closes it, so
 * any code reading the updated flag sees false.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction extends AbstractAction {

    private PasswordChangeDialog dialog;

    CancelAction(PasswordChangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.updated = false;
        dialog.dispose();
    }

}
