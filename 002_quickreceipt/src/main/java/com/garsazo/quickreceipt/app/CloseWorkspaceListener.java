/*
 * Close-button listener for the workspace dialog; disposing the dialog ends the modal setVisible
 * call in buildLayout.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseWorkspaceListener implements ActionListener {

	private WorkspaceDialog dialog;

	CloseWorkspaceListener(WorkspaceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.dialog.dispose();
	}
}
