/*
 * When its action fires, opens a NoteDialog for the owning step's frame, passing true as the
 * dialog's third argument, and displays it.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenDialogListener implements ActionListener {

	OpenDialogListener(ReceiptStep obj) {
		owner = obj;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		//Show note dialog
		NoteDialog commentDialog = new NoteDialog(owner.frame, owner.frame.messages, true);
		commentDialog.displayDialog();
	}

	private ReceiptStep owner;
}
