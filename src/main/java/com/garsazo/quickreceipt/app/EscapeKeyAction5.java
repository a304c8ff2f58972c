package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/*
 * close the dialog when the Escape key is pressed.
 */

final class EscapeKeyAction5 extends AbstractAction {
	private BackupDialog dialog;

	EscapeKeyAction5(BackupDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
		dialog.confirmed = false;
	}
}
