/*
 * Handles the remove dialog's No button by clearing confirmed and disposing the dialog, which ends
 * its modal showDialog call.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoRemoveListener implements ActionListener {
    private RemoveWorkspaceDialog dialog;


    NoRemoveListener(RemoveWorkspaceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.confirmed = false;
        dialog.dispose();
    }
}
