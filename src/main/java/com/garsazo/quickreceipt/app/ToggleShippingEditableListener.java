package com.garsazo.quickreceipt.app;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Makes the tendered field editable while its checkbox is selected
 */
final class ToggleShippingEditableListener implements ActionListener {
	private DocumentFrameBuilder owner;

	ToggleShippingEditableListener(final DocumentFrameBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		// ruleCheck7 controls ruleField8. ruleField7 holds the total, which is always shown.
		// Unchecking zeroes the tendered amount and locks the field.
		if (!owner.frame.ruleCheck7.isSelected()) {
			owner.frame.receipt.setShowTendered(false);
			owner.frame.ruleField8.setText("");
			owner.frame.receipt.setTendered(0.0);
			owner.frame.ruleField8.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
			owner.frame.ruleField8.setEditable(false);
		} else {
			// Checking only unlocks the field; tendered stays 0.0 until the verifier commits an
			// entry.
			owner.frame.receipt.setShowTendered(true);
			owner.frame.ruleField8.setBackground(Color.WHITE);
			owner.frame.ruleField8.setEditable(true);
		}
		owner.frame.refresh();
	}
}
