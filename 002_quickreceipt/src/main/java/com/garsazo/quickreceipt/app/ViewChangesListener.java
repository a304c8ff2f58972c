/*
 * Change-history button handler for UpdateDialog: it picks a history page address from the message
 * language, opens it with AppUtil.openBrowser, and clears confirmed without closing the dialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final
class ViewChangesListener
implements ActionListener {
	ViewChangesListener(final UpdateDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(final ActionEvent evt) {
		final String currentLanguage = this.dialog.messages.getLanguage();
		String url;
		// Compared ignoring case: zh and gb each get their own page, and en or any other code gets
		// the same default page.
		if (! currentLanguage.equalsIgnoreCase("en")) {
			if (currentLanguage.equalsIgnoreCase("zh")) {
				url = "https://www.software-vendor.example/chi/quick-receipt-history.php";
			} else if (currentLanguage.equalsIgnoreCase("gb")) {
				url = "https://www.software-vendor.example/s_chi/quick-receipt-history.php";
			} else {
				url = "https://www.software-vendor.example/eng/quick-receipt-history.php";
			}
		} else {
			url = "https://www.software-vendor.example/eng/quick-receipt-history.php";
		}
		AppUtil.openBrowser(url);
		this.dialog.confirmed = false;
	}

	private UpdateDialog dialog;
}
