package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/* Field listener for customer name */
final class TextUpdateListener implements DocumentListener {
	/** Reference to the parent frame */
	private DocumentFrame frame;
	
	/**
	 * Sole constructor
	 * @param frame	The parent frame
	 */
	TextUpdateListener(DocumentFrame frame) {
		this.frame = frame;
	}
	
	/* Update the customer name field properly */
	@Override
	public final void insertUpdate(DocumentEvent e) {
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
		frame.document.getCustomer().setName(frame.customerNameField.getText().trim());
	}
}
