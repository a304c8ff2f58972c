package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Switches the invoice tax mode when the combo box selection changes
 */
final class ComboSelectionListener4 implements ItemListener {
	private DocumentFrameInitializer owner;
	private final JComboBox comboBox;

	ComboSelectionListener4(final DocumentFrameInitializer owner, final JComboBox comboBox) {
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
				owner.frame.invoice.setTaxExclusive(false);
			} else {
				owner.frame.invoice.setTaxExclusive(true);
			}
			owner.frame.refresh();
		}
	}
}
