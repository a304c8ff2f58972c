/*
 * Replaces the application's data folder with the contents of a backup archive on a SwingWorker
 * thread, then reports the outcome on the event thread. The background step shuts the database
 * down, releases the application lock, keeps the license text, can snapshot the data folder, moves
 * the current data into the temp folder, extracts the archive and checks for the database files;
 * if the check fails it puts the moved data back. done() closes the progress dialog, shows a
 * success or failure message and, only on success, ends the process.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.support.BackupManager;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.FileUtil;

final class RestoreWorker extends SwingWorker {

   /**
    * Archive to extract, built from the path given to the constructor.
    */
   private File archiveFile;

   /**
    * Written by the background restore and read in done(), which runs after doInBackground
    * returns; stays false if an IOException ends the restore early.
    */
   private boolean restored = false;

   /**
    * When true, a dated copy of the whole data folder is made next to it before anything is moved.
    */
   private boolean keepBackup;

   private final JDialog dialog;

   /**
    * Progress thread whose restore task leads to the main frame used for the cursor, messages and
    * dialogs.
    */
   private RestoreProgressThread owner;

   RestoreWorker(RestoreProgressThread owner, String archivePath, boolean keepBackup,
      JDialog dialog) {
      super();
      this.owner = owner;
      this.dialog = dialog;
      this.archiveFile = new File(archivePath);
      this.keepBackup = keepBackup;
   }

   private Void restore() {
      try {
         System.out.println("Restore process start...");
         // Cursor 3 is the predefined wait cursor; it is set back to the default at the end of
         // restore and again in done().
         this.owner.restoreTask.owner.mainFrame
            .setCursor(Cursor.getPredefinedCursor(3));
         // Shutdown current database
         AppHelpers.shutdownDatabase();
         System.out.println("...release token");
         // Release token
         MainLauncher.appLock.release();
         // Keep current license
         System.out.println("...keep license");
         // The license is read before its file is moved away, so the text survives extraction and
         // is written back over whatever license the archive brought.
         File licenseFile = new File(AppPaths.getDirectory("license.properties"));
         String license = FileUtil.readText(licenseFile);
         if (this.keepBackup) {
            System.out.println("...keep backup");
            // The snapshot suffix is year, two-digit month, two-digit day: Calendar months are
            // zero-based, so month index 8 becomes 9 and is padded to "09", and a day of 7 becomes
            // "07".
            String yearMonth = "";
            Calendar now = Calendar.getInstance();
            String stamp = String.valueOf(now.get(1));
            if (now.get(2) + 1 < 10) {
               yearMonth = String.valueOf(stamp) + "0" + (now.get(2) + 1);
            } else {
               yearMonth = String.valueOf(stamp) + (now.get(2) + 1);
            }

            if (now.get(5) < 10) {
               stamp = String.valueOf(yearMonth) + "0" + now.get(5);
            } else {
               stamp = String.valueOf(yearMonth) + now.get(5);
            }

            // Clearing first means a second backup taken on the same day replaces the earlier copy
            // instead of merging into it.
            FileUtil.clearDirectory(new File(
               String.valueOf(MainLauncher.dataFolder) + "-" + stamp));
            FileUtil.copyTree(new File(MainLauncher.dataFolder),
                  new File(String.valueOf(MainLauncher.dataFolder) + "-" + stamp));
         }

         System.out.println("...empty temp");
         File tempDir = new File(AppPaths.getDirectory("temp"));
         // Temp is emptied first, so the rollback moves back only what this run put there.
         FileUtil.clearDirectory(tempDir);
         System.out.println("...move folder");
         // Current data is moved rather than deleted, so the rollback branch can restore it from
         // temp.
         FileUtil.moveDirectory(new File(MainLauncher.dataFolder, "db"), tempDir, true);
         FileUtil.moveDirectory(new File(MainLauncher.dataFolder, "Folder"), tempDir, true);
         FileUtil.moveDirectory(new File(MainLauncher.dataFolder, "log"), tempDir, true);
         FileUtil.moveDirectory(new File(MainLauncher.dataFolder, "Report"), tempDir, true);
         FileUtil.moveDirectory(new File(MainLauncher.dataFolder, "source"), tempDir, true);
         FileUtil.moveFileToDirectory(new File(MainLauncher.dataFolder, "Disclaimer.txt"),
               tempDir, true);
         FileUtil.moveFileToDirectory(new File(MainLauncher.dataFolder, "license.properties"),
               tempDir, true);
         FileUtil.moveFileToDirectory(new File(MainLauncher.dataFolder, "Readme.txt"), tempDir,
               true);
         System.out.println("...extract");
         boolean extracted = true;
         // Only an UncheckedIOException marks the extraction as failed here; a checked IOException
         // goes straight to the outer catch, skipping validation and the rollback branch, with
         // restored left false.
         try {
            BackupManager.restoreBackup(this.archiveFile, new File(MainLauncher.dataFolder),
                  true);
         } catch (UncheckedIOException e) {
            extracted = false;
         }
         System.out.println("...validate");
         File scriptFile = new File(AppPaths.getDirectory("db"), "qreceipt.script");
         File propertiesFile = new File(AppPaths.getDirectory("db"), "qreceipt.properties");
         // Success means that extraction ended without error and both database files exist.
         if (extracted && scriptFile.exists() && propertiesFile.exists()) {
            this.restored = true;
            System.out.println("...write back license");
            FileUtil.writeText(licenseFile, license);
         } else {
            System.out.println("...roll back");
            // The rollback deletes whatever the archive extracted under each name, then moves the
            // saved copies back from temp into the data folder.
            this.restored = false;
            FileUtil.deleteRecursive(new File(MainLauncher.dataFolder, "db"));
            FileUtil.deleteRecursive(new File(MainLauncher.dataFolder, "Folder"));
            FileUtil.deleteRecursive(new File(MainLauncher.dataFolder, "log"));
            FileUtil.deleteRecursive(new File(MainLauncher.dataFolder, "Report"));
            FileUtil.deleteRecursive(new File(MainLauncher.dataFolder, "source"));
            new File(MainLauncher.dataFolder, "Disclaimer.txt").delete();
            new File(MainLauncher.dataFolder, "license.properties").delete();
            new File(MainLauncher.dataFolder, "Readme.txt").delete();
            FileUtil.moveDirectory(new File(tempDir, "db"),
                  new File(MainLauncher.dataFolder), true);
            FileUtil.moveDirectory(new File(tempDir, "Folder"),
                  new File(MainLauncher.dataFolder), true);
            FileUtil.moveDirectory(new File(tempDir, "log"),
                  new File(MainLauncher.dataFolder), true);
            FileUtil.moveDirectory(new File(tempDir, "Report"),
                  new File(MainLauncher.dataFolder), true);
            FileUtil.moveDirectory(new File(tempDir, "source"),
                  new File(MainLauncher.dataFolder), true);
            FileUtil.moveFileToDirectory(new File(tempDir, "Disclaimer.txt"),
                  new File(MainLauncher.dataFolder), true);
            FileUtil.moveFileToDirectory(new File(tempDir, "license.properties"),
                  new File(MainLauncher.dataFolder), true);
            FileUtil.moveFileToDirectory(new File(tempDir, "Readme.txt"),
                  new File(MainLauncher.dataFolder), true);
         }
      } catch (IOException e) {
         IOException error = e;
         e.printStackTrace();
      }

      // Reached after the catch as well, so the wait cursor is cleared even when an IOException
      // ended the restore.
      this.owner.restoreTask.owner.mainFrame
         .setCursor(Cursor.getPredefinedCursor(0));
      return null;
   }

   @Override
   protected final void done() {
      // Runs on the event thread after restore has returned.
      this.owner.restoreTask.owner.mainFrame.validate();
      this.owner.restoreTask.owner.mainFrame.repaint();
      this.dialog.dispose();
      this.owner.restoreTask.owner.mainFrame
         .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      // On success the message is followed by System.exit(0), so the application ends instead of
      // returning to the main window.
      if (this.restored) {
         System.out.println("...shutdown");
         String[] message = {
            this.owner.restoreTask.owner.mainFrame.messages.getString("ccFrame.restored") };
         AccountDao.showDialog(this.owner.restoreTask.owner.mainFrame,
            this.owner.restoreTask.owner.mainFrame.messages.getString("ccFrame.restore"),
            this.owner.restoreTask.owner.mainFrame.messages
               .getString("ccFrame.restore"),
            message, null);
         System.exit(0);
      } else {
         System.out.println("...prompt fail");
         String[] message = {
            this.owner.restoreTask.owner.mainFrame.messages.getString("ccFrame.restoredFails") };
         AccountDao.showDialog(this.owner.restoreTask.owner.mainFrame,
            this.owner.restoreTask.owner.mainFrame.messages.getString("ccFrame.restoredFailed"),
            this.owner.restoreTask.owner.mainFrame.messages
               .getString("ccFrame.restoredFailed"),
            message, null);
      }
   }

   @Override
   protected final Object doInBackground() {
      // Runs restore off the event thread; its null result is not read by done().
      return this.restore();
   }
}
