/*
 * Deletes the account folder held by the sales list panel. It checks authorization, counts
 * document files in the folder to choose a warning text, and asks for confirmation. On
 * confirmation, it uses one database connection to mark the folder deleted, remove its recycle-bin
 * files with their records, and commit. The panel is reloaded after a confirmed attempt, whether
 * that attempt succeeded or showed an error.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JOptionPane;

import com.garsazo.quickreceipt.dao.RecycleBinDao;
import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.BackupRecord;
import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.MessageBoxThread;
import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Deletes the selected account after confirmation
 */
final class DeleteAccountListener implements ActionListener {
	private SalesListPanel owner;

	DeleteAccountListener(final SalesListPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		// Authorization is checked only when a folder is set; a refused check ends the action
		// before anything is counted or shown.
		if (owner.folder != null && !owner.folder.ensureAuthorized(owner.frame, owner.owner.messages)) {
			return;
		}

		if (owner.folder == null || owner.folder.toString().length() <= 0) {
			// No account selected
			return;
		}
		// Check if the selected account is empty before asking for confirmation
		int entries = 0;
		final ArrayList<File> files = new ArrayList<File>();
		FileUtil.collectVisibleFiles(owner.folder.getFile(), files);
		if (files.size() > 0) {
			final ArrayList<String> types = new ArrayList<String>();
			types.addAll(Arrays.asList(NumberSequence.DOC_TYPES));
			final ArrayList<File> docs = new ArrayList<File>();
			FileUtil.collectVisibleFiles(owner.folder.getFile(), docs);
			for (final File file : docs) {
				// Only files whose extension appears in NumberSequence.DOC_TYPES count as entries;
				// a folder holding only other files still counts as empty.
				if (types.contains(ReceiptUtils.getFileExtension(file))) {
					entries++;
				}
			}
		}
		// Ask for confirmation
		OptionDialog dialog = new OptionDialog(owner.frame, owner.owner.messages, owner.owner.messages.getString("accountFrame.deleteAccountConfirmation"), owner.owner.messages.getString("accountFrame.confirmation"));
		// A parent id of -1 marks a root account, which gets its own warning when it still holds
		// documents.
		if (entries > 0 && owner.folder.getParentId() == -1) {
			dialog = new OptionDialog(owner.frame, owner.owner.messages, owner.owner.messages.getString("accountFrame.deleteNonEmptyRootAccountConfirmation"), owner.owner.messages.getString("accountFrame.confirmation"));
		} else if (entries > 0 && owner.folder.getParentId() != -1) {
			dialog = new OptionDialog(owner.frame, owner.owner.messages, owner.owner.messages.getString("accountFrame.deleteNonEmptyAccountConfirmation"), owner.owner.messages.getString("accountFrame.confirmation"));
		} else {
			dialog = new OptionDialog(owner.frame, owner.owner.messages, owner.owner.messages.getString("accountFrame.deleteAccountConfirmation"), owner.owner.messages.getString("accountFrame.confirmation"));
		}
		dialog.enableDelete();
		// YES_OPTION confirms. Any other result leaves the account and the recycled files untouched.
		if (dialog.show() == JOptionPane.YES_OPTION) {
			// Mark the account as deleted and remove its recycled files
			try (Connection connection = AppHelpers.openDatabase()) {

				// Mark account as deleted
				owner.folder.setStatus("DELETED");
				// The account row is kept and flagged with status DELETED and the current time
				// rather than removed.
				owner.folder.setDate(new Timestamp(System.currentTimeMillis()));
				owner.folder.update(connection);
				// Remove the account's recycled files and their records
				final long mainFolderId = owner.folder.getRowId();
				final RecycleBinDao recycleBinDao = new RecycleBinDao();
				// Recycle-bin records are looked up by the account's row id; each one names a file
				// under the recycle directory, and the file and the record are removed together.
				final ArrayList<BackupRecord> records = recycleBinDao.listById(connection, mainFolderId);
				for (final BackupRecord record : records) {
					final File recycleFile = new File(AppPaths.getDirectory("recycle"), record.getName());
					recycleFile.delete();
					record.delete(connection);
				}

				// Commit is reached only when every update and delete above succeeded; an
				// exception jumps to the message box instead, and the connection closes either
				// way.
				connection.commit();
			} catch (SQLException | DatabaseException ex) {
				new MessageBoxThread(owner.frame, ex.toString()).start();
			}

			// Reload accounts
			owner.reload();
		}
	}
}
