/*
 * Radio handler for a named workspace: enables the combo and clears the pending mode, which stays
 * empty until a combo selection change writes a name.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartupSelectListener implements ActionListener {
	private StartupDialog dialog;

	StartupSelectListener(StartupDialog d) {
		dialog = d;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		dialog.startupMode = "";
		dialog.workspaceCombo.setEnabled(true);
	}
}
