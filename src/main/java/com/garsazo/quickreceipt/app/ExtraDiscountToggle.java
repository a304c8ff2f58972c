/*
 * Ties the invoice's services value to the custom value check box. Unchecking hides services,
 * zeroes them and greys and locks the field. Checking shows services and unlocks the field. Both
 * branches then refresh the frame.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Makes the custom value field editable while its checkbox is selected
 */
final class ExtraDiscountToggle implements ActionListener {
	private DocumentFrameInitializer owner;

	ExtraDiscountToggle(final DocumentFrameInitializer owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		if (!owner.frame.extraDiscountCheck.isSelected()) {
			owner.frame.invoice.setShowServices(false);
			owner.frame.extraDiscountField.setText("");
			owner.frame.invoice.setServices(0.0);
			owner.frame.extraDiscountField.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
			owner.frame.extraDiscountField.setEditable(false);
		} else {
			owner.frame.invoice.setShowServices(true);
			owner.frame.extraDiscountField.setBackground(Color.WHITE);
			owner.frame.extraDiscountField.setEditable(true);
		}
		owner.frame.refresh();
	}
}
