/*
 * Moves the documents selected in the main frame into the recycle directory after a delete
 * confirmation. For each file it picks a fresh random name, moves the file and its attachment
 * directory, renames the ReceiptCache key, and saves a BackupRecord with the current account's row
 * id over one shared connection. Afterwards the file list swaps the old paths for the new ones,
 * and the selection is processed again.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.BackupRecord;
import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.model.ReceiptCache;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FileListManager;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.MessageBoxThread;
import com.garsazo.quickreceipt.support.ReceiptUtils;

final class DeleteDocumentAction implements Runnable {
	private CommandListener listener;

	DeleteDocumentAction(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		if (listener.mainFrame.selectedFiles == null || listener.mainFrame.selectedFiles.length <= 0) {
			MessageBoxThread thread = new MessageBoxThread(listener.mainFrame,
					listener.mainFrame.messages.getString("ccFrame.clickHighlighted"));
			thread.start();
			return;
		}
		OptionDialog dialog = new OptionDialog(listener.mainFrame, 
				listener.mainFrame.messages, 
				listener.mainFrame.messages.getString("ccFrame.deleteConfirm"), 
				listener.mainFrame.messages.getString("ccFrame.confirmation"));
		dialog.enableDelete();
		// Only YES_OPTION continues, and the wait cursor is set before any file is moved.
		if (dialog.show() == JOptionPane.YES_OPTION) {
			listener.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		} else {
			return;
		}
		ArrayList<File> files = new ArrayList<>();
		ArrayList<File> newFiles = new ArrayList<>();
		try {
			Connection connection = AppHelpers.openDatabase();
			Receipt currentAccount = null;
			// The account whose file name equals the current folder's name supplies the row id for
			// every backup record; with no match, the variable stays null.
			for (Receipt account : (ArrayList<Receipt>) MainFrame.allAccounts) {
				if (account.getFileName().equals(listener.mainFrame.currentFolder.getName())) {
					currentAccount = account;
					break;
				}
			}
			String oldAccount = "";
			String newAccount = "";
			for (int i = 0; i < listener.mainFrame.selectedFiles.length; i++) {
				File file = listener.mainFrame.selectedFiles[i];
				try {
					File newFile = null;
					// pick a random file name not yet used in the recycle folder
					for (;;) {
						// Math.round(Math.random() * 99999999) gives a whole number from 0 to
						// 99999999 and the original extension is kept, so a.inv might become
						// 4821357.inv.
						newFile = new File(AppPaths.getDirectory("recycle"), Math.round(Math.random() * 99999999) + "." + ReceiptUtils.getFileExtension(file));
						if (!newFile.exists()) {
							break;
						}
					}
					// Both names are set once, from the first file that reaches this point, and
					// are reused for every later file.
					if (oldAccount.length() == 0) {
						oldAccount = file.getParentFile().getName();
					}
					if (newAccount.length() == 0) {
						newAccount = newFile.getParentFile().getName();
					}
					FileUtil.copyAndDelete(file, newFile);
					// A file joins these lists only after copyAndDelete returns, so a failed move
					// leaves its file-list entry untouched.
					files.add(file);
					newFiles.add(newFile);
					// A cache key is the folder name followed directly by the file name, so folder
					// acme and file a.inv give acmea.inv.
					ReceiptCache.rename(oldAccount + file.getName(), newAccount + newFile.getName());
					try {
						// Attachments live in a sibling directory named after the file plus
						// .files; because of the finally block, the backup record is saved even if
						// moving this directory throws.
						File attachDir = new File(file.getParent(), file.getName() + ".files");
						File attachNewDir = new File(newFile.getParent(), newFile.getName() + ".files");
						FileUtil.copyTree(attachDir, attachNewDir);
						FileUtil.deleteRecursive(attachDir);
					} finally {
						BackupRecord backup = new BackupRecord();
						backup.setName(newFile.getName());
						backup.setId(currentAccount.getRowId());
						backup.save(connection);
					}
				} catch (Exception ex) {
					new MessageBoxThread(listener.mainFrame, ex.toString()).start();
				}
			}
			connection.close();
		} catch (SQLException ex) {
			new MessageBoxThread(listener.mainFrame, ex.toString()).start();
		}
		// This also runs after a connection error, updating the file list with whatever moved
		// before the original selection is processed again.
		FileListManager.removeFromFileList(files);
		FileListManager.addToFileList(newFiles);
		listener.mainFrame.processDocuments(listener.mainFrame.selectedFiles);
	}
}
