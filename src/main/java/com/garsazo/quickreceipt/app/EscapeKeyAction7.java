/*
 * Escape-key action for the password-change dialog; like its Cancel button, it closes the dialog
 * and leaves isSaved false.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeKeyAction7 extends AbstractAction {
	private PasswordChangeDialog2 dialog;

	EscapeKeyAction7(PasswordChangeDialog2 dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent event) {
		this.dialog.dispose();
		this.dialog.saved = false;
	}
}
