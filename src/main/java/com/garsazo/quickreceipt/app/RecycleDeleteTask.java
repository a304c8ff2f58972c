/*
 * Permanently deletes the highlighted recycle-bin entries. It first checks that something is
 * selected and asks for confirmation, then walks a copy of the selection. Each document is removed
 * from disk, from the cache and from the database, and a deleted folder loses its directory. The
 * file list and the main frame's view are updated at the end, and one connection serves every
 * record deletion.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import com.garsazo.quickreceipt.model.BackupRecord;
import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.model.ReceiptCache;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FileListManager;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.MessageBoxThread;

/**
 * The background task spawned when Delete is selected in the recycle bin. After confirmation the
 * highlighted documents, their ".files" folders and their recycle records are removed for good;
 * a highlighted deleted folder loses its directory.
 */
final class RecycleDeleteTask implements Runnable
{
	private CommandListener owner;

	RecycleDeleteTask(CommandListener cl)
	{
		owner = cl;
	}

	@Override
	public final void run()
	{
		MainFrame frame = owner.mainFrame;
		// With nothing highlighted, only a message is shown and nothing is deleted.
		if (frame.selectedFiles == null || frame.selectedFiles.length == 0)
		{
			new MessageBoxThread(frame, frame.messages.getString("ccFrame.clickHighlighted")).start();
			return;
		}
		OptionDialog dialog = new OptionDialog(frame, frame.messages, frame.messages.getString("tip.recycleDelete"), frame.messages.getString("ccFrame.recycleBin"));
		dialog.enableDelete();
		// Any answer other than the first option cancels the delete.
		if (dialog.show() != 0)
			return;
		// The selection is copied, so later changes to it do not affect the loop or the final
		// processing.
		File[] files = frame.selectedFiles.clone();
		ArrayList removed = new ArrayList();
		try
		{
			Connection connection = AppHelpers.openDatabase();
			for (File file : files)
			{
				// Names found in accountsByName are deleted folders: only their directory is
				// removed, and they get no record deletion or file-list update.
				if (MainFrame.accountsByName.containsKey(file.getName()))
				{
					FileUtil.deleteRecursive(((Receipt) MainFrame.accountsByName.get(file.getName())).getFile());
					continue;
				}
				file.delete();
				FileUtil.deleteRecursive(new File(file.getParent(), file.getName() + ".files"));
				ReceiptCache.remove(file.getParentFile().getName() + file.getName());
				BackupRecord record = new BackupRecord();
				record.setName(file.getName());
				// A failed record delete is only logged, so the remaining files are still
				// processed.
				try
				{
					record.delete(connection);
				}
				catch (DatabaseException e)
				{
					e.printStackTrace();
				}
				removed.add(file);
			}
			connection.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		FileListManager.removeFromFileList(removed);
		// Every selected entry, folders included, is passed on so the view drops it.
		frame.processDocuments(files);
	}
}
