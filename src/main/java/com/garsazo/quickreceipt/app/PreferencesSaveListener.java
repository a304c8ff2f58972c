package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save button handler of the document preferences dialog; save() closes the dialog on success.
 */
final class PreferencesSaveListener implements ActionListener {
	private PreferencesDialog2 dialog;

	PreferencesSaveListener(PreferencesDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.save();
	}
}
