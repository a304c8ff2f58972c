/*
 * Radio handler for starting with the last workspace: stores CURRENT_MARKER as the pending mode
 * and disables the combo, since no name is needed.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.model.Configuration2;

final class StartupLastListener implements ActionListener {
	private StartupDialog dialog;

	StartupLastListener(StartupDialog d) {
		dialog = d;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		dialog.startupMode = Configuration2.CURRENT_MARKER;
		dialog.workspaceCombo.setEnabled(false);
	}
}
