/*
 * Cancel-button handler for UpdateDialog: it disposes the dialog and sets confirmed to false,
 * which UpdateDialog.isConfirmed then reports to the caller.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the event of cancelling the update.
 */
final
class CancelButtonListener
implements ActionListener {
	CancelButtonListener(final UpdateDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(final ActionEvent evt) {
		this.dialog.dispose();
		this.dialog.confirmed = false;
	}

	private UpdateDialog dialog;
}
