/*
 * Action that disposes the folder management dialog it was built with; it does nothing else.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseFolderDialogAction extends AbstractAction {
	private FolderManagementDialog dialog;

	CloseFolderDialogAction(FolderManagementDialog frame) {
		super();
		this.dialog = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		dialog.dispose();
	}
}
