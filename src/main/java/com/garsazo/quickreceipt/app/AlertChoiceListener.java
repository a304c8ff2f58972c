/*
 * Maps the print-again dropdown's selected position onto the dialog's alertPrintAgain code: 0
 * gives "ALLOW", 1 "ALERT", 2 "DISALLOW". It reads the index rather than the event item, so
 * deselect and select events store the same value.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class AlertChoiceListener implements ItemListener {
	private PreferencesDialog2 dialog;
	private final JComboBox alertBox;
	AlertChoiceListener(PreferencesDialog2 dialog, JComboBox alertBox) {
		this.dialog = dialog;
		this.alertBox = alertBox;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent e) {
		if (alertBox.getSelectedIndex() == 0) dialog.alertPrintAgain = "ALLOW";
		else if (alertBox.getSelectedIndex() == 1) dialog.alertPrintAgain = "ALERT";
		else if (alertBox.getSelectedIndex() == 2) dialog.alertPrintAgain = "DISALLOW";

	}

}
