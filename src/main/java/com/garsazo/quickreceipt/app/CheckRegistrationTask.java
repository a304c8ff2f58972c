package com.garsazo.quickreceipt.app;

/**
 * The background task that checks the registration.
 */
final class CheckRegistrationTask implements Runnable
{
	private CommandListener owner;

	/**
	 * Sets up the task.
	 * 
	 * @param cl the command listener
	 */
	CheckRegistrationTask(CommandListener cl)
	{
		owner = cl;
	}

	/**
	 * Runs the background task. Checks the registration status. 
	 */
	@Override
	public final void run()
	{
		// Delegates to the main frame; the listener is kept only to reach that frame.
		owner.mainFrame.register();
	}
}
