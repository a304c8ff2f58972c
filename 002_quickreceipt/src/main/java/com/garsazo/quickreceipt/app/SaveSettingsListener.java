/*
 * Save or OK button listener that calls the settings dialog's saveSettings, which stores the path
 * and closes the dialog on success.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveSettingsListener implements ActionListener {

	private PdfViewerSettingsDialog dialog;

	SaveSettingsListener(PdfViewerSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.dialog.saveSettings();
	}
}
