/*
 * Runs checkPath on the backup dialog and disposes the dialog only when the path was accepted, so
 * a blank path keeps the dialog open.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkActionListener implements ActionListener {
	private BackupDialog dialog;

	OkActionListener(BackupDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.checkPath();
		if (dialog.confirmed)
			dialog.dispose();
	}
}
