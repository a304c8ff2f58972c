/*
 * Stores the combo box's current choice in the shared ItemTable's selectedStatus field on each
 * item event.
 */
package com.garsazo.quickreceipt.listeners;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class ComboSelectionListener implements ItemListener {
	
	private ItemTable settings;
	private final JComboBox comboBox;
	
	ComboSelectionListener(final ItemTable state, final JComboBox combo) {
		super();		
		settings = state;
		comboBox = combo;

	}
	
    @Override
	public final void itemStateChanged(final ItemEvent e) {
		// Reads the box rather than the event, so both the deselect and select events of one
		// change store the new choice.
		settings.selectedStatus = (String) comboBox.getSelectedItem();
	}

}
