package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.support.AccountDao;

/**
 * The background task spawned when the Regular Backup command is selected.
 */
final class RegularBackupTask implements Runnable
{
	private CommandListener owner;

	/**
	 * Sets up the task.
	 * 
	 * @param cl the command listener
	 */
	RegularBackupTask(CommandListener cl)
	{
		owner = cl;
	}

	/**
	 * Runs the background task. Displays the regular backup dialog.
	 */
	@Override
	public final void run()
	{
		RegularBackupDialog regularBackupDialog = new RegularBackupDialog(this.owner.mainFrame, this.owner.mainFrame.messages);
		regularBackupDialog.displayDialog();
		
		// The confirmation appears only when the dialog reports saved settings; closing it without
		// saving shows nothing.
		if (regularBackupDialog.isSaved() == true)
		{
			String[] updateSettings = { this.owner.mainFrame.messages.getString("ccFrame.settingsUpdated") };
			AccountDao.showDialog(this.owner.mainFrame,
					this.owner.mainFrame.messages.getString("backupFrame.regularBackup"),
					this.owner.mainFrame.messages.getString("backupFrame.regularBackup"),
					updateSettings, null);	
		}
	}
}
