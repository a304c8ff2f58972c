package com.garsazo.quickreceipt.app;

/**
 * The background task that displays the Sales List dialog.
 */
final class ShowSalesListTask implements Runnable
{
	private CommandListener owner;

	/**
	 * Sets up the task.
	 * 
	 * @param cl the command listener
	 */
	ShowSalesListTask(CommandListener cl)
	{
		owner = cl;
	}

	/**
	 * Runs the background task. Displays the Sales List dialog.
	 */
	@Override
	public final void run()
	{
		// The main frame is the dialog parent and supplies the messages, so it must be set.
		SalesListDialog salesListDialog = new SalesListDialog(this.owner.mainFrame, this.owner.mainFrame.messages);
		salesListDialog.showSalesList();
	}
}
