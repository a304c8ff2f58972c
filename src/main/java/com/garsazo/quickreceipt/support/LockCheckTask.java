package com.garsazo.quickreceipt.support;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.app.MainLauncher;

/**
 * Runs every 30 seconds while this instance is read-only. Once the instance that held the
 * database lock has released it, this instance takes the lock, marks the database ready and
 * shows it in the status label.
 */
public final class LockCheckTask extends TimerTask {

	private final MainFrame mainFrame;

	public LockCheckTask(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	@Override
	public void run() {
		if (!MainFrame.dbReady && MainLauncher.appLock.tryAcquire()) {
			MainFrame.dbReady = true;
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					mainFrame.updateDbStatusLabel();
				}
			});
		}
	}
}
