/*
 * Handles the Cancel button of the backup dialog by clearing its confirmed flag and closing it, so
 * isConfirmed reports false.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BackupCancelListener implements ActionListener
{
    private BackupDialog dialog;

    BackupCancelListener(BackupDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        dialog.confirmed = false;
        dialog.dispose();
    }
}
