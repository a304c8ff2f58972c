/*
 * Reacts to the surchargeCheck box of the document frame by switching the invoice's discount on or
 * off. Ticking it shows the discount, recolours surchargeField and enables the given discount
 * button. Unticking it clears the field, zeroes the discount, its amount and percent, and disables
 * the button.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Listener for the discount checkbox
 */
final class SurchargeToggle implements ActionListener {
	private DocumentFrameInitializer owner;
	private final JButton discountButton;

	SurchargeToggle(final DocumentFrameInitializer owner, final JButton discountButton) {
		this.owner = owner;
		this.discountButton = discountButton;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		if (owner.frame.surchargeCheck.isSelected()) {
			owner.frame.invoice.setShowDiscount(true);
			owner.frame.surchargeField.setBackground(ReceiptUtils.hexToColor("#FDFFD1"));
			discountButton.setEnabled(true);
		} else {
			owner.frame.invoice.setShowDiscount(false);
			owner.frame.surchargeField.setText("");
			owner.frame.invoice.setDiscount(0.0);
			owner.frame.invoice.setDiscountAmount(0.0);
			owner.frame.invoice.setDiscountPercent(0.0);
			// Passes the percent read back after it was set to 0.0, so this call must stay below
			// the zeroing.
			owner.frame.showDiscountAmount(owner.frame.invoice.getDiscountPercent());
			owner.frame.surchargeField.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
			discountButton.setEnabled(false);
		}
		// Runs after either branch, so every click refreshes the frame.
		owner.frame.refresh();
	}
}
