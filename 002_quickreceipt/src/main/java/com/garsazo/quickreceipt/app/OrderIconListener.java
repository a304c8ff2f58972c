/*
 * Mouse listener on the ad image in UnregisteredDialog; a click sends the same three strings to
 * Analytics.trackEvent as the order button.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final
class OrderIconListener
extends MouseAdapter {
	OrderIconListener(
		@SuppressWarnings("unused") final UnregisteredDialog Dialog) {
	}

	/**
	 * Tracks the order click event.
	 */
	@Override
	public final void mouseClicked(final MouseEvent mesg) {		
		Analytics.trackEvent("software", "end-dialog", "inhouse");
	}
}
