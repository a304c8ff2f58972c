package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the discount input dialog and stores the entered values
 */
final class DiscountEditor implements ActionListener {
	private DocumentFrameInitializer owner;

	DiscountEditor(final DocumentFrameInitializer owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		try {
			// The dialog opens with the current discount percent and amount.
			final DiscountDialog dialog = new DiscountDialog(owner.frame, owner.frame.messages, owner.frame.messages.getString("inputFrame.inputDiscount"), owner.frame.invoice.getDiscountPercent(), owner.frame.invoice.getDiscountAmount());
			dialog.buildLayout();
			// Cancelling leaves the invoice as it was and skips the refresh.
			if (!dialog.isConfirmed()) {
				return;
			}
			owner.frame.invoice.setDiscountPercent(dialog.getPercent());
			owner.frame.invoice.setDiscountAmount(dialog.getAmount());
			owner.frame.refresh();
		} catch (final Exception ex) {}
	}
}
