/*
 * Sets the shared ItemTable's alignment field to "left" whenever an action fires.
 */
package com.garsazo.quickreceipt.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LeftAlignListener implements ActionListener {
	
	private ItemTable settings;
	
	LeftAlignListener(final ItemTable state) {
		super();		
		settings = state;

	}

    @Override
	public final void actionPerformed(final ActionEvent e) {
		// The event is ignored, so each firing stores the same value.
		settings.alignment = "left";
	
	}

}
