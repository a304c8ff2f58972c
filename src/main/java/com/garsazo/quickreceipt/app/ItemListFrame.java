/*
 * Forwards to the main frame's showItems, passing an empty string and -1L.
 */
package com.garsazo.quickreceipt.app;

final class ItemListFrame implements Runnable {
	private CommandListener listener;

	ItemListFrame(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.mainFrame.showItems("", -1L);
	}

}
