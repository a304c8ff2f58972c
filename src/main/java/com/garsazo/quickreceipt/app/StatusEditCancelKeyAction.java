/*
 * Escape action for the status edit dialog: closes it and clears confirmed, so the caller waiting
 * on the modal dialog skips saving.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class StatusEditCancelKeyAction extends AbstractAction {
	private StatusEditDialog dialog;

	StatusEditCancelKeyAction(StatusEditDialog d) {
		dialog = d;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		dialog.dispose();
		dialog.confirmed = false;
	}
}
