/*
 * Item listener on the workspace combo that copies the selected workspace's name into the pending
 * startup mode. It ignores the event's state change and always reads the combo's current
 * selection.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.quickreceipt.model.Workspace;

final class StartupSelectionListener implements ItemListener {
	private StartupDialog dialog;

	StartupSelectionListener(StartupDialog d) {
		dialog = d;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		Workspace workspace = (Workspace) dialog.workspaceCombo.getSelectedItem();
		dialog.startupMode = workspace.getName();
	}
}
