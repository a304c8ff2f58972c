/*
 * Opens an empty customer dialog owned by the customer view. If it is saved, the new customer is
 * appended to the view's list and the view is refreshed.
 */
package com.garsazo.quickreceipt.app;

final class NewCustomerFrame implements Runnable {
	private CommandListener listener;

	NewCustomerFrame(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		CustomerListDialog dlg = listener.mainFrame.customerView;
		CustomerDialog dialog = new CustomerDialog(dlg, listener.mainFrame, listener.mainFrame.messages);
		dialog.buildUi();
		if (dialog.isSaved()) {
			listener.mainFrame.customerView.customers.add(dialog.getCustomer());
			listener.mainFrame.customerView.refresh();
		}
	}
}
