package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/* Track customer telephone number */
final class BillingTelFieldListener implements DocumentListener {
	/** Reference to the parent frame */
	private DocumentFrame frame;
	
	/**
	 * Sole constructor
	 * @param frame	The parent frame
	 */
	BillingTelFieldListener(DocumentFrame frame) {
		this.frame = frame;
	}
	
	/* Track the telephone number */
	@Override
	public final void insertUpdate(DocumentEvent e) {
		// Insert, removal and attribute change all copy the full trimmed text. The stored
		// telephone number never carries leading or trailing spaces.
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
		frame.document.getCustomer().setTel(frame.billingTelField.getText().trim());
	}
}
