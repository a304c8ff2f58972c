/*
 * Action listener that disposes the reinstall dialog it holds each time the component it listens
 * to fires an action.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseReinstallListener implements ActionListener {
	private ReinstallDialog dialog;

	CloseReinstallListener(ReinstallDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
