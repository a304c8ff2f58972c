/*
 * Save button handler for the sales edit dialog; saveSales does the validation and decides whether
 * the dialog closes.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SalesSaveListener implements ActionListener {
	private SalesEditDialog dialog;

	SalesSaveListener(SalesEditDialog salesEditDialog) {
		super();
		this.dialog = salesEditDialog;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		this.dialog.saveSales();
	}
}
