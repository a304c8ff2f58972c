package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that disposes the given folder management dialog when fired.
 */
final class CloseDialogAction extends AbstractAction {
	private FolderManagementDialog dialog;

	CloseDialogAction(FolderManagementDialog frame) {
		super();
		this.dialog = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		dialog.dispose();
	}
}
