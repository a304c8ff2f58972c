/*
 * Ties ruleCheck6 to the second tax: checking shows it, highlights ruleField6 and enables its
 * input button; unchecking clears the field, zeroes the second tax, amount and percent, greys the
 * field and disables the button.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Listener for the second tax checkbox
 */
final class TaxToggleListener implements ActionListener {
	private DocumentFrameBuilder owner;
	private final JButton taxButton;

	TaxToggleListener(final DocumentFrameBuilder owner, final JButton taxButton) {
		this.owner = owner;
		this.taxButton = taxButton;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		if (owner.frame.ruleCheck6.isSelected()) {
			owner.frame.receipt.setShowTax2(true);
			owner.frame.ruleField6.setBackground(ReceiptUtils.hexToColor("#FDFFD1"));
			taxButton.setEnabled(true);
		} else {
			owner.frame.receipt.setShowTax2(false);
			owner.frame.ruleField6.setText("");
			owner.frame.receipt.setTax2(0.0);
			owner.frame.receipt.setTaxAmount2(0.0);
			// Zeroing all three means SecondTaxInputListener's dialog opens with zeros if the box
			// is checked again.
			owner.frame.receipt.setTaxPercent2(0.0);
			owner.frame.showTax2(owner.frame.receipt.getTaxPercent2());
			owner.frame.ruleField6.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
			taxButton.setEnabled(false);
		}
		owner.frame.refresh();
	}
}
