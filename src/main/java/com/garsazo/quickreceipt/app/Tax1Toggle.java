/*
 * Switches the invoice's first tax on or off from tax1Check. Ticking the box shows the tax,
 * recolours tax1Field and enables amountButton. Unticking it clears the field, zeroes the tax, its
 * amount and its percent, and disables the button. The frame is refreshed after either branch.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Listener for the first tax checkbox
 */
final class Tax1Toggle implements ActionListener {
	/**
	 * Same pattern as the discount toggle, bound to tax1Check and tax1Field and the first tax
	 * values.
	 */
	private DocumentFrameInitializer owner;
	private final JButton amountButton;

	Tax1Toggle(final DocumentFrameInitializer owner, final JButton amountButton) {
		this.owner = owner;
		this.amountButton = amountButton;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		if (owner.frame.tax1Check.isSelected()) {
			owner.frame.invoice.setShowTax(true);
			owner.frame.tax1Field.setBackground(ReceiptUtils.hexToColor("#FDFFD1"));
			amountButton.setEnabled(true);
		} else {
			owner.frame.invoice.setShowTax(false);
			owner.frame.tax1Field.setText("");
			owner.frame.invoice.setTax(0.0);
			owner.frame.invoice.setTaxAmount(0.0);
			owner.frame.invoice.setTaxPercent(0.0);
			// Reads the percent after it was set to 0.0, so this call must stay after the zeroing
			// above.
			owner.frame.showTax1Amount(owner.frame.invoice.getTaxPercent());
			owner.frame.tax1Field.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
			amountButton.setEnabled(false);
		}
		owner.frame.refresh();
	}
}
