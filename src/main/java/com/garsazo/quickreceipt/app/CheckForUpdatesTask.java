package com.garsazo.quickreceipt.app;

/**
 * The background task that checks for updates.
 */
final class CheckForUpdatesTask implements Runnable
{
	private CommandListener owner;

	/**
	 * Sets up the task.
	 * 
	 * @param cl the command listener
	 */
	CheckForUpdatesTask(CommandListener cl)
	{
		owner = cl;
	}

	/**
	 * Runs the background task. Checks for updates
	 */
	@Override
	public final void run()
	{
		// Delegates to the main frame; the command listener only supplies the frame reference.
		owner.mainFrame.checkForUpdate();
	}
}
