package com.garsazo.quickreceipt.app;

/**
 * Menu command that shows the report list column dialog.
 */
final class ReportColumnFrame implements Runnable {
	private CommandListener listener;

	ReportColumnFrame(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		ViewColumnsDialog dialog = new ViewColumnsDialog(listener.mainFrame, listener.mainFrame.messages);
		dialog.buildContent();
	}
}
