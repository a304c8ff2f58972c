/*
 * Escape-key action for the regular-backup dialog. It disposes the dialog and clears saved, so
 * Escape counts as Cancel for isSaved.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RegularBackupEscapeAction extends AbstractAction {

	private RegularBackupDialog dialog;

	RegularBackupEscapeAction(RegularBackupDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
		dialog.saved = false;
	}
}
