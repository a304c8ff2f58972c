/*
 * Close button handler for the license details dialog; it only disposes the dialog it was built
 * with.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LicenseCloseListener implements ActionListener {

	private LicenseDetailsDialog dlg = null;

	LicenseCloseListener(final LicenseDetailsDialog dlg) {
		this.dlg = dlg;
	}

	public final void actionPerformed(final ActionEvent evt) {
		dlg.dispose();
	}
}
