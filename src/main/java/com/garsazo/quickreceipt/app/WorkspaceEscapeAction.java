/*
 * Bound to Escape in the workspace dialog's root pane; disposes the dialog the same way the Close
 * button does.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class WorkspaceEscapeAction extends AbstractAction {

	private WorkspaceDialog dialog;

	WorkspaceEscapeAction(WorkspaceDialog v) {
		dialog = v;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
