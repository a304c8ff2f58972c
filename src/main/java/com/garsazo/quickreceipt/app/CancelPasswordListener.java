/*
 * Cancel button handler for the password-change dialog: closes it and clears its saved flag, so
 * isSaved reports false.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelPasswordListener implements ActionListener {
	private PasswordChangeDialog2 dialog;

	CancelPasswordListener(PasswordChangeDialog2 dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent event) {
		this.dialog.dispose();
		this.dialog.saved = false;
	}
}
