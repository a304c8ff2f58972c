/*
 * Get-link button listener that passes the click to the discount dialog's submitRequest, which
 * validates the email, sends the request and reports the result.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RequestSubmitListener implements ActionListener {
	@Override
	public final void actionPerformed(ActionEvent e) {
		this.dialog.submitRequest();
	}

	private RequestDiscountDialog dialog;

	RequestSubmitListener(RequestDiscountDialog dialog) {
		this.dialog = dialog;
	}
}
