package com.garsazo.quickreceipt.app;

/**
 * The background task that displays the About dialog.
 */
final class ShowAboutTask implements Runnable
{
	private CommandListener owner;

	/**
	 * Sets up the task.
	 * 
	 * @param cl the command listener
	 */
	ShowAboutTask(CommandListener cl)
	{
		owner = cl;
	}

	/**
	 * Runs the background task. Displays the About dialog.
	 */
	@Override
	public final void run()
	{
		AboutDialog aboutDialog = new AboutDialog(this.owner.mainFrame, this.owner.mainFrame.messages);
        // The task makes the dialog visible itself rather than calling a show method.
        aboutDialog.setVisible(true);
	}
}
