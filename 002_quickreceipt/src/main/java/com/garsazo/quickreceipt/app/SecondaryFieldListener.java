package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Field listener for the second line of a document address depending on the
 * document type
 */
final class SecondaryFieldListener implements DocumentListener {
	/** Reference to the parent frame */
	private DocumentFrame frame;

	/**
	 * Sole constructor
	 * 
	 * @param frame The parent frame
	 */
	SecondaryFieldListener(DocumentFrame frame) {
		this.frame = frame;
	}

	/* Track the address accordingly */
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
		// The type is compared as stored, without lower-casing. pks writes the second delivery
		// line, and rec and inv write the second address line. Other types change nothing.
		switch (frame.document.getDocumentType()) {
		case "pks":
			frame.document.getCustomer().setDeliveryAddress2(frame.address2Field.getText().trim());
			break;
		case "rec":
		case "inv":
			frame.document.getCustomer().setAddress2(frame.address2Field.getText().trim());
		}
	}
}
