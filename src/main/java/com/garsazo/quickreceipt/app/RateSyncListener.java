/*
 * Writes the owner frame's second address field into the customer of its document on every change
 * to the field's text. The three listener callbacks share one private method that picks the
 * billing or shipping value by document type.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class RateSyncListener implements DocumentListener {
	private BaseDocumentFrame owner;

	RateSyncListener(BaseDocumentFrame owner) {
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
		// Mirrors address line 2: billing for "inv" and "rec", shipping for "pks". Other types
		// change nothing, and the match is case-sensitive.
		String dtype = owner.document.getType();
		switch (dtype) {
		case "inv":
			// Each keystroke rewrites the whole trimmed line, so typing "  Suite 4" stores "Suite
			// 4", and clearing the field stores "".
			owner.document.getCustomer().setBillingAddress2(owner.addressField2.getText().trim());
			break;
		case "rec":
			owner.document.getCustomer().setBillingAddress2(owner.addressField2.getText().trim());
			break;
		case "pks":
			owner.document.getCustomer().setShippingAddress2(owner.addressField2.getText().trim());
			break;
		}
	}
}
