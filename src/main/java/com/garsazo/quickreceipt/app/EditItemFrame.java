/*
 * Opens the item dialog on the first selected item. When the dialog is confirmed, that entry in
 * the item view's list is replaced and the table is refreshed. A null selection shows a
 * select-item prompt instead.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.support.MessageBoxThread;

final class EditItemFrame implements Runnable {
	private CommandListener listener;

	EditItemFrame(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		// Only null counts as no selection here, unlike the customer edit command, which also
		// rejects an empty array.
		if (listener.mainFrame.itemView.selectedItems != null) {
			// Selecting the interval from the lowest selected row to itself narrows the selection
			// to that one row before the dialog opens.
			listener.mainFrame.itemView.selectionModel.setSelectionInterval(
					listener.mainFrame.itemView.selectionModel.getMinSelectionIndex(), 
					listener.mainFrame.itemView.selectionModel.getMinSelectionIndex());
			ItemListDialog parent = listener.mainFrame.itemView;
			ItemDialog dialog = new ItemDialog(parent, listener.mainFrame, 
					listener.mainFrame.messages, listener.mainFrame.itemView.selectedItems[0]);
			dialog.showDialog();
			if (dialog.isConfirmed()) {
				listener.mainFrame.itemView.items.set(listener.mainFrame.itemView.selectedIndex, dialog.getItem());
				listener.mainFrame.itemView.refreshTable();
			}
		} else { 
			MessageBoxThread thread = new MessageBoxThread(listener.mainFrame, listener.mainFrame.messages.getString("ccFrame.selectItem"));
			thread.start();
		}
	}

}
