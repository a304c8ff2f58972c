/*
 * Cancel button action: it clears the dialog's retry flag and closes the dialog, so getRetry
 * reports false afterwards.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelButtonListener4 implements ActionListener {

    CancelButtonListener4(ImportDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		dialog.retry = false;
		dialog.dispose();
	}

	private ImportDialog dialog;
}
