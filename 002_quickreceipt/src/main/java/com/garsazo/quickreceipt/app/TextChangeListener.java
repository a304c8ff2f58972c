/*
 * Mirrors every edit of the frame's comment area into the receipt's comment and then refreshes the
 * frame.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class TextChangeListener implements DocumentListener {
	
	TextChangeListener(ReceiptStep obj) {
		owner = obj;
	}

	@Override
	public final void insertUpdate(DocumentEvent e) {
		syncText();
	}

	@Override
	public final void removeUpdate(DocumentEvent e) {
		syncText();
	}

	@Override
	public final void changedUpdate(DocumentEvent e) {
		syncText();
	}

	/**
	 * All three document events take this path, so each insertion or removal triggers its own
	 * refresh.
	 */
	private void syncText() {
		//Set document field using value of data entry field
		owner.frame.receipt.setComment(owner.frame.commentArea.getText());
		owner.frame.refresh();
	}

	private ReceiptStep owner;
}
