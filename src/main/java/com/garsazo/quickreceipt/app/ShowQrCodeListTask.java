package com.garsazo.quickreceipt.app;

/**
 * The background task that displays the QR code list dialog.
 */
final class ShowQrCodeListTask implements Runnable
{
	private CommandListener owner;

	/**
	 * Sets up the task.
	 * 
	 * @param cl the command listener
	 */
	ShowQrCodeListTask(CommandListener cl)
	{
		owner = cl;
	}

	/**
	 * Runs the background task. Displays the QR code list dialog.
	 */
	@Override
	public final void run()
	{
		// The owner's main frame must be set; it parents the dialog and provides its messages.
		QrCodeListDialog qrCodeListDialog = new QrCodeListDialog(this.owner.mainFrame, this.owner.mainFrame.messages);
		qrCodeListDialog.showDialog();
	}
}
