/*
 * Hands the screen from the splash to the main frame: hides the splash, shows the frame (maximized
 * for the action MAX), sizes and centres it, then disposes the splash.
 */
package com.garsazo.quickreceipt.support;

import javax.swing.JFrame;

final class SplashLayoutTask implements Runnable
{
	private SplashWindow splash;
	private final String action;
	private final JFrame main;
	private final int w;
	private final int h;
	
	SplashLayoutTask(SplashWindow splash, String action, JFrame main, int w, int h)
	{
		this.splash = splash;
		this.action = action;
		this.main = main;
		this.w = w;
		this.h = h;
	}

	public final void run()
	{	
	        this.splash.setVisible(false);
	      
	        if (this.action.equalsIgnoreCase("MAX"))
	        {
		        this.main.setExtendedState(JFrame.MAXIMIZED_BOTH);
	        }
	        
		this.main.setVisible(true);
	        
	        // The size applies only when both values are positive, and centring is skipped when
	        // maximized. For example, an 800x600 frame on a 1920x1080 screen is placed at (560,
	        // 240).
	        if ((w > 0) && (h > 0))
	        {
		        this.main.setSize(w, h);
		        
		        if (!this.action.equalsIgnoreCase("MAX"))
		        this.main.setLocation(
			        this.splash.getToolkit().getScreenSize().width/2 - this.main.getWidth()/2,
				this.splash.getToolkit().getScreenSize().height/2 - this.main.getHeight()/2); 
	        }
	        
	        // releases the splash window's resources
	        this.splash.dispose();
	}
}
