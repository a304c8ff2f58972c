package com.garsazo.quickreceipt.app;

/**
 * The background task that displays the Workspace dialog.
 */
final class ShowWorkspaceTask implements Runnable
{
	private CommandListener owner;

	/**
	 * Sets up the task.
	 * 
	 * @param cl the command listener
	 */
	ShowWorkspaceTask(CommandListener cl)
	{
		owner = cl;
	}

	/**
	 * Runs the background task. Displays the Workspace dialog.
	 */
	@Override
	public final void run()
	{
		// Parented to the main frame with its messages; buildLayout is the only call made here.
		WorkspaceDialog workspaceDialog = new WorkspaceDialog(this.owner.mainFrame, this.owner.mainFrame.messages);
		workspaceDialog.buildLayout();
	}
}
