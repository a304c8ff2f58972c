/*
 * Escape-key action for the customer dialog; like the cancel button, it stores the window size,
 * disposes the dialog and clears saved.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseAction extends AbstractAction {
	private CustomerDialog dialog;

	CloseAction(CustomerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.dialog.saveWindowSize();
		this.dialog.dispose();
		this.dialog.saved = false;
	}
}
