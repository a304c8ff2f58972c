/*
 * Escape-key action for PasswordDialog: it clears the dialog's saved flag and then disposes it, so
 * the caller sees the entry as not saved.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for the escape key.
 */
final
class CancelAction
extends AbstractAction {
	CancelAction(final PasswordDialog passDialog) {
		super();
		this.passDialog = passDialog;
	}

	public final void actionPerformed(final ActionEvent evt) {
		this.passDialog.saved = false;
		this.passDialog.dispose();
	}

	private PasswordDialog passDialog;
}
