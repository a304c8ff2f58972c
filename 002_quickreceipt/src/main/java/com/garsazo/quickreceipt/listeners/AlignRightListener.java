/*
 * Writes "right" into the shared settings' alignment field on every action event; other settings
 * stay untouched.
 */
package com.garsazo.quickreceipt.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AlignRightListener implements ActionListener {
	
	private Constants settings;
	
	AlignRightListener(Constants settings){
		this.settings = settings;
	}
	
	public final void actionPerformed(ActionEvent event) {
				
		settings.alignment = "right";
	}
}
