/*
 * Copies the remarks field into the document customer's remarks on every insert, removal or
 * attribute change, trimming surrounding whitespace, so the model keeps matching the field's
 * current text.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ContactSyncListener implements DocumentListener {
	private BaseDocumentFrame owner;

	ContactSyncListener(BaseDocumentFrame owner) {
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
		owner.document.getCustomer().setRemarks(owner.remarksField.getText().trim());
	}
}
