/*
 * Cancel button handler for the sales edit dialog: it closes the dialog and marks it unsaved, so
 * the caller's isSaved check returns false.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SalesCancelListener implements ActionListener {
	private SalesEditDialog dialog;

	SalesCancelListener(SalesEditDialog salesEditDialog) {
		super();
		this.dialog = salesEditDialog;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		this.dialog.dispose();
		this.dialog.saved = false;
	}
}
