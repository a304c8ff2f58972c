/*
 * Save button handler for the password-change dialog: runs savePassword, then sets the dialog's
 * saved flag to true.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SavePasswordListener implements ActionListener {
	private PasswordChangeDialog2 dialog;

	SavePasswordListener(PasswordChangeDialog2 dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent event) {
		this.dialog.savePassword();
		this.dialog.saved = true;
	}
}
