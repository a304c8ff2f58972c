package com.garsazo.quickreceipt.app;

import java.io.File;

import com.garsazo.quickreceipt.model.AppPaths;

/**
 * Menu command that shows the documents in the recycle folder.
 */
final class RecycleBinFrame implements Runnable {
	private CommandListener listener;

	RecycleBinFrame(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.mainFrame.showFolder(new File(AppPaths.getDirectory("recycle")), "", true);
	}

}
