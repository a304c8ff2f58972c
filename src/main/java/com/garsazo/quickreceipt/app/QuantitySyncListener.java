/*
 * Keeps the customer of the owner frame's document in step with its first address field. Every
 * text event on that field, whether an insertion, a removal or an attribute change, goes to one
 * private method that rewrites the matching customer value.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class QuantitySyncListener implements DocumentListener {
	private BaseDocumentFrame owner;

	QuantitySyncListener(BaseDocumentFrame owner) {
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
		// Mirrors address line 1: billing for "inv" and "rec", shipping for "pks". Other types
		// change nothing, and the match is case-sensitive.
		String dtype = owner.document.getType();
		switch (dtype) {
		case "inv":
			// Trimming runs on each event, so the customer value never keeps leading or trailing
			// spaces typed in the field.
			owner.document.getCustomer().setBillingAddress1(owner.addressField1.getText().trim());
			break;
		case "rec":
			owner.document.getCustomer().setBillingAddress1(owner.addressField1.getText().trim());
			break;
		case "pks":
			owner.document.getCustomer().setShippingAddress1(owner.addressField1.getText().trim());
			break;
		}
	}
}
