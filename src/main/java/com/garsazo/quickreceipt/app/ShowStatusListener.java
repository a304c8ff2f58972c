/*
 * Opens the order page, passing the string status-bar, when its button is pressed; the dialog
 * argument is not kept.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowStatusListener implements ActionListener {
	@Override
	public final void actionPerformed(ActionEvent e) {
		LicenseManager.openOrderPage("status-bar");
	}

	ShowStatusListener(RequestDiscountDialog dialog) {
	}
}
