/*
 * Switches the DiscountDialog to amount entry: the percent field is disabled and emptied, its
 * value is set to zero, and the amount field is enabled.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearAmountListener implements ActionListener {
	private DiscountDialog frame;

	ClearAmountListener(DiscountDialog frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.frame.percentField.setEnabled(false);

		this.frame.percentField.setText("");
		this.frame.percent = 0D;

		this.frame.amountField.setEnabled(true);
	}

}
