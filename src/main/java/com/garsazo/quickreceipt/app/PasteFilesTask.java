/*
 * Pastes the pending copied files into the current folder. Each accepted file is rewritten under a
 * new random name with a fresh document number, its companion .files directory is copied, and the
 * number counter is saved to the database. Files whose extension the current account's category
 * check rejects are counted and reported in a dialog. Successful copies are added to the file list
 * and to the main frame's documents, and the user gets a success message. A per-file failure is
 * printed and skipped, so the remaining files are still pasted.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.model.Document2;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FileListManager;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.MessageBoxThread;
import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * This class triggers the process for pasting files.
 * 
 */
final class PasteFilesTask implements Runnable {
  private CommandListener owner;

  /**
   * Constructor.
   */
  PasteFilesTask(CommandListener owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // pendingFiles is set by the copy task and is not cleared here, so pasting again copies the
    // same files again with new names and numbers.
    if (owner.mainFrame.pendingFiles != null && owner.mainFrame.pendingFiles.length > 0) {

      // The whole paste is skipped when AppHelpers.isAllowed rejects the number of pending files.
      // The trial reminder below is still shown in that case.
      if (AppHelpers.isAllowed(owner.mainFrame.pendingFiles.length)) {
        int count = 0;
        int cantPaste = 0;

        owner.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // This list collects the new files for FileListManager. The files array below collects the
        // documents handed to the main frame.
        ArrayList newFiles = new ArrayList();
        File newFile;
        NumberSequence num;

        // Sized for every pending file but filled only up to count, so unused slots stay null
        // until Arrays.copyOf trims them.
        File[] files = new File[owner.mainFrame.pendingFiles.length];

        for (int i = 0; i < owner.mainFrame.pendingFiles.length; i++) {
          File oldFile = owner.mainFrame.pendingFiles[i];
          // The extension is lowercased before both the category check and the new file name, so a
          // .TXT source produces a .txt copy.
          String extension = ReceiptUtils.getFileExtension(oldFile).toLowerCase();

          if (!owner.mainFrame.currentAccount.isInCategory(extension)) {
            cantPaste++;
          } else {
            newFile = new File(owner.mainFrame.currentFolder + File.separator
                + Math.round(Math.random() * 99999999) + "." + extension);

            // Names are random numbers from 0 to 99999999, and drawing repeats until the name is
            // free in the current folder.
            do {
              newFile = new File(owner.mainFrame.currentFolder + File.separator
                  + Math.round(Math.random() * 99999999) + "." + extension);
            } while (newFile.exists());
            // Each file opens its own connection through try-with-resources, so the connection is
            // closed even when this file fails.
            try (Connection conn = AppHelpers.openDatabase()) {
              String temp = FileUtil.readText(oldFile);

              num = NumberSequence.forType(extension);

              // A file whose text is empty is skipped without a message, and it is counted neither
              // as pasted nor as rejected.
              if (temp.length() > 0) {
                // replace the document id value within with a new document id
                
            	Document2 doc = Document2.read(oldFile);
                // When the content cannot be read as a document, the original text is written
                // unchanged.
                if (doc != null) {
                  doc.setNumber(num.nextNumber());
                  temp = doc.serialize();
                }

                // The slot is filled before the write. If the write or the copy throws, count does
                // not grow and the next success overwrites this slot.
                files[count] = newFile;

                FileUtil.writeText(newFile, temp);

                newFiles.add(newFile);

                FileUtil.copyTree(new File(oldFile.getParent(),
                    oldFile.getName() + ".files"), new File(newFile.getParent(),
                    newFile.getName() + ".files"));

                // advance the document number counter and commit it to the database
                num.setCurrNumber(num.getCurrNumber() + 1);
                // The counter is committed separately for each file, so numbers used by files that
                // were already pasted stay saved even if a later file fails.
                NumberSequence.saveCounter(conn, num);
                conn.commit();

                // The counter advances only after every step for this file has succeeded. With
                // three pending files, one rejected and one empty, count ends at 1 and only
                // files[0] is passed on.
                count++;
              }
            } catch (IOException e) {
              e.printStackTrace();
            } catch (DatabaseException e) {
              e.printStackTrace();
            } catch (SQLException e) {
              e.printStackTrace();
            }
          }
        }

        FileListManager.addToFileList(newFiles);

        // A single rejected file uses a fixed message, while several rejected files use a
        // formatted message that includes the count.
        if (cantPaste == 1) {
          String[] text = { owner.mainFrame.messages.getString(
              "accountFrame.oneDocumentNotPasted") };

          AccountDao.showDialog(owner.mainFrame, owner.mainFrame.messages.getString(
              "accountFrame.folder"), owner.mainFrame.messages.getString(
              "accountFrame.folder"), text, null);
        } else if (cantPaste > 1) {
          String[] text = { owner.mainFrame.messages.getFormatted(
              "accountFrame.numberDocumentNotPasted",
              new String[] { String.valueOf(cantPaste) }) };

          AccountDao.showDialog(owner.mainFrame, owner.mainFrame.messages.getString(
              "accountFrame.folder"), owner.mainFrame.messages.getString(
              "accountFrame.folder"), text, null);
        }

        if (count > 0) {
          String msg = owner.mainFrame.messages.getString(
              "ccFrame.filePasted");

          if (count > 1) {
            msg = owner.mainFrame.messages.getString(
                "ccFrame.filesPasted");
          }

          new MessageBoxThread(owner.mainFrame, msg).start();
        }

        // The wait cursor is restored only after the dialogs have been issued.
        owner.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        // Copying the first count entries drops the trailing null slots left by rejected, empty or
        // failed files.
        owner.mainFrame.addDocuments(Arrays.copyOf(files, count));
      }

      AppHelpers.showTrialReminder(owner.mainFrame.messages);
    } else {
      new MessageBoxThread(owner.mainFrame, owner.mainFrame.messages.getString("ccFrame.copyFirst" // $NON-NLS-1$
      )).start();
    }
  }
}
