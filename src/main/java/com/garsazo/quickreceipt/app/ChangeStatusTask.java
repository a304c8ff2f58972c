package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.io.File;

import com.garsazo.quickreceipt.support.MessageBoxThread;
import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * The background task spawned when the Change Status x command is selected.
 */
final class ChangeStatusTask implements Runnable
{
	private CommandListener owner;
	private final String changeStatusArg;

	/**
	 * Sets up the task. Specifies the command listener and the command argument.
	 * 
	 * @param cl the command listener
	 * @param arg the command argument
	 */
	ChangeStatusTask(CommandListener cl, String arg)
	{
		owner = cl;
		changeStatusArg = arg;
	}

	/**
	 * Starts the TimedProgressDialog in order to change the status of highlighted files. 
	 */
	@Override
	public final void run()
	{
		if (this.owner.mainFrame.selectedFiles != null && this.owner.mainFrame.selectedFiles.length > 0)
		{
			this.owner.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
			// The argument must be "CHANGE_STATUS-" followed by a number, e.g. "CHANGE_STATUS-3"
			// gives 3. Otherwise NumberFormatException escapes run.
			long newStatus = Long.parseLong(ReceiptUtils.replaceFirst(this.changeStatusArg, "CHANGE_STATUS-", ""));
			
			// The batch is a copy of the array, so later changes to the selection do not alter it.
			File[] toBeProcessed = this.owner.mainFrame.selectedFiles.clone();
			TimedProgressDialog timedProgressDialog = new TimedProgressDialog(this.owner.mainFrame, toBeProcessed, newStatus);
			timedProgressDialog.showProgressDialog();
			
			this.owner.mainFrame.documentTable.clearSelection();
			this.owner.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		else
		{
			// With no or an empty selection, nothing changes; a message box on its own thread asks
			// the user to highlight files.
			new MessageBoxThread(this.owner.mainFrame, this.owner.mainFrame.messages.getString("ccFrame.clickHighlighted")).start();
		}
	}
}
