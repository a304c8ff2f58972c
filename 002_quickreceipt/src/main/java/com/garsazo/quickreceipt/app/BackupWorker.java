/*
 * Runs a database backup on a background thread and reports the result on the event thread.
 * doInBackground calls runBackup, which shows a wait cursor, shuts the database down, copies the
 * workspace folder to the chosen path, then reopens a connection and commits. The succeeded flag
 * set there is read later by done. done closes the progress dialog, then either saves the backup
 * path and time as settings or deletes the backup file, showing a message in both cases.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.FileCopier;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.report.AppPaths;

final class BackupWorker extends SwingWorker {   
  /**
   * Written by the background thread and read by done, which SwingWorker runs after doInBackground
   * finishes.
   */
  private boolean succeeded;   
  private BackupProgressThread owner;  
  private final String backupPath;  
  private final JDialog dialog;  
  /**
   * Built once from backupPath; it is the copy target and is what gets deleted on failure.
   */
  private File backupFile;   
  BackupWorker(BackupProgressThread progress,String backupPath,JDialog dialog) {
    super();
    succeeded = false;
    owner=progress;   
    this.backupPath=backupPath;   
    this.dialog=dialog;  
    backupFile=new File(backupPath);  
  }   
  private Void runBackup() {
    try {   
      owner.parent.owner.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      // The database is shut down before the copy and reopened only after the copy returns.
      AppUtil.shutdownDatabase(); 
      FileCopier.copy(new File(MainLauncher.workspacePath), backupFile, true);
      // Set as soon as the copy returns; a SQLException from the reopen or commit is only printed
      // and leaves this true.
      succeeded=true;   
      Connection c = AppUtil.openDatabase(); 
      try {
        c.commit();   
      } finally {
        // Closed in finally so the connection is released even if commit throws.
        c.close();  
      }
    } catch(SQLException ex) {
      ex.printStackTrace();   
    }   
    // Runs after the catch, so the cursor is reset whether or not a SQLException was caught.
    owner.parent.owner.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    return null;
  } 
  @Override
  protected final void done() { 
    owner.parent.owner.frame.validate();
    owner.parent.owner.frame.repaint();
    // The progress dialog is disposed before any result message appears.
    dialog.dispose();
    owner.parent.owner.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    if(succeeded) {   
      String[] messages=new String[1];
      messages[0]=owner.parent.owner.frame.translator.getString("ccFrame.backuped");
      MessageDialog msg=new MessageDialog(owner.parent.owner.frame,owner.parent.owner.frame.translator,owner.parent.owner.frame.translator.getString("ccFrame.backup"),owner.parent.owner.frame.translator.getString("ccFrame.backup"),messages,null,IconLoader.loadIcon("images/info32.png"));  
      msg.setVisible(true);
      Connection c = null;
      // Record where and when the backup was made
      try {
        c = AppUtil.openDatabase();
        AppPaths p = new AppPaths();
        p.setName("MANUAL_BACKUP_FILE");
        p.setValue(backupPath);
        // The same AppPaths object is renamed and saved again, so two separate settings are
        // written: the path, then the formatted current time.
        p.save(c);
        p.setName("MANUAL_BACKUP_TIME");
        p.setValue(ReceiptUtils.formatTimestamp(new Timestamp(System.currentTimeMillis()),"Y-M-D h:m:s"));
        p.save(c);
      } catch(AppException ex) {
        ex.printStackTrace();
      } finally {
        if(c!=null) {
          try {
            c.close();
          } catch(SQLException ex) {
            ex.printStackTrace();
          }
        }
      }
    }else {
      // The file at backupPath is removed on failure; the result of delete is not checked.
      backupFile.delete();
      String[] messages=new String[1];
      messages[0]=owner.parent.owner.frame.translator.getString("ccFrame.backupCannotComplete");
      MessageDialog msg=new MessageDialog(owner.parent.owner.frame,owner.parent.owner.frame.translator,owner.parent.owner.frame.translator.getString("ccFrame.backupFails"),owner.parent.owner.frame.translator.getString("ccFrame.backupFails"),messages,null,IconLoader.loadIcon("images/info32.png"));  
      msg.setVisible(true);
    }
  }   
  @Override
  protected final Object doInBackground() {
    return runBackup();
  }
}
