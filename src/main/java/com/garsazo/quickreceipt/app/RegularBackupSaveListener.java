/*
 * Save handler for the regular-backup dialog. It runs saveSettings and disposes the dialog only
 * when saved came back true, so a blank required folder or a failed write keeps it open.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RegularBackupSaveListener implements ActionListener {

	private RegularBackupDialog dialog;

	RegularBackupSaveListener(RegularBackupDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.saveSettings();
		if (dialog.saved) {
			dialog.dispose();
		}
	}
}
