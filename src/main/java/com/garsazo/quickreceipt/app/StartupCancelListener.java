/*
 * Cancel button handler that disposes the startup dialog, so any mode picked but not saved is
 * dropped.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartupCancelListener implements ActionListener {
	private StartupDialog dialog;

	StartupCancelListener(StartupDialog d) {
		dialog = d;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		dialog.dispose();
	}
}
