/*
 * Creates a ColumnChooserDialog2 owned by the main frame with the frame's messages and calls
 * showDialog on it.
 */
package com.garsazo.quickreceipt.app;

final class ItemColumnFrame implements Runnable {
	private CommandListener listener;

	ItemColumnFrame(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		ColumnChooserDialog2 dialog = new ColumnChooserDialog2(listener.mainFrame, listener.mainFrame.messages);
		dialog.showDialog();
	}

}
