/*
 * Keeps the first tax's checkbox, its display field, its input button and the receipt's tax
 * settings in step: checking enables input, unchecking zeroes the stored tax values and locks the
 * button, and the frame is refreshed either way.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Listener for the first tax checkbox
 */
final class AmountToggleListener implements ActionListener {
	private DocumentFrameBuilder owner;
	private final JButton amountButton;

	AmountToggleListener(final DocumentFrameBuilder owner, final JButton amountButton) {
		this.owner = owner;
		this.amountButton = amountButton;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		if (owner.frame.ruleCheck5.isSelected()) {
			owner.frame.receipt.setShowTax(true);
			owner.frame.ruleField5.setBackground(ReceiptUtils.hexToColor("#FDFFD1"));
			amountButton.setEnabled(true);
		} else {
			owner.frame.receipt.setShowTax(false);
			owner.frame.ruleField5.setText("");
			// Tax, amount and percent are all zeroed, so TaxInputListener's dialog opens prefilled
			// with zeros when the box is checked again.
			owner.frame.receipt.setTax(0.0);
			owner.frame.receipt.setTaxAmount(0.0);
			owner.frame.receipt.setTaxPercent(0.0);
			owner.frame.showTax1(owner.frame.receipt.getTaxPercent());
			owner.frame.ruleField5.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
			amountButton.setEnabled(false);
		}
		owner.frame.refresh();
	}
}
