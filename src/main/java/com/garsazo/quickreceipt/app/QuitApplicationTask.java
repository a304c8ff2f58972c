package com.garsazo.quickreceipt.app;

/**
 * The background task that quits the application.
 */
final class QuitApplicationTask implements Runnable
{
	private CommandListener owner;

	/**
	 * Sets up the task.
	 * 
	 * @param cl the command listener
	 */
	QuitApplicationTask(CommandListener cl)
	{
		owner = cl;
	}

	/**
	 * Runs the background task. Quits the application.
	 */
	@Override
	public final void run()
	{
		// Quitting is left entirely to the main frame; nothing else runs in this task.
		this.owner.mainFrame.quit();
	}

}
