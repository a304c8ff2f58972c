/*
 * On every action, the toggle button's selected state is copied into the shared settings'
 * thirdToggle field, matching the button.
 */
package com.garsazo.quickreceipt.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

final class ThirdToggleListener implements ActionListener {
	
	private Constants settings;
	private final JToggleButton button;

	ThirdToggleListener(Constants settings, JToggleButton button){
		this.settings = settings;
		this.button = button;
	}
	
	public final void actionPerformed(ActionEvent event) {			
		settings.thirdToggle = this.button.isSelected();
	}
}
