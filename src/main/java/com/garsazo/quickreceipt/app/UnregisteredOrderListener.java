/*
 * Order button handler for the unregistered dialog: it calls LicenseManager.openOrderPage with
 * "end-dialog", then disposes the dialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//close, open order page in browser
final class UnregisteredOrderListener implements ActionListener {

	private UnregisteredDialog dlg = null;

	UnregisteredOrderListener(final UnregisteredDialog dlg) {
		this.dlg = dlg;
	}

	public final void actionPerformed(final ActionEvent evt) {
		LicenseManager.openOrderPage("end-dialog");
		dlg.dispose();
	}
}
