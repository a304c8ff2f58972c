/*
 * Escape-key action of NumberInputDialog. It clears confirmed before disposing, so isConfirmed
 * reports false after showDialog returns.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelNumberAction extends AbstractAction {
	private NumberInputDialog dialog;

	CancelNumberAction(NumberInputDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		this.dialog.confirmed = false;
		this.dialog.dispose();
	}
}
