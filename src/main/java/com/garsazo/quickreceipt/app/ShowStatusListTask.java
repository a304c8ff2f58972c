package com.garsazo.quickreceipt.app;

/**
 * The background task that displays the status list.
 */
final class ShowStatusListTask implements Runnable
{
	private CommandListener owner;

	/**
	 * Sets up the task. Specifies the owner of the listener.
	 * 
	 * @param cl the command listener
	 */
	ShowStatusListTask(CommandListener cl)
	{
		owner = cl;
	}

	/**
	 * Runs the background task. Displays the status list.
	 */
	@Override
	public final void run()
	{
		// Needs an owner whose main frame is set; the dialog takes that frame as parent and its
		// messages.
		StatusListDialog statusListDialog = new StatusListDialog(this.owner.mainFrame, this.owner.mainFrame.messages);
		statusListDialog.buildAndShow();
	}
}
