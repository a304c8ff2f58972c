/*
 * Escape-key action for PrinterDialog: it closes the dialog and clears confirmed, with the same
 * effect as the cancel button.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PrinterEscapeAction extends AbstractAction {
	private PrinterDialog dialog;

	PrinterEscapeAction(PrinterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.dialog.dispose();
		this.dialog.confirmed = false;
	}

}
