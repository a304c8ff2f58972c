/*
 * Handles the remove dialog's Yes button by setting confirmed to true and disposing the dialog,
 * which ends its modal showDialog call.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class YesRemoveListener implements ActionListener {
    private RemoveWorkspaceDialog dialog;


    YesRemoveListener(RemoveWorkspaceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.confirmed = true;
        dialog.dispose();
    }
}
