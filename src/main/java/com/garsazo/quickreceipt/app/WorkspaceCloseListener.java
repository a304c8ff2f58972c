/*
 * Close button handler for the workspace dialog. Disposing the dialog returns control from its
 * modal buildLayout call.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WorkspaceCloseListener implements ActionListener {

	private WorkspaceDialog dialog;

	WorkspaceCloseListener(WorkspaceDialog v) {
		dialog = v;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		dialog.dispose();

	}
}
