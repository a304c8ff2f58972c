/*
 * Forwards only to openSelectedDocuments on the main frame held by the shared CommandListener.
 */
package com.garsazo.quickreceipt.app;

final class OpenSelectedFilesAction implements Runnable {
	private CommandListener listener;

	OpenSelectedFilesAction(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.mainFrame.openSelectedDocuments();
	}

}
