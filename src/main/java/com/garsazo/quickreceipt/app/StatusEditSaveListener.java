/*
 * Save button handler for the status edit dialog; validation, closing and the result flag are all
 * left to saveStatus.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StatusEditSaveListener implements ActionListener {
	private StatusEditDialog dialog;

	StatusEditSaveListener(StatusEditDialog d) {
		dialog = d;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// saveStatus sets the confirmed flag itself
		dialog.saveStatus();
	}
}
