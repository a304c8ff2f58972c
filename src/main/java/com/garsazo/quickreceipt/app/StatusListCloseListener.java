/*
 * Close button handler for the status list dialog; it only disposes, since adds and edits are
 * committed as they happen.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StatusListCloseListener implements ActionListener {
	private StatusListDialog dialog;

	StatusListCloseListener(StatusListDialog d) {
		dialog = d;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		dialog.dispose();
	}
}
