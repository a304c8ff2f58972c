/*
 * Ties the discount checkbox to the discount field, its input button and the receipt: checking
 * shows the discount and enables input, unchecking clears the field, zeroes the stored discount
 * values and disables the button.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Listener for the discount checkbox
 */
final class DiscountToggleListener implements ActionListener {
	private DocumentFrameBuilder owner;
	private final JButton discountButton;

	DiscountToggleListener(final DocumentFrameBuilder owner, final JButton discountButton) {
		this.owner = owner;
		this.discountButton = discountButton;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		if (owner.frame.ruleCheck3.isSelected()) {
			owner.frame.receipt.setShowDiscount(true);
			owner.frame.ruleField3.setBackground(ReceiptUtils.hexToColor("#FDFFD1"));
			discountButton.setEnabled(true);
		} else {
			owner.frame.receipt.setShowDiscount(false);
			owner.frame.ruleField3.setText("");
			owner.frame.receipt.setDiscount(0.0);
			owner.frame.receipt.setDiscountAmount(0.0);
			// With all three values at zero, showDiscount receives 0.0 and DiscountInputListener's
			// dialog opens with zeros if the box is checked again.
			owner.frame.receipt.setDiscountPercent(0.0);
			owner.frame.showDiscount(owner.frame.receipt.getDiscountPercent());
			owner.frame.ruleField3.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
			discountButton.setEnabled(false);
		}
		owner.frame.refresh();
	}
}
