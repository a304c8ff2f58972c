/*
 * Applies the discount check box state to the receipt and the form. Checking it enables the
 * discount and its edit button; clearing it disables the discount and resets all its values.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import com.garsazo.quickreceipt.listeners.ReceiptUtils;

final class DiscountToggleListener implements ActionListener {

	DiscountToggleListener(ReceiptStep obj, JButton button) {
		owner = obj;
		this.button = button;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if(owner.frame.discountBox.isSelected()) {
			owner.frame.receipt.setDiscountEnabled(true);
			owner.frame.discountBoxField.setBackground(ReceiptUtils.hexToColor("#FDFFD1"));
			button.setEnabled(true);
		} else {
			// Clearing zeroes the fixed discount, rate and amount, so showDiscount receives 0 and
			// shows the label without a percentage.
			owner.frame.receipt.setDiscountEnabled(false);
			owner.frame.discountBoxField.setText("");
			owner.frame.receipt.setFixedDiscount(0.0);
			owner.frame.receipt.setDiscountRate(0.0);
			owner.frame.receipt.setDiscountAmount(0.0);
			owner.frame.showDiscount(owner.frame.receipt.getDiscountAmount());
			owner.frame.discountBoxField.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
			button.setEnabled(false);
		}
		// Refresh runs in both branches, so the form reflects the change either way.
		owner.frame.refresh();
	}

	private ReceiptStep owner;
	private final JButton button;
}
