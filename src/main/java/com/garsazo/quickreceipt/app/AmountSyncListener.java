/*
 * Copies the owner frame's third address field into the customer of its document whenever the
 * field's text changes. All three listener callbacks lead to one private method, so insertions,
 * removals and attribute changes are handled alike.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class AmountSyncListener implements DocumentListener {
	private BaseDocumentFrame owner;

	AmountSyncListener(BaseDocumentFrame owner) {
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
		// Mirrors address line 3: billing for "inv" and "rec", shipping for "pks". Other types
		// change nothing, and the match is case-sensitive.
		String dtype = owner.document.getType();
		switch (dtype) {
		case "inv":
			// The stored value is trimmed, so "  Main St " becomes "Main St", and a field emptied
			// by a removal sets an empty string.
			owner.document.getCustomer().setBillingAddress3(owner.addressField3.getText().trim());
			break;
		case "rec":
			owner.document.getCustomer().setBillingAddress3(owner.addressField3.getText().trim());
			break;
		case "pks":
			owner.document.getCustomer().setShippingAddress3(owner.addressField3.getText().trim());
			break;
		}
	}
}
