/*
 * Builds a new Customer from the form's trimmed field texts and passes it to a customer dialog,
 * apart from frame.document's own customer. The three address fields fill the billing address
 * lines for "inv" and "rec" and the delivery address lines for "pks".
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* Open a customer dialog filled with the current form data */
final class SaveRecordAction implements ActionListener {
	/** Reference to parent frame */
	private DocumentFrame frame;
	
	/**
	 * Sole constructor
	 * @param frame	The parent frame
	 */
	SaveRecordAction(DocumentFrame frame) {
		this.frame = frame;
	}

	/* Save current form data */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Name, telephone, email, VAT and remarks are copied for every document type; only the
		// address lines depend on the type.
		com.garsazo.quickreceipt.report.Customer customer = new com.garsazo.quickreceipt.report.Customer();
		customer.setName(frame.customerNameField.getText().trim());
		customer.setTel(frame.billingTelField.getText().trim());
		customer.setEmail(frame.emailField.getText().trim());
		customer.setVat(frame.vatField.getText().trim());
		customer.setRemarks(frame.remarksField.getText().trim());
		// The type is lowercased before matching, so "INV" is handled like "inv". Any other type
		// leaves all address lines unset.
		String type = frame.document.getDocumentType().toLowerCase();
		// Each hash case checks the string again with equals, because different strings can share
		// a hash code.
		switch (type.hashCode()) {
		case 104433:
			if (type.equals("inv")) {
				customer.setAddress1(frame.address1Field.getText().trim());
				customer.setAddress2(frame.address2Field.getText().trim());
				customer.setAddress3(frame.address3Field.getText().trim());
			}
			break;
		case 111064:
			if (type.equals("pks")) {
				customer.setDeliveryAddress1(frame.address1Field.getText().trim());
				customer.setDeliveryAddress2(frame.address2Field.getText().trim());
				customer.setDeliveryAddress3(frame.address3Field.getText().trim());
			}
			break;
		case 112784:
			if (type.equals("rec")) {
				customer.setAddress1(frame.address1Field.getText().trim());
				customer.setAddress2(frame.address2Field.getText().trim());
				customer.setAddress3(frame.address3Field.getText().trim());
			}
			break;
		default:
			break;
		}
		// CustomerDialog is an inner class, so it needs an enclosing CustomerListFrame instance to
		// be created.
		CustomerListFrame dummy = new CustomerListFrame(frame, frame.messages);
		CustomerDialog dialog = dummy.new CustomerDialog(frame, frame.messages, customer);
		dialog.buildUi();
	}
}
