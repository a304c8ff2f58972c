package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the options dialog for the current invoice
 */
final class OpenSettingsListener2 implements ActionListener {

	private DocumentFrameInitializer owner;

	OpenSettingsListener2(final DocumentFrameInitializer owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
		// Each click builds a new dialog from the invoice's current options. No refresh follows
		// here.
		final ItemListDialog dialog = new ItemListDialog(owner.frame, owner.frame.messages, true, owner.frame.invoice.getType());
		dialog.initAndShow();
	}
}
