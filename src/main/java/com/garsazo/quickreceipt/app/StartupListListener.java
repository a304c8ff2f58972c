/*
 * Radio handler for starting with a workspace list: stores LIST_MARKER as the pending mode and
 * disables the combo, since no name is chosen.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.model.Configuration2;

final class StartupListListener implements ActionListener {
	private StartupDialog dialog;

	StartupListListener(StartupDialog d) {
		dialog = d;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		dialog.startupMode = Configuration2.LIST_MARKER;
		dialog.workspaceCombo.setEnabled(false);
	}
}
