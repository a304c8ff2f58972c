/*
 * Closes the DiscountDialog and marks it unconfirmed; confirmed is cleared after dispose, so code
 * that reads it afterwards sees false.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseReceiptListener implements ActionListener {
	private DiscountDialog frame;

	CloseReceiptListener(DiscountDialog frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.frame.dispose();
		this.frame.confirmed = false;

	}

}
