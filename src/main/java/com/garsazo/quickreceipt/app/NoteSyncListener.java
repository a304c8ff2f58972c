/*
 * Copies the telephone field into the billing telephone of the document's customer on every
 * insert, removal or attribute change, trimming surrounding whitespace, so the model keeps
 * matching the field.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class NoteSyncListener implements DocumentListener {
	private BaseDocumentFrame owner;

	NoteSyncListener(BaseDocumentFrame owner) {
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
		owner.document.getCustomer().setBillingTel(owner.telField.getText().trim());
	}
}
