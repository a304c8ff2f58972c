/*
 * Records the font family picked in the combo into the dialog's fontName, which save() later
 * writes as the UI font setting.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Keeps the fontCombo selection in dialog variable.
 */
final class FontSelectionListener implements ItemListener {

	private ZoomPreferencesDialog dialog;
	private final JComboBox comboBox;

	FontSelectionListener(ZoomPreferencesDialog dialog, 
		final JComboBox fontCombo) {
		this.dialog = dialog;
		this.comboBox = fontCombo;
	}

	public final void itemStateChanged(ItemEvent event) {
		// Runs for both the deselect and the select event; reading the current selection makes
		// both end with the same value.
		dialog.fontName = (String) this.comboBox.getSelectedItem();
	}

}
