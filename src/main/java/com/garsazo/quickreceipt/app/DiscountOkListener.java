package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Accepts the discount dialog. Both fields are verified first, so text typed without leaving
 * the field is taken as well; a rejected entry keeps the dialog open.
 */
final class DiscountOkListener implements ActionListener {
	private DiscountDialog frame;

	DiscountOkListener(DiscountDialog frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		if (frame.percentField.isEnabled() && !frame.percentField.getInputVerifier().verify(frame.percentField)) {
			return;
		}
		if (frame.amountField.isEnabled() && !frame.amountField.getInputVerifier().verify(frame.amountField)) {
			return;
		}
		frame.confirmed = true;
		frame.dispose();
	}
}
