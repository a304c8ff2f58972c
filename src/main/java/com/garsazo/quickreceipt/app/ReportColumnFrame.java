package com.garsazo.quickreceipt.app;

/**
 * Menu command that shows the column dialog.
 */
final class ReportColumnFrame implements Runnable {
	private CommandListener listener;

	ReportColumnFrame(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		ColumnDialog dialog = new ColumnDialog(listener.mainFrame, listener.mainFrame.messages);
		dialog.display();
	}
}
