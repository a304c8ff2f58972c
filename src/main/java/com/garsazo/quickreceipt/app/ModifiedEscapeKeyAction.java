/*
 * Escape-key action for ModifiedConfirmDialog: closes it without reloading the document or saving
 * a copy.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ModifiedEscapeKeyAction extends AbstractAction {
	private ModifiedConfirmDialog dialog;

	ModifiedEscapeKeyAction(ModifiedConfirmDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent event) {
		this.dialog.dispose();
	}
}
