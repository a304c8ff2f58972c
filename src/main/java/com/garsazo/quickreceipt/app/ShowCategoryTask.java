package com.garsazo.quickreceipt.app;

/**
 * The background task that displays the Category dialog.
 */
final class ShowCategoryTask implements Runnable
{
	private CommandListener owner;

	/**
	 * Sets up the task.
	 * 
	 * @param cl the command listener
	 */
	ShowCategoryTask(CommandListener cl)
	{
		owner = cl;
	}

	/**
	 * Runs the background task. Displays the Category dialog.
	 */
	@Override
	public final void run()
	{
		// The main frame serves as both parent and message source, so it must be set.
		CategoryNameDialog categoryDialog = new CategoryNameDialog(this.owner.mainFrame, this.owner.mainFrame.messages);
		categoryDialog.showDialog();
	}
}
