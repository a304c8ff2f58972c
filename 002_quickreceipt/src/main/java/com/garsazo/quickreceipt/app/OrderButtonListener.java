/*
 * Order-button handler in UnregisteredDialog that only passes three fixed strings to
 * Analytics.trackEvent; the dialog argument is ignored.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final
class OrderButtonListener
implements ActionListener {
	OrderButtonListener(
		@SuppressWarnings("unused") final UnregisteredDialog Dialog) {
	}

	/**
	 * Tracks the order click event.
	 */
	public final void actionPerformed(final ActionEvent mesg) {
		
		Analytics.trackEvent("software", "end-dialog", "inhouse");
	}
}
