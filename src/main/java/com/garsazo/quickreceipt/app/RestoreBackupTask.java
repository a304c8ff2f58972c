package com.garsazo.quickreceipt.app;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.BackupManager;
import com.garsazo.quickreceipt.support.ProductKey;
import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * The background task spawned when the Restore backup command is selected.
 */
final class RestoreBackupTask implements Runnable
{
	final CommandListener owner;

	/**
	 * Sets up the task. Specifies the command listener
	 * 
	 * @param cl the command listener
	 */
	RestoreBackupTask(CommandListener cl)
	{
		owner = cl;
	}

	/**
	 * Runs the background task. Displays the restore dialog, and thereafter creates an empty dialog that will be shown later, until the restore is complete,
	 * and specifies this object as its parent. Then starts a thread that performs the restore and reports on its progress.
	 */
	@Override
	public final void run()
	{
		ArrayList<String> fileExtensionFilter = new ArrayList<String>();
		fileExtensionFilter.add("zip");
		RestoreDialog restoreDialog = new RestoreDialog(this.owner.mainFrame, this.owner.mainFrame.messages);
		restoreDialog.showDialog();

		// Continues only for a file the dialog accepts; otherwise the task ends without a message.
		if (restoreDialog.isFileValid() == true)
		{
			boolean keepExistingFolder = false;
			String fileName = restoreDialog.getSelectedFile();
			keepExistingFolder = restoreDialog.isKeepExistingFolder();
			File file = new File(fileName);
			String comment = BackupManager.readArchiveComment(file);
			
			// Only archives carrying this comment get the version check; any other archive goes
			// straight to the restore. The comment must not be null.
			if (comment.length() > 0 && comment.startsWith("Created by Quick Receipt software v") == true)
			{
                // If a version string fails to parse, the check is skipped silently and the
                // restore goes ahead with the user's folder choice.
                try
				{
                	// Any "-" suffix is cut and dots are removed, e.g. "3.2.1-beta" gives "3.2.1",
                	// then 321.
                	String version = ReceiptUtils.replaceFirst(comment, "Created by Quick Receipt software v", "");
                	if (version.indexOf("-") >= 0)
                	{
                		version = version.substring(0, version.indexOf("-"));
                	}
                	int backupVersion = Integer.parseInt(ReceiptUtils.replaceAll(version, ".", ""));
                	
                	// The running version is reduced the same way; the two versions are then
                	// compared part by part.
                	String implementationVersion = ProductKey.implementationVersion;
                	if (implementationVersion.indexOf("-") >= 0)
                	{
                		implementationVersion = implementationVersion.substring(0, implementationVersion.indexOf("-"));
                	}
                	int currentVersion = Integer.parseInt(ReceiptUtils.replaceAll(implementationVersion, ".", ""));
                	
                	// Only a backup from a newer version prompts; an equal or older one restores
                	// without asking.
                	if (compareVersions(version, implementationVersion) > 0)
					{
                		//the backup was made with a newer version of the software
                		OptionDialog optionDialog = new OptionDialog(this.owner.mainFrame, this.owner.mainFrame.messages,
                				this.owner.mainFrame.messages.getFormatted("ccFrame.restoreNewVersion", new String[] { version, implementationVersion }),
                				this.owner.mainFrame.messages.getString("ccFrame.restore"));
                		
                		int answer = optionDialog.show();
                		// NO_OPTION cancels the restore. Any other answer continues, and the
                		// existing folder is then always kept, whatever the dialog chose.
                		if (answer == JOptionPane.NO_OPTION)
                		{
                			//the user cancelled the restore operation
                			return;
                		}
                		else
                		{
                			keepExistingFolder = true;
                			// Builds year, two-digit month and two-digit day; Calendar.MONTH
                			// counts from 0, hence the +1, e.g. month 3, day 5 adds "0305".
                			Calendar calendar = Calendar.getInstance();
                			String timeStamp = "" + calendar.get(Calendar.YEAR);
                			if ((calendar.get(Calendar.MONTH)) + 1 < 10)
                			{
                				timeStamp = "" + timeStamp + "0" + (calendar.get(Calendar.MONTH) + 1);
                			}
                			else
                			{
                				timeStamp = "" + timeStamp + (calendar.get(Calendar.MONTH) + 1);
                			}
                			if (calendar.get(Calendar.DAY_OF_MONTH) < 10)
                			{
                				timeStamp = "" + timeStamp + "0" + calendar.get(Calendar.DAY_OF_MONTH);
                			}
                			else
                			{
                				timeStamp = "" + timeStamp + calendar.get(Calendar.DAY_OF_MONTH);
                			}
                			
                			// Shows the data folder path with "-" and the timestamp appended, then
                			// the plain data folder path, each after its message part.
                			String[] message = { this.owner.mainFrame.messages.getString("backupFrame.keepExistingFolder1") + "\n"
                					+ "    " + MainLauncher.dataFolder + "-" + timeStamp + "\n\n" 
                					+ this.owner.mainFrame.messages.getString("backupFrame.keepExistingFolder2") + "\n"
                					+ "    " + MainLauncher.dataFolder };
            				AccountDao.showDialog(this.owner.mainFrame,
            						this.owner.mainFrame.messages.getString("backupFrame.keepExistingFolder"),
            						this.owner.mainFrame.messages.getString("backupFrame.keepExistingFolder"),
            						message, null);
                		}
					}
				}
				catch (NumberFormatException nfe)
				{
					//do nothing; if any error occurs, no message will be displayed
				}
			}
			
			//to be closed when the restore is complete
			final JDialog progressDialog = new JDialog(owner.mainFrame, true);
			
			//start the thread
			RestoreProgressThread restoreProgressThread = new RestoreProgressThread(this, progressDialog, fileName, keepExistingFolder);
            // The restore runs on the new thread; run returns as soon as it is started.
            restoreProgressThread.start();
		}
	}

	/**
	 * Compares two dotted version strings part by part; missing parts count as 0.
	 */
	private static int compareVersions(String a, String b)
	{
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++)
		{
			int va = i < pa.length ? Integer.parseInt(pa[i]) : 0;
			int vb = i < pb.length ? Integer.parseInt(pb[i]) : 0;
			if (va != vb)
			{
				return va < vb ? -1 : 1;
			}
		}
		return 0;
	}
}
