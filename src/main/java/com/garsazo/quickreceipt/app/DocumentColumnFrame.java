package com.garsazo.quickreceipt.app;

/**
 * Menu command that shows the document list column dialog.
 */
final class DocumentColumnFrame implements Runnable {
	private CommandListener listener;

	DocumentColumnFrame(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		ColumnDialog dialog = new ColumnDialog(listener.mainFrame, listener.mainFrame.messages);
		dialog.display();
	}

}
