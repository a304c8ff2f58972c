/*
 * Import button action: it hands the click to ImportDialog.startImport, which checks the chosen
 * path and starts the import.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ImportButtonListener implements ActionListener {
	ImportButtonListener(ImportDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		dialog.startImport();
	}

	private ImportDialog dialog;
}
