package com.garsazo.quickreceipt.app;

import java.io.File;

/**
 * Menu command "REFRESH": lists the current folder again after dropping its stored file list,
 * through the ":_:_:REFRESH:_:_:" search marker that loadFolderDocuments handles.
 */
final class RefreshFolderTask implements Runnable {
	private CommandListener listener;

	RefreshFolderTask(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		File folder = listener.mainFrame.currentFolder;
		listener.mainFrame.showFolder(folder, ":_:_:REFRESH:_:_:",
				folder.getName().equalsIgnoreCase("recycle"));
	}

}
