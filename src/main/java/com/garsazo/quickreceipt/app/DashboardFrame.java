/*
 * Forwards only to showDashboard on the main frame that the shared CommandListener holds.
 */
package com.garsazo.quickreceipt.app;

final class DashboardFrame implements Runnable {
	private CommandListener listener;

	DashboardFrame(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.mainFrame.showDashboard();
	}

}
