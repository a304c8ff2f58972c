/*
 * Creates a RecycleBinDialog2 owned by the main frame with the frame's messages and calls display
 * on it.
 */
package com.garsazo.quickreceipt.app;

final class RecycleBinAction implements Runnable {
	private CommandListener listener;

	RecycleBinAction(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		RecycleBinDialog2 dialog = new RecycleBinDialog2(listener.mainFrame, listener.mainFrame.messages);
		dialog.display();
	}

}
