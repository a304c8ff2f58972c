package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkNumberListener implements ActionListener {
	private NumberInputDialog dialog;

	OkNumberListener(NumberInputDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * OK button: the dialog does the validation, the confirming and the closing.
	 */
	public final void actionPerformed(ActionEvent e) {
		this.dialog.validateAndConfirm();
	}
}
