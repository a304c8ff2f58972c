/*
 * Swing action that disposes the reinstall dialog it was built with, for use through an input and
 * action map.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseReinstallAction extends AbstractAction {
	private ReinstallDialog dialog;

	CloseReinstallAction(ReinstallDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
