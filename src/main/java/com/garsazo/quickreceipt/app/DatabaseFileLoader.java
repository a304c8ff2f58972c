/*
 * Rebuilds the receipt cache off the event thread. doInBackground collects the visible files under
 * the database file and hands them to ReceiptCache.refresh. done then wakes every thread waiting
 * on MainFrame.stateLock.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;
import java.util.ArrayList;

import javax.swing.SwingWorker;

import com.garsazo.quickreceipt.model.ReceiptCache;
import com.garsazo.quickreceipt.support.FileUtil;

final class DatabaseFileLoader extends SwingWorker {
	private final File databaseFile;
	
	DatabaseFileLoader(MainLauncher launcher, File databaseFile) {
		this.databaseFile = databaseFile;
	}
	
	// Executed on the EDT after the doInBackground method has completed.  
	@Override
	protected final void done() {
		// notifyAll has to be called while holding the lock's monitor, or it throws
		// IllegalMonitorStateException.
		synchronized (MainFrame.stateLock) {
			MainFrame.stateLock.notifyAll();
		}
	}

	@Override
	protected final Object doInBackground() {
		ArrayList files = new ArrayList();
		FileUtil.collectVisibleFiles(databaseFile, files);
		ReceiptCache.refresh(databaseFile, files);
		return(null);
	}

}
