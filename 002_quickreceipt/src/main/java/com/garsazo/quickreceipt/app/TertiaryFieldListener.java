package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Field listener for the third line of a document address depending on the
 * document type
 */
final class TertiaryFieldListener implements DocumentListener {
	/** Reference to the parent frame */
	private DocumentFrame frame;

	/**
	 * Sole constructor
	 * 
	 * @param frame The parent frame
	 */
	TertiaryFieldListener(DocumentFrame frame) {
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
		// The type is compared as stored, without lower-casing. pks writes the third delivery
		// line, and rec and inv write the third address line. Other types change nothing.
		switch (frame.document.getDocumentType()) {
		case "pks":
			frame.document.getCustomer().setDeliveryAddress3(frame.address3Field.getText().trim());
			break;
		case "rec":
		case "inv":
			frame.document.getCustomer().setAddress3(frame.address3Field.getText().trim());
		}
	}
}
