package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listen for a change in the name field to synch to the document object.
 * 
 *
 */

final class NameSyncListener implements DocumentListener {
	private BaseDocumentFrame owner;

	/**
	 * Constructor.
	 * 
	 * @param owner - the containing frame
	 */

	NameSyncListener(BaseDocumentFrame owner) {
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

	/**
	 * Mirrors customerIdField, trimmed, into the customer id on every insert, remove or attribute
	 * change.
	 */
	private void syncModel() {
		owner.document.getCustomer().setCustomerId(owner.customerIdField.getText().trim());
	}
}
