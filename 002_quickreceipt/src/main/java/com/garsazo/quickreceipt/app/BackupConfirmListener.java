/*
 * Handles the Backup button: validateBackupPath sets the dialog's confirmed flag, and the dialog
 * closes only when a path was present.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BackupConfirmListener implements ActionListener
{
    private BackupDialog dialog;

    BackupConfirmListener(BackupDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        dialog.validateBackupPath();
        if( dialog.confirmed )
            dialog.dispose();
    }
}
