/*
 * Save button handler that delegates to StartupDialog.save, which persists the pending mode and
 * closes on success.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartupSaveListener implements ActionListener {
	private StartupDialog dialog;

	StartupSaveListener(StartupDialog d) {
		dialog = d;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		dialog.save();
	}
}
