/*
 * Copies the VAT field into the billing VAT of the document's customer on every insert, removal or
 * attribute change, trimming surrounding whitespace, so the model keeps matching the field's
 * current text.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DiscountSyncListener implements DocumentListener {
	private BaseDocumentFrame owner;

	DiscountSyncListener(BaseDocumentFrame owner) {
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
		owner.document.getCustomer().setBillingVat(owner.vatField.getText().trim());
	}
}
