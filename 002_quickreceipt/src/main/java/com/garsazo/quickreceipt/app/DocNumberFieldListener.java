package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/* Listener to reflect document number changes */
final class DocNumberFieldListener implements DocumentListener {
	/** Reference to the parent frame */
	private DocumentFrame frame;
	
	/**
	 * Sole constructor
	 * @param frame	The parent frame
	 */
	DocNumberFieldListener(DocumentFrame frame) {
		this.frame = frame;
	}
	
	/* Update the document number field properly */
	@Override
	public final void insertUpdate(DocumentEvent e) {
		// All three callbacks store the full trimmed text. The document number follows the field
		// for typing, deletion and paste alike.
		frame.document.setDocumentNumber(frame.docNumberField.getText().trim());
	}
	@Override
	public final void removeUpdate(DocumentEvent e) {
		frame.document.setDocumentNumber(frame.docNumberField.getText().trim());
	}
	@Override
	public final void changedUpdate(DocumentEvent e) {
		frame.document.setDocumentNumber(frame.docNumberField.getText().trim());
	}
}
