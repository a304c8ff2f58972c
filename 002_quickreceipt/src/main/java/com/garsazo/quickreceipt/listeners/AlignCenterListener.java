/*
 * Sets the shared settings' alignment field to "center" each time the bound action fires; nothing
 * else changes.
 */
package com.garsazo.quickreceipt.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AlignCenterListener implements ActionListener {
	
	private Constants settings;
	
	AlignCenterListener(Constants settings){
		this.settings = settings;
	}
	
	public final void actionPerformed(ActionEvent event) {
		
		settings.alignment = "center";
	}
}
