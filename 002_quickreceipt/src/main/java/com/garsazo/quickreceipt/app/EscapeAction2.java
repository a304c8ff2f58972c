/*
 * Escape-key action that UpdateDialog binds in its root pane: it clears the confirmed flag before
 * disposing, so Escape counts the same as Cancel.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Provides the action for the escape key.
 */
final
class EscapeAction2
extends AbstractAction {
	EscapeAction2(final UpdateDialog updateDialog) {
		super();
		this.updateDialog = updateDialog;
	}

	public final void actionPerformed(final ActionEvent evt) {
		this.updateDialog.confirmed = false;
		this.updateDialog.dispose();
	}

	private UpdateDialog updateDialog;
}
