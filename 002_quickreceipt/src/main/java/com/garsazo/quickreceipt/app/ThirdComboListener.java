/*
 * Stores the combo box's selection as the header field's third choice. The selected index is
 * looked up in the parallel options array, so the stored value is that array entry, and the order
 * of the box's items must match the order of the options.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

import com.garsazo.quickreceipt.report.HeaderField;

final class ThirdComboListener implements ItemListener {
	ThirdComboListener(ReceiptDesignFrame paramReceiptDesignFrame,
			HeaderField paramHeaderField, String[] paramArrayOfString,
			JComboBox paramJComboBox) {
		ingredients = paramHeaderField;
		options = paramArrayOfString;
		box = paramJComboBox;
	}

	public final void itemStateChanged(ItemEvent paramItemEvent) {
		ingredients.setThirdChoice(options[box.getSelectedIndex()]);
	}

	private final HeaderField ingredients;
	private final String[] options;
	private final JComboBox box;
}
