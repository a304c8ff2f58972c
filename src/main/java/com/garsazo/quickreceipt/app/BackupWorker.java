/*
 * Runs the backup off the event dispatch thread. doInBackground shuts the database down, copies
 * the data folder into the chosen file through BackupManager, then reopens and commits, switching
 * the main frame's cursor to wait and back. done() then runs on the event dispatch thread and
 * closes the progress dialog, which releases the modal wait in BackupProgressThread. It then
 * reports the outcome: on success it stores the backup path and time as AppPaths settings, and on
 * failure it deletes the backup file.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.BackupManager;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.ReceiptUtils;

final class BackupWorker extends SwingWorker
{
    protected final Object doInBackground()
    {
        return backupDatabase();
    }

    private Void backupDatabase()
    {
        try
        {
            progressThread.task.frame.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            AppHelpers.shutdownDatabase();
            BackupManager.createBackup(new File(MainLauncher.dataFolder), backupFile,  true);
            // succeeded turns true as soon as createBackup returns, so an SQLException thrown
            // later while reopening or committing still counts as a successful backup.
            succeeded = true;
            Connection connection = AppHelpers.openDatabase();
            try {
                connection.commit();
            } finally {
                connection.close();
            }
        }
        catch (SQLException ex){
            ex.printStackTrace();
        }

        progressThread.task.frame.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return null;
    }

    /**
     * SwingWorker calls done() on the event dispatch thread once doInBackground has returned.
     */
    protected final void done(){
        progressThread.task.frame.mainFrame.validate();
        progressThread.task.frame.mainFrame.repaint();
        progressDialog.dispose();

        progressThread.task.frame.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        if (succeeded) {
            String[] msg = new String[1];
            msg[0] = progressThread.task.frame.mainFrame.messages.getString("ccFrame.backuped");
            AccountDao.showDialog(progressThread.task.frame.mainFrame, progressThread.task.frame.mainFrame.messages.getString("ccFrame.backup"), progressThread.task.frame.mainFrame.messages.getString("ccFrame.backup"), msg, null);
            Connection connection = null;
            try {
                connection = AppHelpers.openDatabase();
                // One AppPaths object is reused: each setKey, setValue and save round stores one
                // setting, first the backup path and then the current time.
                AppPaths appPaths = new AppPaths();
                appPaths.setKey("MANUAL_BACKUP_FILE");
                appPaths.setValue(filePath);
                appPaths.save(connection);
                appPaths.setKey("MANUAL_BACKUP_TIME");
                appPaths.setValue(ReceiptUtils.formatTimestamp(new Timestamp(System.currentTimeMillis()), "Y-M-D h:m:s"));
                appPaths.save(connection);
            } catch (DatabaseException e1) {
                e1.printStackTrace();
            } finally {
                if (connection != null) {
                    try {
                        connection.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // On failure the possibly partial file at the chosen path is removed before the error
            // message is shown.
            backupFile.delete();
            String[] msg = new String[1];
            msg[0] = progressThread.task.frame.mainFrame.messages.getString("ccFrame.backupCannotComplete");
            AccountDao.showDialog(progressThread.task.frame.mainFrame, progressThread.task.frame.mainFrame.messages.getString("ccFrame.backupFails"), progressThread.task.frame.mainFrame.messages.getString("ccFrame.backupFails"), msg, null);
        }
    }

    private final JDialog progressDialog;

    private final String filePath;
    private File backupFile;
    /**
     * Stays false unless createBackup returns normally; done() branches on it.
     */
    private boolean succeeded = false;
    private BackupProgressThread progressThread;

    BackupWorker(BackupProgressThread backupProgressThread, String file, JDialog jdialog)
    {
        progressThread = backupProgressThread;
        filePath = file;
        progressDialog = jdialog;
        backupFile = new File(file);
    }
}
