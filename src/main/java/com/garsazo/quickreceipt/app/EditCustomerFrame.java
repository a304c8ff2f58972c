/*
 * Opens the customer dialog on the first selected customer. When the dialog reports a save, that
 * entry in the view's customer list is replaced and the view is refreshed. A null or empty
 * selection shows a select-customer prompt instead.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.support.MessageBoxThread;

final class EditCustomerFrame implements Runnable {
	private CommandListener listener;

	EditCustomerFrame(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		if (listener.mainFrame.customerView.selectedCustomers != null && listener.mainFrame.customerView.selectedCustomers.length > 0) {
			// setSelectionInterval(i, i) selects exactly row i, so the selection narrows to its
			// lowest row, e.g. rows 2 to 5 become row 2 alone.
			listener.mainFrame.customerView.selectionModel.setSelectionInterval(
					listener.mainFrame.customerView.selectionModel.getMinSelectionIndex(), 
					listener.mainFrame.customerView.selectionModel.getMinSelectionIndex());
			CustomerDialog dialog = new CustomerDialog(listener.mainFrame.customerView, listener.mainFrame, 
					listener.mainFrame.messages, listener.mainFrame.customerView.selectedCustomers[0]);
			dialog.buildUi();
			if (dialog.isSaved()) {
				// The entry at selectedIndex is overwritten with the dialog's customer only when
				// isSaved is true; otherwise the list is left as it was.
				listener.mainFrame.customerView.customers.set(listener.mainFrame.customerView.selectedIndex, 
						dialog.getCustomer());
				listener.mainFrame.customerView.refresh();
			}
		} else { 
			MessageBoxThread thread = new MessageBoxThread(listener.mainFrame, listener.mainFrame.messages.getString("ccFrame.selectCustomer"));
			thread.start();
		}
	}
}
