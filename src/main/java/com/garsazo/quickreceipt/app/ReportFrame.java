/*
 * Forwards only to showReports on the main frame that the CommandListener holds.
 */
package com.garsazo.quickreceipt.app;

final class ReportFrame implements Runnable {
	private CommandListener listener;

	ReportFrame(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.mainFrame.showReports();
	}

}
