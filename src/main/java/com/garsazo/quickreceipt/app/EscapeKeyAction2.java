/*
 * Swing action that disposes the license details dialog; the dialog binds it to the Escape key on
 * its root pane.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeKeyAction2 extends AbstractAction {

	private LicenseDetailsDialog dlg = null;

	EscapeKeyAction2(final LicenseDetailsDialog dlg) {
		super();
		this.dlg = dlg;
	}

	public final void actionPerformed(final ActionEvent evt) {
		dlg.dispose();
	}
}
