/*
 * When the user asks to close the designer window, for example from its title bar, this calls the
 * owner's closeDesigner to handle the close.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowClosingAdapter extends WindowAdapter {
	WindowClosingAdapter(ReceiptDesignFrame paramReceiptDesignFrame) {
		owner = paramReceiptDesignFrame;
	}

	public final void windowClosing(WindowEvent paramWindowEvent) {
		owner.closeDesigner();
	}

	private ReceiptDesignFrame owner;
}
