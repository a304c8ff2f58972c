/*
 * Disposes the password dialog it was built with, closing it without setting any result of its
 * own.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * Close listener.
 * <p>
 *
 */
final class CloseListener implements ActionListener {

    /**
     * Target dialog.
     */
    private PasswordDialog dialog;

    CloseListener(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.dialog.dispose();
    }
}
