/*
 * Cancel action for the receipt window. It sets confirmed to false before disposing, so any code
 * that reads the flag after the window closes sees a cancel.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseDialogAction4 extends AbstractAction {
	CloseDialogAction4(ReceiptWindow paramReceiptWindow) {
		dialog = paramReceiptWindow;
	}

	public final void actionPerformed(ActionEvent paramActionEvent) {
		dialog.confirmed = false;
		dialog.dispose();
	}

	private ReceiptWindow dialog;
}
