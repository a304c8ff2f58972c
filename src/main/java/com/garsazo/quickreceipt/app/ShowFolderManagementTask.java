package com.garsazo.quickreceipt.app;

/**
 * The background task that displays the Folder Management dialog.
 */
final class ShowFolderManagementTask implements Runnable
{
	private CommandListener owner;

	/**
	 * Sets up the task.
	 * 
	 * @param cl the command listener
	 */
	ShowFolderManagementTask(CommandListener cl)
	{
		owner = cl;
	}

	/**
	 * Runs the background task. Displays the Folder Management dialog.
	 */
	@Override
	public final void run()
	{
		// Parented to the main frame and given its messages; buildUi is the only call made here.
		FolderManagementDialog folderManagementDialog = new FolderManagementDialog(this.owner.mainFrame, this.owner.mainFrame.messages);
		folderManagementDialog.buildUi();
	}
}
