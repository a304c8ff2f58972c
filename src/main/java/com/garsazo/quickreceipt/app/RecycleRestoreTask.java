/*
 * Restores the highlighted recycle-bin entries in one pass over a copy of the selection. A deleted
 * folder gets status OK, is appended to the folder order and causes allAccounts to be reloaded. A
 * document's recycle record is loaded to find its target folder. The document is then moved there
 * under a new random name together with its .files folder, and its cache entry is renamed.
 * Afterwards the file list swaps old paths for new ones and the main frame reprocesses the moved
 * documents and the restored folders.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import com.garsazo.quickreceipt.dao.RecycleBinDao;
import com.garsazo.quickreceipt.model.BackupRecord;
import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.model.ReceiptCache;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FileListManager;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.MessageBoxThread;
import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * The background task spawned when Restore is selected in the recycle bin. Moves the highlighted
 * documents and their ".files" folders back into the folder their recycle record names; a
 * highlighted deleted folder becomes active again at the end of the folder order.
 */
final class RecycleRestoreTask implements Runnable
{
	private CommandListener owner;

	RecycleRestoreTask(CommandListener cl)
	{
		owner = cl;
	}

	@Override
	public final void run()
	{
		MainFrame frame = owner.mainFrame;
		if (frame.selectedFiles == null || frame.selectedFiles.length == 0)
		{
			new MessageBoxThread(frame, frame.messages.getString("ccFrame.clickHighlighted")).start();
			return;
		}
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		ArrayList oldFiles = new ArrayList();
		ArrayList newFiles = new ArrayList();
		ArrayList folders = new ArrayList();
		try
		{
			Connection connection = AppHelpers.openDatabase();
			RecycleBinDao dao = new RecycleBinDao();
			for (File file : frame.selectedFiles.clone())
			{
				Receipt removed = (Receipt) MainFrame.accountsByName.get(file.getName());
				// Only entries in accountsByName whose file is a directory are handled as folders;
				// all others continue as documents.
				if (removed != null && removed.getFile().isDirectory())
				{
					try
					{
						removed.setStatus("OK");
						removed.update(connection);
						new AccountDao().appendToOrder(connection, removed);
						folders.add(file);
					}
					catch (DatabaseException e)
					{
						e.printStackTrace();
					}
					continue;
				}
				BackupRecord record = new BackupRecord();
				record.setName(file.getName());
				// Starts at -1; the id that loadByFile leaves here is matched below against each
				// account's row id.
				record.setId(-1);
				try
				{
					dao.loadByFile(connection, record);
					// Documents whose folder is unknown or deleted stay in the recycle bin.
					Receipt account = null;
					for (Receipt a : (ArrayList<Receipt>) MainFrame.allAccounts)
					{
						if (a.getRowId() == record.getId() && !a.getStatus().equals("DELETED"))
						{
							account = a;
							break;
						}
					}
					if (account == null)
						continue;
					File target;
					do
					{
						// A random value of 0.5 gives round(49999999.5) = 50000000, followed by
						// the source file's extension. The loop repeats until the name is free in
						// the target folder.
						target = new File(account.getFile(), Math.round(Math.random() * 9.9999999E07) + "." + ReceiptUtils.getFileExtension(file));
					}
					while (target.exists());
					// The recycle record is deleted first. The document is then copied and
					// deleted, and its .files folder is copied under the new name and removed.
					record.delete(connection);
					FileUtil.copyAndDelete(file, target);
					File attachDir = new File(file.getParent(), file.getName() + ".files");
					FileUtil.copyTree(attachDir, new File(target.getParent(), target.getName() + ".files"));
					FileUtil.deleteRecursive(attachDir);
					// Cache keys are the parent folder name plus the file name, so the entry
					// follows the move.
					ReceiptCache.rename(file.getParentFile().getName() + file.getName(), target.getParentFile().getName() + target.getName());
					oldFiles.add(file);
					newFiles.add(target);
				}
				catch (DatabaseException e)
				{
					e.printStackTrace();
				}
			}
			try
			{
				// allAccounts is reloaded only when a folder changed status, and before the
				// connection is closed.
				if (folders.size() > 0)
					MainFrame.allAccounts = Receipt.loadAll(connection);
			}
			finally
			{
				connection.close();
			}
		}
		catch (SQLException | DatabaseException e)
		{
			e.printStackTrace();
		}
		// Only the moved documents change the file list. Restored folders are added to oldFiles
		// afterwards, just so they are reprocessed.
		FileListManager.removeFromFileList(oldFiles);
		FileListManager.addToFileList(newFiles);
		oldFiles.addAll(folders);
		frame.processDocuments((File[]) oldFiles.toArray(new File[oldFiles.size()]));
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// The sidebar lists the folders, so it is rebuilt when one came back.
		if (folders.size() > 0)
			frame.loadWorkspace();
	}
}
