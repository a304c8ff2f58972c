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
			// Uses the same title key as the first tax, seeded with the second tax values.
			final DiscountDialog dialog = new DiscountDialog(owner.frame, owner.frame.messages, owner.frame.messages.getString("inputFrame.inputTax"), owner.frame.receipt.getTax2Percent(), owner.frame.receipt.getTax2Amount());
			dialog.buildLayout();
			// Cancelling leaves the second tax as it was.
			if (!dialog.isConfirmed()) {
				return;
			}
			owner.frame.receipt.setTax2Percent(dialog.getPercent());
			owner.frame.receipt.setTax2Amount(dialog.getAmount());
			owner.frame.refresh();
		} catch (final Exception ex) {}
	}
}
