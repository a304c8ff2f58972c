/*
 * On each insert, removal or attribute change, writes the trimmed text of the remarks field into
 * the remarks of the document's customer, keeping the model equal to the field.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ContactSyncListener2 implements DocumentListener {
	private BaseDocumentFrame owner;

	ContactSyncListener2(BaseDocumentFrame owner) {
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
