package com.garsazo.quickreceipt.app;

/**
 * The background task that displays the Category List dialog.
 */
final class ShowCategoryListTask implements Runnable
{
	private CommandListener owner;

	/**
	 * Sets up the task.
	 * 
	 * @param cl the command listener
	 */
	ShowCategoryListTask(CommandListener cl)
	{
		owner = cl;
	}

	/**
	 * Runs the background task. Displays the Category List dialog.
	 */
	@Override
	public final void run()
	{
		// The owner's main frame must be set; it is the dialog parent and supplies the messages.
		CategoryListDialog categoryListDialog = new CategoryListDialog(this.owner.mainFrame, this.owner.mainFrame.messages);
		categoryListDialog.showCategoryList();
	}
}
