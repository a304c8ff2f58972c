/*
 * Dismisses the add-workspace dialog as declined by clearing confirmed before dispose, so
 * isConfirmed reads false once the modal dialog returns.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddWorkspaceCancelListener implements ActionListener {

	private AddWorkspaceDialog dialog;

	AddWorkspaceCancelListener(AddWorkspaceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.confirmed = false;
		dialog.dispose();
	}
}
