/*
 * Copies the bill-to field into the bill-to value of the document's customer whenever the field's
 * text is inserted, removed or changed, trimming surrounding whitespace so the model always
 * follows the field.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DescriptionSyncListener implements DocumentListener {
	private BaseDocumentFrame owner;

	DescriptionSyncListener(BaseDocumentFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void insertUpdate(DocumentEvent e) {
		syncModel();
	}

	@Override
	public final void removeUpdate(DocumentEvent e) {
		syncModel();
	}

	@Override
	public final void changedUpdate(DocumentEvent e) {
		syncModel();
	}

	private void syncModel() {
		owner.document.getCustomer().setBillTo(owner.billToField.getText().trim());
	}
}
