/*
 * Escape-key action for the workspace dialog, registered in its root pane action map; it simply
 * disposes the dialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseWorkspaceAction extends AbstractAction {

	private WorkspaceDialog dialog;

	CloseWorkspaceAction(WorkspaceDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.dialog.dispose();
	}
}
