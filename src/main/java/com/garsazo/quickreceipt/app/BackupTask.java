/*
 * Asks for a backup location through BackupDialog and, if the user confirms, starts a
 * BackupProgressThread with a new modal dialog owned by the main frame; cancelling does nothing.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.JDialog;

final class BackupTask implements Runnable
{
    final CommandListener frame;

    BackupTask(CommandListener mainWindow)
    {
        frame = mainWindow;
    }

    public final void run()
    {
        BackupDialog dialog = new BackupDialog(frame.mainFrame, frame.mainFrame.messages);
        dialog.buildLayout();
        if(dialog.isConfirmed())
        {
            String backupFile = dialog.getPath();
            JDialog progressDialog = new JDialog(frame.mainFrame, true);

            (new BackupProgressThread(this, progressDialog, backupFile)).start();
        }
    }
}
