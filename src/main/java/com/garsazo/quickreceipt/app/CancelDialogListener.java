/*
 * Closes the discount request dialog when its cancel button fires, disposing the dialog it was
 * built with.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelDialogListener implements ActionListener {
	@Override
	public final void actionPerformed(ActionEvent e) {
		this.dialog.dispose();
	}

	private RequestDiscountDialog dialog;

	CancelDialogListener(RequestDiscountDialog dialog) {
		this.dialog = dialog;
	}
}
