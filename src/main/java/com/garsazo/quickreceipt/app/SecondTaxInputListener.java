/*
 * Reuses DiscountDialog with the tax title, prefilled with the receipt's second tax percent and
 * amount; on confirmation those two values are stored back and the frame is refreshed.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the tax input dialog for the second tax and stores the entered values
 */
final class SecondTaxInputListener implements ActionListener {
	private DocumentFrameBuilder owner;

	SecondTaxInputListener(final DocumentFrameBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		try {
			final DiscountDialog dialog = new DiscountDialog(owner.frame, owner.frame.messages, owner.frame.messages.getString("inputFrame.inputTax"), owner.frame.receipt.getTaxPercent2(), owner.frame.receipt.getTaxAmount2());
			dialog.buildLayout();
			// Cancelling returns before any setter, leaving the second tax as it was.
			if (!dialog.isConfirmed()) {
				return;
			}
			owner.frame.receipt.setTaxPercent2(dialog.getPercent());
			owner.frame.receipt.setTaxAmount2(dialog.getAmount());
			owner.frame.refresh();
		} catch (final Exception ex) {}
	}
}
