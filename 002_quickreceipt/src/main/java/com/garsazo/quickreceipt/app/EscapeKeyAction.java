package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Provides the ability to exit the dialog by hitting escape key.
 */
final class EscapeKeyAction extends AbstractAction {

	private ZoomPreferencesDialog dialog;

	EscapeKeyAction(ZoomPreferencesDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Same as Cancel: closes the dialog without saving and clears saved.
	 */
	public final void actionPerformed(ActionEvent evt) {
		dialog.dispose();
		dialog.saved = false;
	}

}
