/*
 * Runs the item import dialog and, when isImportSucceeded is true, appends the imported items to
 * the item view's list and refreshes the table.
 */
package com.garsazo.quickreceipt.app;

final class ImportItemFrame implements Runnable {
	private CommandListener listener;

	ImportItemFrame(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		ImportDialog2 dialog = new ImportDialog2(listener.mainFrame, listener.mainFrame.messages);
		dialog.buildUi();
		if (dialog.isImportSucceeded()) {
			listener.mainFrame.itemView.items.addAll(dialog.getImportedItems());
			listener.mainFrame.itemView.refreshTable();
		}
	}

}
