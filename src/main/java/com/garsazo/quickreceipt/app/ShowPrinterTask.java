package com.garsazo.quickreceipt.app;

/**
 * The background task that displays the Printer dialog.
 */
final class ShowPrinterTask implements Runnable
{
	private CommandListener owner;

	/**
	 * Sets up the task.
	 * 
	 * @param cl the command listener
	 */
	ShowPrinterTask(CommandListener cl)
	{
		owner = cl;
	}

	/**
	 * Runs the background task. Displays the Printer dialog.
	 */
	@Override
	public final void run()
	{
		// The main frame serves as both parent and message source, so it must be set.
		PrinterDialog printerDialog = new PrinterDialog(this.owner.mainFrame, this.owner.mainFrame.messages);
		printerDialog.showDialog();
	}
}
