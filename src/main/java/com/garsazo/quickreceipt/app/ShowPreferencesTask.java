package com.garsazo.quickreceipt.app;

/**
 * The background task that displays the Preferences dialog.
 */
final class ShowPreferencesTask implements Runnable
{
	private CommandListener owner;

	/**
	 * Sets up the task. 
	 * 
	 * @param cl the command listener
	 */
	ShowPreferencesTask(CommandListener cl)
	{
		owner = cl;
	}

	/**
	 * Runs the background task. Displays the Preferences dialog.
	 */
	@Override
	public final void run()
	{
		// The main frame is the dialog parent and supplies the messages, so it must be set.
		PreferencesDialog preferencesDialog = new PreferencesDialog(this.owner.mainFrame, this.owner.mainFrame.messages);
		preferencesDialog.display();
	}
}
