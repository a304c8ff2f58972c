/*
 * Close-button handler for UnregisteredDialog; it only disposes the dialog and reports nothing,
 * unlike the order listeners that call Analytics.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final
class CloseDialogListener
implements ActionListener {
	CloseDialogListener(
		final UnregisteredDialog Dialog) {
		this.Dialog	= Dialog;
	}

	public final void actionPerformed(final ActionEvent mesg) {
		this.Dialog.dispose();
	}

	private UnregisteredDialog Dialog;
}
