/*
 * Keeps PrinterDialog.selectedPrinter in step with the printer combo box. Index 0, the 'not set'
 * entry, maps to an empty string, and any other entry maps to its printer name.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class PrinterSelectionListener implements ItemListener {
	private final JComboBox comboBox;
	private PrinterDialog dialog;

	PrinterSelectionListener(PrinterDialog dialog, JComboBox comboBox) {
		this.dialog = dialog;
		this.comboBox = comboBox;
	}

	@Override
	public final void itemStateChanged(ItemEvent event) {
		if (this.comboBox.getSelectedIndex() == 0) {
			this.dialog.selectedPrinter = "";
		} else
			this.dialog.selectedPrinter = ((String) this.comboBox.getSelectedItem());
	}

}
