/*
 * Opens the customer list dialog for the document's type and calls the document frame's refresh
 * right after display returns.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowCustomerListAction implements ActionListener {
	private BaseDocumentFrame owner;

	ShowCustomerListAction(BaseDocumentFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		CustomerListDialog dialog = new CustomerListDialog(owner, owner.messages, true, owner.document.getType());
		dialog.display();
		owner.refresh();
	}
}
