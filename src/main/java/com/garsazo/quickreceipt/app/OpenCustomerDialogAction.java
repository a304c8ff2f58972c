/*
 * Builds a new customer from the document frame's current field values and opens a customer dialog
 * to edit it. Each text is trimmed before it is set. The three address fields go to the billing or
 * the shipping address depending on the document type.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.model.Customer;

final class OpenCustomerDialogAction implements ActionListener {
	private BaseDocumentFrame owner;

	OpenCustomerDialogAction(BaseDocumentFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		Customer customer = new Customer();
		customer.setBillTo(owner.billToField.getText().trim());
		customer.setCustomerId(owner.customerIdField.getText().trim());
		customer.setBillingTel(owner.telField.getText().trim());
		customer.setEmail(owner.emailField.getText().trim());
		customer.setBillingVat(owner.vatField.getText().trim());
		customer.setRemarks(owner.remarksField.getText().trim());
		// address fields map by document type
		String dtype = owner.document.getType();
		// The type is compared in lower case, so INV and inv both match; for a type other than
		// inv, rec or pks, no address is copied at all.
		switch (dtype.toLowerCase()) {
		case "inv":
			customer.setBillingAddress1(owner.addressField1.getText().trim());
			customer.setBillingAddress2(owner.addressField2.getText().trim());
			customer.setBillingAddress3(owner.addressField3.getText().trim());
			break;
		case "rec":
			customer.setBillingAddress1(owner.addressField1.getText().trim());
			customer.setBillingAddress2(owner.addressField2.getText().trim());
			customer.setBillingAddress3(owner.addressField3.getText().trim());
			break;
		// For pks the same three fields fill the shipping address instead of the billing address.
		case "pks":
			customer.setShippingAddress1(owner.addressField1.getText().trim());
			customer.setShippingAddress2(owner.addressField2.getText().trim());
			customer.setShippingAddress3(owner.addressField3.getText().trim());
			break;
		}
		// CustomerDialog needs a CustomerListDialog instance as its controller.
		CustomerDialog dialog = new CustomerDialog(new CustomerListDialog(owner, owner.messages), owner,
				owner.messages, customer);
		dialog.buildUi();
	}
}
