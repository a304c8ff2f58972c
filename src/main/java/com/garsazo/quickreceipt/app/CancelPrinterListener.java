/*
 * Handles the cancel button of PrinterDialog: it marks the dialog as not confirmed and closes it
 * without saving the chosen printer.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelPrinterListener implements ActionListener {
	private PrinterDialog dialog;

	CancelPrinterListener(PrinterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.dialog.confirmed = false;

		this.dialog.dispose();
	}

}
