/*
 * Recalculates the receipt's totals and writes each one into its field when that field's checkbox
 * is selected. The grand total is always written, and the panel's background task is started last.
 * Quantity decimals decide the number format used for the total quantity.
 */
package com.garsazo.quickreceipt.app;

import java.util.ArrayList;

import com.garsazo.quickreceipt.model.LineItem;
import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Recalculate totals shown within the receipt
 */
final class RefreshTotalsRunnable implements Runnable {
	private ReceiptEditorPanel owner;

	RefreshTotalsRunnable(final ReceiptEditorPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		/*
		 * Set correct number display format
		 */
		owner.receipt.calculateTotals();
		// The total quantity format uses as many decimals as the longest fractional part among the
		// non-empty items' quantities. Example: "2", "1.5" and "0.25" give the format "0.00"; with
		// no decimal points the format stays "0".
		int dotCount = 0;
		String numberFormat = "0";
		final ArrayList<LineItem> items = owner.document.getItems();
		for (final LineItem item : items) {
			final LineItem entry = item;
			if (!entry.isEmpty()) {
				final String price = entry.getQty();
				if (price.indexOf(".") >= 0) {
					// Digits after the point in the trimmed text: "3.125" has length 5 and the
					// point at 1, giving 3; "3." gives 0 and keeps the current format.
					final int price_dot_count = price.trim().length() - price.trim().indexOf(".") - 1;
					if (price_dot_count > dotCount) {
						dotCount = price_dot_count;
						numberFormat = "0.";
						for (int i = 0; i < dotCount; i++) {
							numberFormat += "0";
						}
					}
				}
			}
		}
		/*
		 * Update text fields according to their check boxes
		 */
		if (owner.ruleCheck1.isSelected()) {
			owner.ruleField1.setText(ReceiptUtils.formatNumber(owner.receipt.getTotalQty(), numberFormat, false));
		}
		if (owner.ruleCheck2.isSelected()) {
			owner.ruleField2.setText(ReceiptUtils.formatCurrency(owner.receipt.getSubtotal(), false));
		}

		if (owner.ruleCheck3.isSelected()) {
			owner.ruleField3.setText(ReceiptUtils.formatCurrency(owner.receipt.getDiscount(), false));
			owner.showDiscount(owner.receipt.getDiscountPercent());
		}
		if (owner.ruleCheck5.isSelected()) {
			owner.ruleField5.setText(ReceiptUtils.formatCurrency(owner.receipt.getTax(), false));
			owner.showTax1(owner.receipt.getTaxPercent());
		}
		if (owner.ruleCheck6.isSelected()) {
			owner.ruleField6.setText(ReceiptUtils.formatCurrency(owner.receipt.getTax2(), false));
			owner.showTax2(owner.receipt.getTaxPercent2());
		}
		owner.ruleField7.setText(ReceiptUtils.formatCurrency(owner.receipt.getGrandTotal(), false));
		if (owner.ruleCheck8.isSelected()) {
			owner.ruleField9.setText(ReceiptUtils.formatCurrency(owner.receipt.getChange(), false));
		}
		owner.startBackgroundTask();
	}
}
