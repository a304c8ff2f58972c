package com.garsazo.quickreceipt.app;

/**
 * Menu command that shows the view columns dialog.
 */
final class DocumentColumnFrame implements Runnable {
	private CommandListener listener;

	DocumentColumnFrame(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		ViewColumnsDialog dialog = new ViewColumnsDialog(listener.mainFrame, listener.mainFrame.messages);
		dialog.buildContent();
	}

}
