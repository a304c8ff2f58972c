/*
 * Opens the system mail client addressed to the trimmed email field text, and does nothing when
 * that text is blank; an IOException from the desktop is only printed.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;

final class MailListener implements ActionListener {
	private CustomerDialog dialog;

	MailListener(CustomerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		try {
			if (this.dialog.emailField.getText().trim().length() > 0) {
				Desktop.getDesktop().mail(URI.create("mailto:" + this.dialog.emailField.getText().trim()));
			}
		} catch (IOException exc) {
			exc.printStackTrace();
		}

	}
}
