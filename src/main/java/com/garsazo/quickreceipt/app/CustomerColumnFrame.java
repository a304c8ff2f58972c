/*
 * Creates a ColumnChooserDialog owned by the main frame, passes it the frame's messages, and calls
 * buildDialog to show it.
 */
package com.garsazo.quickreceipt.app;

final class CustomerColumnFrame implements Runnable {
	private CommandListener listener;

	CustomerColumnFrame(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		ColumnChooserDialog dialog = new ColumnChooserDialog(listener.mainFrame, listener.mainFrame.messages);
		dialog.buildDialog();
	}
}
