/*
 * Swing action bound to the Escape key that disposes the discount request dialog it was
 * constructed with.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeDismissAction extends AbstractAction {
	@Override
	public final void actionPerformed(ActionEvent e) {
		this.dialog.dispose();
	}

	private RequestDiscountDialog dialog;

	EscapeDismissAction(RequestDiscountDialog dialog) {
		this.dialog = dialog;
	}
}
