/*
 * Cancel button handler: it stores the current window size, closes the customer dialog and leaves
 * it reporting not saved.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener2 implements ActionListener {
	private CustomerDialog dialog;

	CancelListener2(CustomerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.dialog.saveWindowSize();
		this.dialog.dispose();
		this.dialog.saved = false;
	}
}
