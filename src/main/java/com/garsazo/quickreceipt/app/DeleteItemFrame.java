/*
 * Deletes the items selected in the main frame's item view after a confirmation dialog. Each
 * record is removed through a new ItemDao over one shared connection, and only after the commit is
 * it removed from the view's in-memory list, after which the table is refreshed. A null selection
 * shows a select-item prompt instead, and SQL or database errors are shown in a message box.
 */
package com.garsazo.quickreceipt.app;

import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import com.garsazo.quickreceipt.dao.ItemDao;
import com.garsazo.quickreceipt.model.Receipt2;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.MessageBoxThread;

final class DeleteItemFrame implements Runnable {
	private CommandListener listener;

	DeleteItemFrame(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		// Only null counts as no selection; an empty array still shows the confirmation, then
		// commits and deletes nothing.
		if (listener.mainFrame.itemView.selectedItems != null) {
			OptionDialog dialog = new OptionDialog(listener.mainFrame, 
					listener.mainFrame.messages, 
					listener.mainFrame.messages.getString("itemFrame.deleteItemConfirmation"), 
					listener.mainFrame.messages.getString("customerFrame.confirmation"));
			dialog.enableDelete();
			if (dialog.show() == JOptionPane.YES_OPTION) {
				try (Connection connection = AppHelpers.openDatabase()) {
					// All deletes share one connection and are committed together after the loop.
					// An exception skips the commit, the removal from the list and the refresh.
					for (int i = 0; i < listener.mainFrame.itemView.selectedItems.length; i++) {
						final Receipt2 record = listener.mainFrame.itemView.selectedItems[i];
						ItemDao dao = new ItemDao();
						dao.delete(connection, record);
					}
					connection.commit();
					for (int i = 0; i < listener.mainFrame.itemView.selectedItems.length; i++) {
						// List.remove(Object) drops the first element equal to each selected
						// record.
						listener.mainFrame.itemView.items.remove(listener.mainFrame.itemView.selectedItems[i]);
					}
					// Once the selection is reset to null, the next delete or edit command shows
					// the select-item prompt.
					listener.mainFrame.itemView.selectedItems = null;
					listener.mainFrame.itemView.refreshTable();
				} catch (SQLException | DatabaseException ex) {
					new MessageBoxThread(listener.mainFrame, ex.toString()).start();
				}
			}
		} else { 
			MessageBoxThread thread = new MessageBoxThread(listener.mainFrame, listener.mainFrame.messages.getString("ccFrame.selectItem"));
			thread.start();
		}
	}

}
