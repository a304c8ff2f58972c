/*
 * Each action copies the toggle button's selected state into the shared settings' secondToggle
 * field, keeping it in step with the button.
 */
package com.garsazo.quickreceipt.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

final class SecondToggleListener implements ActionListener {
	
	private Constants settings;
	private final JToggleButton button;

	SecondToggleListener(Constants settings, JToggleButton button){
		this.settings = settings;
		this.button = button;
		
	}
	
	public final void actionPerformed(ActionEvent event) {			
		settings.secondToggle = this.button.isSelected();
	}
}
