package com.garsazo.quickreceipt.app;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Makes the tendered field editable while its checkbox is selected
 */
final class FeeToggle implements ActionListener {
	private DocumentFrameInitializer owner;

	FeeToggle(final DocumentFrameInitializer owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		// feeCheck controls feeField. spareField holds the total, which is always shown.
		// Unchecking zeroes the tendered amount and locks the field.
		if (!owner.frame.feeCheck.isSelected()) {
			owner.frame.invoice.setShowTendered(false);
			owner.frame.feeField.setText("");
			owner.frame.invoice.setTendered(0.0);
			owner.frame.feeField.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
			owner.frame.feeField.setEditable(false);
		} else {
			// Checking only unlocks the field; tendered stays 0.0 until the verifier commits an
			// entry.
			owner.frame.invoice.setShowTendered(true);
			owner.frame.feeField.setBackground(Color.WHITE);
			owner.frame.feeField.setEditable(true);
		}
		owner.frame.refresh();
	}
}
