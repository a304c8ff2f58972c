/*
 * Handles the save button of PrinterDialog: it calls save and closes the dialog once confirmed is
 * true, otherwise it leaves the dialog open.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SavePrinterListener implements ActionListener {
	private PrinterDialog dialog;

	SavePrinterListener(PrinterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.dialog.save();
		if (this.dialog.confirmed)
			this.dialog.dispose();
	}

}
