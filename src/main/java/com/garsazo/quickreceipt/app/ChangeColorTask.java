package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.io.File;

import com.garsazo.quickreceipt.support.MessageBoxThread;
import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * The background task spawned when the Change color x command is selected.
 */
final class ChangeColorTask implements Runnable
{
	private CommandListener owner;
	private final String colorArg;

	/**
	 * Sets up the task. Specifies the command listener and the command argument.
	 * 
	 * @param cl the command listener
	 * @param arg the command argument
	 */
	ChangeColorTask(CommandListener cl, String arg)
	{
		owner = cl;
		colorArg = arg;
	}


	/**
	 * Runs the background task. Starts the ProgressDialog in order to change the color of highlighted files. 
	 */
	@Override
	public final void run()
	{
		if (owner.mainFrame.selectedFiles != null && owner.mainFrame.selectedFiles.length > 0)
		{
			owner.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
			// The colour name is the argument with the "CHANGE_COLOR-" prefix removed; it is not
			// checked here.
			String colorName = ReceiptUtils.replaceFirst(colorArg, "CHANGE_COLOR-", "");
			// The batch is a copy of the array, so later changes to the selection do not alter it.
			File[] toBeProcessed = owner.mainFrame.selectedFiles.clone();
			ProgressDialog progressDialog = new ProgressDialog(owner.mainFrame, toBeProcessed, colorName);
			progressDialog.showProgressDialog();
			owner.mainFrame.documentTable.clearSelection();
			owner.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		else
		{
			// With no or an empty selection, nothing changes; a message box on its own thread asks
			// the user to highlight files.
			new MessageBoxThread(owner.mainFrame, owner.mainFrame.messages.getString("ccFrame.clickHighlighted")).start();
		}
	}
}
