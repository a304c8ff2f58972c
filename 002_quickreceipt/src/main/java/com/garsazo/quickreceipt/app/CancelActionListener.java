/*
 * Handles the cancel button by disposing the preferences dialog and clearing its saved flag, so
 * the dialog reports no saved changes.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the zoom dialog box.
 */
final class CancelActionListener implements ActionListener {

	private ZoomPreferencesDialog dialog;

	CancelActionListener(ZoomPreferencesDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent event) {
		dialog.dispose();
		dialog.saved = false;
	}

}
