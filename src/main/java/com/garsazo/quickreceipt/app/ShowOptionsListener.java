/*
 * Opens an ItemListDialog owned by the document frame, passing its messages, a true flag and the
 * current receipt's type, then initializes and shows it.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the options dialog for the current receipt
 */
final class ShowOptionsListener implements ActionListener {

	private DocumentFrameBuilder owner;

	ShowOptionsListener(final DocumentFrameBuilder owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
		final ItemListDialog dialog = new ItemListDialog(owner.frame, owner.frame.messages, true, owner.frame.receipt.getType());
		dialog.initAndShow();
	}
}
