package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Switches the receipt mode when the combo box selection changes
 */
final class ComboSelectionListener implements ItemListener {
	private DocumentFrameBuilder owner;
	private final JComboBox comboBox;

	ComboSelectionListener(final DocumentFrameBuilder owner, final JComboBox comboBox) {
		this.owner = owner;
		this.comboBox = comboBox;
	}

	@Override
	public final void itemStateChanged(final ItemEvent event) {
		// A change fires DESELECTED for the old item and SELECTED for the new one. The filter
		// makes the refresh run once per change.
		if (event.getStateChange() == ItemEvent.SELECTED) {
			// Index 0 is price-inclusive; every other index makes the line prices tax-exclusive.
			if (comboBox.getSelectedIndex() == 0) {
				owner.frame.receipt.setTaxExclusive(false);
			} else {
				owner.frame.receipt.setTaxExclusive(true);
			}
			owner.frame.refresh();
		}
	}
}
