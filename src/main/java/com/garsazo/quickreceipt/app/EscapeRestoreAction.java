/*
 * Escape-key action for the restore dialog that disposes it and then sets its fileValid flag to
 * false, the same end state the restore cancel listener leaves.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeRestoreAction extends AbstractAction {
	@Override
	public final void actionPerformed(ActionEvent e) {
		this.dialog.dispose();
		this.dialog.fileValid = false;
	}

	private RestoreDialog dialog;

	EscapeRestoreAction(RestoreDialog dialog) {
		this.dialog = dialog;
	}
}
