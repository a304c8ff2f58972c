/*
 * Reuses DiscountDialog with the tax title, prefilled with the receipt's first tax percent and
 * amount; on confirmation both values are stored back and the frame is refreshed.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the tax input dialog for the first tax and stores the entered values
 */
final class TaxInputListener implements ActionListener {
	private DocumentFrameBuilder owner;

	TaxInputListener(final DocumentFrameBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		try {
			final DiscountDialog dialog = new DiscountDialog(owner.frame, owner.frame.messages, owner.frame.messages.getString("inputFrame.inputTax"), owner.frame.receipt.getTaxPercent(), owner.frame.receipt.getTaxAmount());
			dialog.buildLayout();
			// Cancelling returns before any setter, so the first tax keeps its values.
			if (!dialog.isConfirmed()) {
				return;
			}
			owner.frame.receipt.setTaxPercent(dialog.getPercent());
			owner.frame.receipt.setTaxAmount(dialog.getAmount());
			owner.frame.refresh();
		} catch (final Exception ex) {}
	}
}
