/*
 * Deletes the customers selected in the main frame's customer view, first from the database and
 * then from the view's in-memory list, after a confirmation dialog with its delete option enabled.
 * Each record goes to a new CustomerDao, and all of them share one connection. After the commit
 * the list is trimmed, the selection is cleared and the view is refreshed. With no selection, a
 * localized select-customer prompt appears instead.
 */
package com.garsazo.quickreceipt.app;

import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import com.garsazo.quickreceipt.model.Customer;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.MessageBoxThread;

final class DeleteCustomerFrame implements Runnable {
	private CommandListener listener;

	DeleteCustomerFrame(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		// A null array and an empty array both count as no selection and lead to the prompt in the
		// else branch.
		if (listener.mainFrame.customerView.selectedCustomers != null && listener.mainFrame.customerView.selectedCustomers.length > 0) {
			OptionDialog dialog = new OptionDialog(listener.mainFrame, 
					listener.mainFrame.messages, 
					listener.mainFrame.messages.getString("customerFrame.deleteCustomerConfirmation"), 
					listener.mainFrame.messages.getString("customerFrame.confirmation"));
			dialog.enableDelete();
			// Only YES_OPTION deletes.
			if (dialog.show() == JOptionPane.YES_OPTION) {
				try (Connection connection = AppHelpers.openDatabase()) {
					// All deletes share one connection and are committed together after the loop.
					// An exception skips the commit, the removal from the list and the refresh.
					for (int i = 0; i < listener.mainFrame.customerView.selectedCustomers.length; i++) {
						final Customer record = listener.mainFrame.customerView.selectedCustomers[i];
						CustomerDao dao = new CustomerDao();
						dao.deleteCustomer(connection, record);
					}
					connection.commit();
					for (int i = 0; i < listener.mainFrame.customerView.selectedCustomers.length; i++) {
						// List.remove(Object) drops the first element equal to each selected
						// record and leaves the list unchanged if there is none.
						listener.mainFrame.customerView.customers.remove(listener.mainFrame.customerView.selectedCustomers[i]);
					}
					// Once the selection is reset to null, running the command again shows the
					// select-customer prompt until the user selects again.
					listener.mainFrame.customerView.selectedCustomers = null;
					listener.mainFrame.customerView.refresh();
				} catch (SQLException | DatabaseException ex) {
					new MessageBoxThread(listener.mainFrame, ex.toString()).start();
				}
			}
		} else { 
			MessageBoxThread thread = new MessageBoxThread(listener.mainFrame, listener.mainFrame.messages.getString("ccFrame.selectCustomer"));
			thread.start();
		}
	}
}
