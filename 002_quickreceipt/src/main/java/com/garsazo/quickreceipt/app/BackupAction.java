/*
 * Runs the backup flow: it shows the backup dialog over the owner frame and, only when the user
 * confirms, starts a thread that shows a modal progress dialog while the chosen path is backed up.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.JDialog;

final class BackupAction implements Runnable {

    final MainWindowRef owner;
    BackupAction(MainWindowRef kw) { owner = kw; }

    @Override
    public final void run() {
        BackupDialog bkDlg = new BackupDialog(owner.frame, owner.frame.translator);
        bkDlg.buildDialog();
        if(bkDlg.isConfirmed()) {
            String bkPath = bkDlg.getBackupPath();
            final JDialog dialog = new JDialog(owner.frame, true);
            BackupProgressThread bkThd = new BackupProgressThread(this, dialog, bkPath);
            bkThd.start();
        }
    }

}
