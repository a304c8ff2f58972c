package com.garsazo.quickreceipt.app;

/**
 * Menu command that shows the customer list view.
 */
final class CustomerListFrame implements Runnable {
	private CommandListener listener;

	CustomerListFrame(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.mainFrame.showCustomers("", -1L);
	}

}
