/*
 * Opens an empty item dialog owned by the item view. If it is confirmed, the new item is appended
 * to the view's list and the table is refreshed.
 */
package com.garsazo.quickreceipt.app;

final class NewItemFrame implements Runnable {
	private CommandListener listener;

	NewItemFrame(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		ItemListDialog dlg = listener.mainFrame.itemView;
		ItemDialog dialog = new ItemDialog(dlg, listener.mainFrame, listener.mainFrame.messages);
		dialog.showDialog();
		if (dialog.isConfirmed()) {
			listener.mainFrame.itemView.items.add(dialog.getItem());
			listener.mainFrame.itemView.refreshTable();
		}
	}

}
