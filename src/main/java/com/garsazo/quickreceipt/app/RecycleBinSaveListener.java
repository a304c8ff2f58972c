/*
 * Save handler for the recycle-bin dialog. It stores the setting through saveSettings and disposes
 * the dialog only when saved came back true, leaving it open after a failure.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RecycleBinSaveListener implements ActionListener {

	private RecycleBinDialog2 dialog;

	RecycleBinSaveListener(RecycleBinDialog2 dialog) {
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
