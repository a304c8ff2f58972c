/*
 * Closes the preferences dialog by disposing it; save() is not called on this path, so stored
 * settings stay as they were.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handle dialog cancel button action
 */
final class CancelListener4 implements ActionListener {
	private PreferencesDialog2 dialog;
	CancelListener4(PreferencesDialog2 dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}

}
