/*
 * Stores the combo box's selected size as an integer in the shared settings whenever its selection
 * changes.
 */
package com.garsazo.quickreceipt.listeners;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class FontSizeSelectionListener implements ItemListener {
	
	private Constants settings;
	private final JComboBox comboBox;

	FontSizeSelectionListener(Constants settings, JComboBox comboBox){
		this.settings = settings;
		this.comboBox = comboBox;
	}
	
	public final void itemStateChanged(ItemEvent event) {			
		// Items must be numeric strings: a non-String item throws ClassCastException, and text
		// such as "12pt" throws NumberFormatException.
		settings.fontSize = Integer.parseInt((String)comboBox.getSelectedItem());
	}
}
