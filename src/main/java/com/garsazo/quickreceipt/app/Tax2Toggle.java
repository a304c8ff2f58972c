/*
 * Switches the invoice's second tax on or off from tax2Check. Ticking the box shows the tax,
 * recolours tax2Field and enables taxButton. Unticking it clears the field, zeroes the second tax,
 * its amount and its percent, and disables the button. The frame is refreshed after either branch.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Listener for the second tax checkbox
 */
final class Tax2Toggle implements ActionListener {
	/**
	 * Same pattern as the first tax toggle, bound to tax2Check and tax2Field and the second tax
	 * values.
	 */
	private DocumentFrameInitializer owner;
	private final JButton taxButton;

	Tax2Toggle(final DocumentFrameInitializer owner, final JButton taxButton) {
		this.owner = owner;
		this.taxButton = taxButton;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		if (owner.frame.tax2Check.isSelected()) {
			owner.frame.invoice.setShowTax2(true);
			owner.frame.tax2Field.setBackground(ReceiptUtils.hexToColor("#FDFFD1"));
			taxButton.setEnabled(true);
		} else {
			owner.frame.invoice.setShowTax2(false);
			owner.frame.tax2Field.setText("");
			owner.frame.invoice.setTax2(0.0);
			owner.frame.invoice.setTaxAmount2(0.0);
			owner.frame.invoice.setTaxPercent2(0.0);
			// Reads the second percent after it was set to 0.0, so this call must stay below the
			// zeroing.
			owner.frame.showTax2Amount(owner.frame.invoice.getTaxPercent2());
			owner.frame.tax2Field.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
			taxButton.setEnabled(false);
		}
		owner.frame.refresh();
	}
}
