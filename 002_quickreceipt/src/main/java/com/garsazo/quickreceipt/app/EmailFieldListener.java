package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/* Track customer email address */
final class EmailFieldListener implements DocumentListener {
	/** Reference to the parent frame */
	private DocumentFrame frame;
	
	/**
	 * Sole constructor
	 * @param frame	The parent frame
	 */
	EmailFieldListener(DocumentFrame frame) {
		this.frame = frame;
	}

	/* Track the customer email address */
	@Override
	public final void insertUpdate(DocumentEvent e) {
		// Insert, removal and attribute change all copy the full trimmed text. The stored email
		// address never carries leading or trailing spaces.
		syncField();
	}
	@Override
	public final void removeUpdate(DocumentEvent e) {
		syncField();
	}
	@Override
	public final void changedUpdate(DocumentEvent e) {
		syncField();
	}
	private void syncField() {
		frame.document.getCustomer().setEmail(frame.emailField.getText().trim());
	}
}
