/*
 * Opens a DiscountDialog filled with the invoice's second tax percent and amount, under the same
 * inputFrame.inputTax title as the first tax. When the dialog is confirmed, it writes the dialog's
 * percent and amount to the second tax fields and refreshes the frame. Any exception is caught and
 * dropped silently.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the tax input dialog for the second tax and stores the entered values
 */
final class Tax2Editor implements ActionListener {
	private DocumentFrameInitializer owner;

	Tax2Editor(final DocumentFrameInitializer owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		try {
			final DiscountDialog dialog = new DiscountDialog(owner.frame, owner.frame.messages, owner.frame.messages.getString("inputFrame.inputTax"), owner.frame.invoice.getTaxPercent2(), owner.frame.invoice.getTaxAmount2());
			dialog.buildLayout();
			// A dialog that is not confirmed leaves the second tax unchanged.
			if (!dialog.isConfirmed()) {
				return;
			}
			owner.frame.invoice.setTaxPercent2(dialog.getPercent());
			owner.frame.invoice.setTaxAmount2(dialog.getAmount());
			owner.frame.refresh();
		} catch (final Exception ex) {}
	}
}
