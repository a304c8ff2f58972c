/*
 * Switches the DiscountDialog to percent entry: it enables the percent field, disables and empties
 * the amount field, and sets amount to zero.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetAmountListener implements ActionListener {
	private DiscountDialog frame;

	ResetAmountListener(DiscountDialog frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.frame.percentField.setEnabled(true);

		this.frame.amountField.setEnabled(false);

		this.frame.amountField.setText("");

		this.frame.amount = 0D;
	}

}
