package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/* Track customer VAT registration number */
final class VatFieldListener implements DocumentListener {
	/** Reference to the parent frame */
	private DocumentFrame frame;
	
	/**
	 * Sole constructor
	 * @param frame	The parent frame
	 */
	VatFieldListener(DocumentFrame frame) {
		this.frame = frame;
	}

	/* Track the vat number */
	@Override
	public final void insertUpdate(DocumentEvent e) {
		// Insert, removal and attribute change all copy the full trimmed text. The stored VAT
		// number never carries leading or trailing spaces.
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
		frame.document.getCustomer().setVat(frame.vatField.getText().trim());
	}
}
