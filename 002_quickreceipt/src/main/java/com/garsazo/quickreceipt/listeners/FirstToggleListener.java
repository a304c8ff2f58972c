/*
 * Copies the toggle button's selected state into the shared settings' firstToggle field on each
 * action, so the field follows the button after every click.
 */
package com.garsazo.quickreceipt.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

final class FirstToggleListener implements ActionListener {
	
	private Constants settings;
	private final JToggleButton button;

	FirstToggleListener(Constants settings, JToggleButton button){
		this.settings = settings;
		this.button = button;
		
	}
	
	public final void actionPerformed(ActionEvent event) {			
		settings.firstToggle = this.button.isSelected();
	}
}
