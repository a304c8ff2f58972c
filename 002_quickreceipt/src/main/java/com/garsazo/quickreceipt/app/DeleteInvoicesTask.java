/*
 * Moves each selected file into the recycle folder under a fresh random name and carries its
 * ".files" companion folder along. For each moved file it saves an Attachment row and records a
 * checksum entry that maps the old name to the new one. After the user confirms, one database
 * connection serves all files, and a failure on one file is reported while the loop goes on. The
 * lists of originals and recycled files then go to the archiver, and the main frame reloads its
 * file view, even if the database step threw.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import com.garsazo.quickreceipt.report.Account;
import com.garsazo.quickreceipt.report.AppPaths;
import com.garsazo.quickreceipt.report.Attachment;
import com.garsazo.quickreceipt.report.ChecksumUtils;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.Archiver;
import com.garsazo.quickreceipt.listeners.FileUtils2;
import com.garsazo.quickreceipt.listeners.NotificationThread;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;

/**
 * Runnable task that moves the selected files, with their ".files" folders, into the
 * recycle folder after confirmation and records each move.
 */
final class DeleteInvoicesTask implements Runnable
{
   private MainWindowRef controller;

   DeleteInvoicesTask(MainWindowRef controller)
   {
      this.controller = controller;
   }

   @Override
   public final void run()
   {
      // A null or empty selection skips the whole flow and shows a hint instead.
      if(controller.frame.selectedFiles != null && controller.frame.selectedFiles.length > 0)
      {
         ChoiceDialog cd = new ChoiceDialog(controller.frame, controller.frame.translator, controller.frame.translator.translate("ccFrame.deleteConfirm"), controller.frame.translator.translate("ccFrame.confirmation"));
         int choice = cd.showChoice();

         // Only choice 0, the first button of the confirmation, goes on; any other answer leaves
         // the files untouched.
         if (choice == 0)
         {
            controller.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            Account acc = null;
            // The two lists grow in step, so entry n of origFiles and entry n of recycledFiles
            // describe the same moved file. They are read after the try, so they hold every file
            // moved before any failure.
            ArrayList origFiles = new ArrayList();
            ArrayList recycledFiles = new ArrayList();

            Connection con = null;
            try
            {
               con = AppUtil.openDatabase();

               // The account whose folder name equals the current folder's name supplies the id
               // saved on each Attachment; with no match acc stays null and no id is set.
               for (Account a : (ArrayList<Account>) MainFrame.accounts)
               {
                  if (a.getFolderName().equals(controller.frame.currentFolder.getName()))
                  {
                     acc = a;
                     break;
                  }
               }

               // Both names are filled once, from the first file that reaches the checks below,
               // and are reused for all later files in every checksum entry.
               String origDir1 = "";
               String recycledDir1 = "";

               for (int count = 0; count < controller.frame.selectedFiles.length; count++)
               {
                  // A failure on one file is shown and the loop goes on to the next; files
                  // already moved stay moved and are still archived.
                  try
                  {
                     File origFile = controller.frame.selectedFiles[count];
                     File recycledFile;

                     // pick a random file name that is not yet taken in the recycle folder
                     do
                     {
                        // Math.round over the product gives a whole number from 0 to 99999999. A
                        // random value of 0.5 gives 50000000, so "a.inv" becomes "50000000.inv"
                        // and keeps its extension.
                        long rand = Math.round(Math.random() * 99999999.0);
                        recycledFile = new File(AppPaths.resolvePath("recycle"), rand + "." + ReceiptUtils.getFileExtension(origFile));
                     }
                     while (recycledFile.exists());

                     if (origDir1.length() == 0)
                     {
                        origDir1 = origFile.getParentFile().getName();
                     }

                     if (recycledDir1.length() == 0)
                     {
                        recycledDir1 = recycledFile.getParentFile().getName();
                     }

                     // The file moves first and is recorded at once, then its ".files" companion
                     // folder is copied next to the new name and the old folder deleted.
                     FileUtils2.moveFile(origFile, recycledFile);
                     origFiles.add(origFile);
                     recycledFiles.add(recycledFile);
                     // The Attachment row stores the new name in the recycle folder, not the
                     // original one.
                     Attachment a = new Attachment();
                     a.setName(recycledFile.getName());
                     if (acc != null)
                     {
                        a.setAccountId(acc.getId());
                     }
                     a.save(con);
                     // The folder name is joined directly to the file name with no separator, so
                     // folder "docs" and file "a.inv" give the key "docsa.inv".
                     ChecksumUtils.recordChecksum(origDir1 + origFile.getName(), recycledDir1 + recycledFile.getName());
                     File oldFileDoc = new File(origFile.getParent(), origFile.getName() + ".files");
                     File newFileDoc = new File(recycledFile.getParent(), recycledFile.getName() + ".files");
                     // The companion folder is copied and then deleted rather than moved; if the
                     // copy throws, the old folder stays in place and the catch below reports it.
                     FileUtils2.copyFile(oldFileDoc, newFileDoc);
                     FileUtils2.deleteFile(oldFileDoc);
                  }
                  catch (AppException pe)
                  {
                     NotificationThread nt = new NotificationThread(controller.frame, pe.getMessage());
                     nt.start();
                  }
                  catch (IOException ie)
                  {
                     NotificationThread nt = new NotificationThread(controller.frame, ie.getMessage());
                     nt.start();
                  }
               }

               con.close();
            }
            catch (SQLException se)
            {
               NotificationThread nt = new NotificationThread(controller.frame, se.getMessage());
               nt.start();
            }
            finally
            {
               if (con != null)
               {
                  try
                  {
                     con.close();
                  }
                  catch (SQLException ce)
                  {
                  }
               }
            }

            // This runs after the try, also when opening or using the connection threw; in that
            // case the lists hold only the files moved so far, or none.
            Archiver.archiveOriginals(origFiles);
            Archiver.archiveRecycled(recycledFiles);
            // The reload gets the original selection array, which still names the files' old
            // locations.
            controller.frame.reloadFiles(controller.frame.selectedFiles);
         }
      }
      else
      {
         // No file is selected, so nothing is moved and the user is told to select a file.
         NotificationThread nt = new NotificationThread(controller.frame, controller.frame.translator.translate("ccFrame.clickHighlighted"));
         nt.start();
      }
   }
}
