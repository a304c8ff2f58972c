package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Keeps the chosen date separator. The entries are padded with one space each side, so the
 * separator is the middle character (a space for the blank entry).
 */
final class ComboSelectionListener3 implements ItemListener {
	private PreferencesDialog2 dialog;
	private final JComboBox separatorBox;

	ComboSelectionListener3(PreferencesDialog2 dialog, JComboBox separatorBox) {
		this.dialog = dialog;
		this.separatorBox = separatorBox;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		dialog.dateSeparator = ((String) separatorBox.getSelectedItem()).substring(1, 2);
	}
}
