package com.garsazo.quickreceipt.app;

/**
 * Runs the item import dialog and appends the imported items when it is accepted.
 */
final class ImportItemFrame implements Runnable {
	private CommandListener listener;

	ImportItemFrame(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		ImportDialog3 dialog = new ImportDialog3(listener.mainFrame, listener.mainFrame.messages);
		dialog.buildAndShow();
		if (dialog.isAccepted()) {
			listener.mainFrame.itemView.items.addAll(dialog.getImportedItems());
			listener.mainFrame.itemView.refreshTable();
		}
	}

}
