package com.garsazo.quickreceipt.app;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import com.garsazo.quickreceipt.dao.RecycleBinDao;
import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.model.ReceiptCache;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FileListManager;
import com.garsazo.quickreceipt.support.FileUtil;

/**
 * The background task spawned when Clean is selected in the recycle bin. After confirmation every
 * document in the recycle folder, its ".files" folder and all recycle records are removed, and the
 * directories of the deleted folders listed in the bin go too.
 */
final class RecycleCleanTask implements Runnable
{
	private CommandListener owner;

	RecycleCleanTask(CommandListener cl)
	{
		owner = cl;
	}

	@Override
	public final void run()
	{
		MainFrame frame = owner.mainFrame;
		OptionDialog dialog = new OptionDialog(frame, frame.messages, frame.messages.getString("tip.recycleClean"), frame.messages.getString("ccFrame.recycleBin"));
		dialog.enableDelete();
		if (dialog.show() != 0)
			return;
		File folder = new File(AppPaths.getDirectory("recycle"));
		File[] files = folder.listFiles();
		ArrayList removed = new ArrayList();
		for (int i = 0; files != null && i < files.length; i++)
		{
			File file = files[i];
			// The file list and the readme belong to the folder itself; ".files" folders go with
			// their documents.
			if (!file.isFile() || file.getName().equalsIgnoreCase("file.list") || file.getName().equalsIgnoreCase("readme.txt"))
				continue;
			file.delete();
			FileUtil.deleteRecursive(new File(file.getParent(), file.getName() + ".files"));
			ReceiptCache.remove(file.getParentFile().getName() + file.getName());
			removed.add(file);
		}
		try
		{
			Connection connection = AppHelpers.openDatabase();
			new RecycleBinDao().deleteAll(connection);
			connection.close();
		}
		catch (DatabaseException | SQLException e)
		{
			e.printStackTrace();
		}
		FileListManager.removeFromFileList(removed);
		for (Object name : MainFrame.accountsByName.keySet().toArray())
		{
			Receipt account = (Receipt) MainFrame.accountsByName.get(name);
			FileUtil.deleteRecursive(account.getFile());
			removed.add(account.getFile());
		}
		frame.processDocuments((File[]) removed.toArray(new File[removed.size()]));
	}
}
