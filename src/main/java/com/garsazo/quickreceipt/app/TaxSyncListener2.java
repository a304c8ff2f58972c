/*
 * On each insert, removal or attribute change, writes the trimmed text of the email field into the
 * customer's email, keeping the document's customer equal to the field's current text.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class TaxSyncListener2 implements DocumentListener {
	private BaseDocumentFrame owner;

	TaxSyncListener2(BaseDocumentFrame owner) {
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
		owner.document.getCustomer().setEmail(owner.emailField.getText().trim());
	}
}
