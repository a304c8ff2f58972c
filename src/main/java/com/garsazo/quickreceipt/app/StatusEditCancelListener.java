/*
 * Cancel button handler for the status edit dialog; disposes it and leaves confirmed false, so the
 * waiting caller does nothing.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StatusEditCancelListener implements ActionListener {
	private StatusEditDialog dialog;

	StatusEditCancelListener(StatusEditDialog d) {
		dialog = d;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		dialog.dispose();
		dialog.confirmed = false;
	}
}
