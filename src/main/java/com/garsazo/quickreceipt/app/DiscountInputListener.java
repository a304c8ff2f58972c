/*
 * Shows a DiscountDialog prefilled with the receipt's current discount percent and amount, and on
 * confirmation copies the dialog's percent and amount into the receipt and refreshes the frame.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the discount input dialog and stores the entered values
 */
final class DiscountInputListener implements ActionListener {
	private DocumentFrameBuilder owner;

	DiscountInputListener(final DocumentFrameBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		try {
			final DiscountDialog dialog = new DiscountDialog(owner.frame, owner.frame.messages, owner.frame.messages.getString("inputFrame.inputDiscount"), owner.frame.receipt.getDiscountPercent(), owner.frame.receipt.getDiscountAmount());
			dialog.buildLayout();
			// An unconfirmed dialog returns before any setter runs, so the receipt keeps its
			// earlier discount.
			if (!dialog.isConfirmed()) {
				return;
			}
			owner.frame.receipt.setDiscountPercent(dialog.getPercent());
			owner.frame.receipt.setDiscountAmount(dialog.getAmount());
			owner.frame.refresh();
		} catch (final Exception ex) {}
	}
}
