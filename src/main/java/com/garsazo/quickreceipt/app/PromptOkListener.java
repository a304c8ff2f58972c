/*
 * OK button handler for the main password prompt; checking the password and closing are left to
 * checkPassword.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PromptOkListener implements ActionListener {
	private MainPasswordPromptDialog dialog;

	PromptOkListener(MainPasswordPromptDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent event) {
		this.dialog.checkPassword();
	}
}
