/*
 * Opens a DiscountDialog prefilled with the receipt's discount amount and rate. When the user
 * accepts, it writes both values back to the receipt and refreshes the frame.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DiscountEditListener implements ActionListener {

	DiscountEditListener(ReceiptStep obj) {
		owner = obj;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
    	// Exceptions from the dialog or the setters are swallowed, leaving any values set before
    	// the failure.
    	try {
			DiscountDialog discountDialog = new DiscountDialog(owner.frame, owner.frame.messages, owner.frame.messages.get("inputFrame.inputDiscount"), owner.frame.receipt.getDiscountAmount(), owner.frame.receipt.getDiscountRate());
			discountDialog.display();
			// A declined dialog returns before either setter runs, so the receipt keeps its
			// previous discount.
			if(discountDialog.isAccepted()==false) return;

			//OK discount has been returned
			owner.frame.receipt.setDiscountAmount(discountDialog.getDiscountAmount());
			owner.frame.receipt.setDiscountRate(discountDialog.getDiscountRate());
			owner.frame.refresh();
		} catch(Exception ex) {
			//Ignore
		}
	}

	private ReceiptStep owner;
}
