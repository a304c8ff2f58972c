/*
 * Keeps the document's number equal to the trimmed text of the document number field, rewriting it
 * on each insert, removal or attribute change; for example, a field holding " A-12 " sets the
 * number A-12.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A {@link DocumentListener} to capture user changes to a document's
 * reference number.
 * 
 *
 */

final class ReferenceSyncListener implements DocumentListener {
	private BaseDocumentFrame owner;

	ReferenceSyncListener(BaseDocumentFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void insertUpdate(DocumentEvent e) {
		owner.document.setNumber(owner.docNumberField.getText().trim());
	}

	@Override
	public final void removeUpdate(DocumentEvent e) {
		owner.document.setNumber(owner.docNumberField.getText().trim());
	}

	@Override
	public final void changedUpdate(DocumentEvent e) {
		owner.document.setNumber(owner.docNumberField.getText().trim());
	}
}
