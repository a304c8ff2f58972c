/*
 * Runs on the splash thread. It first swaps the splash for the main frame on the event thread,
 * then reads the SHOW_WIZARD setting from the database and a preference flag. When the flag is
 * true, it shows an update dialog once and resets the flag. Unless SHOW_WIZARD is false, it then
 * shows the welcome dialog. invokeAndWait makes this thread wait for each event-thread step.
 */
package com.garsazo.quickreceipt.support;

import com.garsazo.quickreceipt.app.AppHelpers;
import com.garsazo.quickreceipt.app.UpdateDialog2;
import com.garsazo.quickreceipt.app.WelcomeDialog;
import com.garsazo.quickreceipt.model.AppPaths;

import java.sql.Connection;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

final class StartupTask implements Runnable
{
	private final Runnable task;
	private final JFrame main;
	private final Localizer localizer;

	StartupTask(SplashWindow window, Runnable task, JFrame main, Localizer localizer)
	{
		this.task = task;
		this.main = main;
		this.localizer = localizer;
	}

	public final void run()
	{
		try
		{
			//Invokes the task on EDT
			SwingUtilities.invokeAndWait(this.task);
		        
			// Defaults to showing the welcome dialog, and a DatabaseException keeps that default.
			int show = 1;
			
			try
			{
				Connection con = AppHelpers.openDatabase();
				try
				{
			        AppPaths ap = new AppPaths();
			        ap.setKey("SHOW_WIZARD");
			        ap.load(con);
			        
			        if ("false".equals(ap.getValue()))
			        	show = 0;
				}
				finally
				{
					con.close();
				}
			}
			catch (DatabaseException e)
			{
			}
			
			Preferences node = Preferences.userRoot();
			String upPlus = node.get("U96823829738374849", "");
			
			// Boolean.valueOf is true only for the text true in any case, so a missing preference
			// counts as false.
			if( Boolean.valueOf(upPlus).booleanValue() )
			{
				SwingUtilities.invokeAndWait(new Runnable()
				{
					public void run()
					{
						UpdateDialog2 updD = new UpdateDialog2(StartupTask.this.main, localizer);
						updD.setVisible(true);
					}
				});
				// Resetting to false means the update dialog appears once per setting of the flag.
				node.put("U96823829738374849", "false");
				node.put("U96823829738374849Rel", ProductKey.implementationTitle);
			}
		        
		        if (show == 0)
		        	return;
		        
		        SwingUtilities.invokeAndWait(new Runnable()
		        {
		        	public void run()
		        	{
		        		WelcomeDialog wd = new WelcomeDialog(StartupTask.this.main, localizer);
		        		wd.setVisible(true);
		        	}
		        });
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
