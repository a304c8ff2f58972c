/*
 * Handles NumberInputDialog's Cancel button with the same effect as the Escape action: confirmed
 * becomes false and the dialog closes.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelNumberListener implements ActionListener {
	private NumberInputDialog dialog;

	CancelNumberListener(NumberInputDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		this.dialog.confirmed = false;
		this.dialog.dispose();
	}
}
