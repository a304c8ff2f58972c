/*
 * Runs the import dialog and, when getRetry is true, appends every row it returns to the customer
 * view's list before refreshing the view.
 */
package com.garsazo.quickreceipt.app;

final class ImportCustomerFrame implements Runnable {
	private CommandListener listener;

	ImportCustomerFrame(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		ImportDialog dialog = new ImportDialog(listener.mainFrame, listener.mainFrame.messages);
		dialog.buildUi();
		if (dialog.getRetry()) {
			listener.mainFrame.customerView.customers.addAll(dialog.getRows());
			listener.mainFrame.customerView.refresh();
		}
	}
}
