/*
 * Update-button handler for UpdateDialog: it disposes the dialog and sets confirmed to true, so
 * isConfirmed reports true afterwards.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the event of confirming the update.
 */
final
class UpdateButtonListener
implements ActionListener {
	UpdateButtonListener(final UpdateDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(final ActionEvent evt) {
		this.dialog.dispose();
		this.dialog.confirmed = true;
	}

	private UpdateDialog dialog;
}
