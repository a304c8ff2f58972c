/*
 * Starts the application, with a splash screen when the JVM has one. It stores the splash, its
 * width and a configured Graphics2D in MainLauncher's static fields so startApp can draw on them,
 * runs startApp with the stored arguments and workspace, and closes the splash afterwards. Without
 * a splash it sets splashShown to false and calls startApp directly.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Font;
import java.awt.RenderingHints;
import java.awt.SplashScreen;

import com.garsazo.quickreceipt.model.Workspace;
import com.garsazo.quickreceipt.support.ReceiptUtils;

final class LaunchRunnable implements Runnable {
    private MainLauncher              launcher;
    private final String[] args;
    private final Workspace configurationFactory;
	
	LaunchRunnable(MainLauncher launcher, String[] args, Workspace configurationFactory) {
		this.launcher = launcher;
		this.args = args;
		this.configurationFactory = configurationFactory;
	}

	@Override
	public final void run() {
		// Attempt to load the splash screen.
		try {
			// SplashScreen.getSplashScreen returns null when no splash image was given at launch,
			// which selects the else branch.
			if ((MainLauncher.splash = SplashScreen.getSplashScreen()) != null) {
				MainLauncher.splashShown = true;
				// The width of this splash screen.
				MainLauncher.progressWidth = MainLauncher.splash.getSize().width;
				// The drawing area of the splash screen.
				MainLauncher.splashGraphics = MainLauncher.splash.createGraphics();
				MainLauncher.splashGraphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);  
				MainLauncher.splashGraphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
				MainLauncher.splashGraphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
				MainLauncher.splashGraphics.setFont(new Font("SansSerif", Font.PLAIN, 14));
				MainLauncher.splashGraphics.setColor(ReceiptUtils.hexToColor("424242"));
				MainLauncher.splash.update(); 
				// Launch the application.
				try {
					// Exceptions from startApp are caught here so that splash.close below still
					// runs.
					launcher.startApp(args, configurationFactory);
				} catch (Exception e) {
					e.printStackTrace();
				}
				MainLauncher.splash.close(); // Free resources
			} else {
				MainLauncher.splashShown = false;
				launcher.startApp(args, configurationFactory);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
