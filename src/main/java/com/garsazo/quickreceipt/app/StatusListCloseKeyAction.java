/*
 * Escape action for the status list dialog; disposing ends the modal wait in buildAndShow, which
 * then closes its connection.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class StatusListCloseKeyAction extends AbstractAction {
	private StatusListDialog dialog;

	StatusListCloseKeyAction(StatusListDialog d) {
		dialog = d;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		dialog.dispose();
	}
}
