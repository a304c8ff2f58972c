/*
 * Splash window that shows itself on construction and starts a SplashThread running StartupTask,
 * which later hides it through SplashLayoutTask.
 */
package com.garsazo.quickreceipt.support;

import javax.swing.JFrame;
import javax.swing.JWindow;

public final class SplashWindow extends JWindow
{
	public SplashWindow(Localizer localizer, JFrame parent, JFrame main, String action, int w, int h)
	{
		super(parent);
		
		Runnable layout = new SplashLayoutTask(this, action, main, w, h);
		StartupTask startup = new StartupTask(this, layout, main, localizer);
		
		setVisible(true);
		
		Thread t = new Thread(startup, "SplashThread");
		t.start();
	}
}
