package com.garsazo.quickreceipt.app;

/**
 * The background task that displays the Quick Export dialog.
 */
final class ShowQuickExportTask implements Runnable
{
	private CommandListener owner;

	/**
	 * Sets up the task.
	 * 
	 * @param cl the command listener
	 */
	ShowQuickExportTask(CommandListener cl)
	{
		owner = cl;
	}

	/**
	 * Runs the background task. Displays the Quick Export dialog.
	 */
	@Override
	public final void run()
	{
		// Parented to the main frame with its messages; buildLayout is the only call made here.
		QuickExportDialog quickExportDialog = new QuickExportDialog(this.owner.mainFrame, this.owner.mainFrame.messages);
		quickExportDialog.buildLayout();
	}
}
