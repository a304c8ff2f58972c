/*
 * Close button handler for the unregistered dialog; it only disposes the dialog passed to its
 * constructor.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UnregisteredCloseListener implements ActionListener {

	private UnregisteredDialog dlg = null;

	UnregisteredCloseListener(final UnregisteredDialog dlg) {
		this.dlg = dlg;
	}

	public final void actionPerformed(final ActionEvent evt) {
		dlg.dispose();
	}
}
