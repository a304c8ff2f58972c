/*
 * Cancels licensing by clearing the dialog's licensed flag before disposing it, so isLicensed then
 * reports false.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelLicenseListener implements ActionListener {
	private LicenseDialog dialog;
	
	CancelLicenseListener(LicenseDialog d) {
		dialog = d;
	}
	
	public final void actionPerformed(ActionEvent e) {
		dialog.licensed = false;
		dialog.dispose();
	}
}
