package com.garsazo.quickreceipt.app;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

/**
 * The background thread that schedules the restore task and displays the progress. 
 */
final class RestoreProgressThread extends Thread
{
	/**
	 * Kept to reach the owner's main frame for messages, sizing and placement.
	 */
	RestoreBackupTask restoreTask;
	private final JDialog dialog;
	private final String fileName;
	private final boolean keepExisting;
	
	/**
	 * Sets up the thread.
	 * Specifies the restore task, the dialog to be displayed, the name of the file to be restored and a boolean indicator as to 
	 * whether the existing folder should be kept.
	 * @param restoreTask the restore task
	 * @param dialog the dialog to be displayed
	 * @param path the name of the file to be restored
	 * @param keep boolean indicator as to whether the existing folder should be kept
	 */
	RestoreProgressThread(RestoreBackupTask restoreTask, JDialog dialog, String path, boolean keep)
	{
		super();
		this.restoreTask = restoreTask;
		this.dialog = dialog;
		this.fileName = path;
		this.keepExisting = keep;
	}

	/**
	 * Runs the background task. Displays the progress.
	 */
	@Override
	public final void run()
	{
		// Must come before pack or showing; setUndecorated throws once the dialog is displayable.
		dialog.setUndecorated(true);
		
		// The bar is kept in a static field of MainFrame, replacing any earlier one.
		MainFrame.progressBar = new JProgressBar();
		Dimension size = MainFrame.progressBar.getPreferredSize();
		// Fixed at 300 by 80 pixels, whatever the preferred size was.
		size.width = 300;
		size.height = 80;
		MainFrame.progressBar.setPreferredSize(size);
		// Indeterminate, so only the in-progress text is shown and no percentage.
		MainFrame.progressBar.setIndeterminate(true);
		MainFrame.progressBar.setStringPainted(true);
		MainFrame.progressBar.setString(this.restoreTask.owner.mainFrame.messages.getString("ccFrame.restoreInProgress"));
		dialog.add(MainFrame.progressBar);
		
		dialog.setLocation(
				(this.restoreTask.owner.mainFrame.getToolkit().getScreenSize().width/2) - (this.restoreTask.owner.mainFrame.getWidth()/2), 
				(this.restoreTask.owner.mainFrame.getToolkit().getScreenSize().height/2) - (this.restoreTask.owner.mainFrame.getHeight()/2));
		dialog.pack();
		// Called after pack so the final size is known when centring over the main frame.
		dialog.setLocationRelativeTo(this.restoreTask.owner.mainFrame);
		
		//create the restore worker, which will schedule the restoring task on a background thread
		RestoreWorker restoreWorker = new RestoreWorker(this, this.fileName, this.keepExisting, this.dialog);
		// Started before the modal dialog is shown, because setVisible blocks this thread until
		// the dialog closes.
		restoreWorker.execute();
		
		//modal; blocks until the dialog is closed
        this.dialog.setVisible(true);
	}
}
