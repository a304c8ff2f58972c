package com.garsazo.quickreceipt.app;

import java.util.ArrayList;

import com.garsazo.quickreceipt.model.LineItem;
import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Recalculate totals shown within the invoice (the invoice twin of RefreshTotalsRunnable)
 */
final class RefreshTask3 implements Runnable {
	private InvoiceFrame owner;

	RefreshTask3(final InvoiceFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		/*
		 * Set correct number display format
		 */
		owner.invoice.computeTotals();
		int dotCount = 0;
		String numberFormat = "0";
		final ArrayList<LineItem> items = owner.document.getItems();
		for (final LineItem item : items) {
			if (!item.isEmpty()) {
				final String qty = item.getQty();
				if (qty.indexOf(".") >= 0) {
					// The widest count of digits after the dot among the quantities sets the
					// format, e.g. "2.125" gives "0.000".
					final int qtyDotCount = qty.trim().length() - qty.trim().indexOf(".") - 1;
					if (qtyDotCount > dotCount) {
						dotCount = qtyDotCount;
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
		if (owner.itemDiscountCheck.isSelected()) {
			owner.itemDiscountField.setText(ReceiptUtils.formatNumber(owner.invoice.getTotalQty(), numberFormat, false));
		}
		if (owner.invoiceDiscountCheck.isSelected()) {
			owner.invoiceDiscountField.setText(ReceiptUtils.formatCurrency(owner.invoice.getSubtotal(), false));
		}
		if (owner.surchargeCheck.isSelected()) {
			owner.surchargeField.setText(ReceiptUtils.formatCurrency(owner.invoice.getDiscount(), false));
			owner.showDiscountAmount(owner.invoice.getDiscountPercent());
		}
		if (owner.tax1Check.isSelected()) {
			owner.tax1Field.setText(ReceiptUtils.formatCurrency(owner.invoice.getTax(), false));
			owner.showTax1Amount(owner.invoice.getTaxPercent());
		}
		if (owner.tax2Check.isSelected()) {
			owner.tax2Field.setText(ReceiptUtils.formatCurrency(owner.invoice.getTax2(), false));
			owner.showTax2Amount(owner.invoice.getTaxPercent2());
		}
		// The total field has no checkbox and is always refreshed.
		owner.spareField.setText(ReceiptUtils.formatCurrency(owner.invoice.getGrandTotal(), false));
		if (owner.paymentCheck.isSelected()) {
			owner.paymentField.setText(ReceiptUtils.formatCurrency(owner.invoice.getChange(), false));
		}
		// Ends by rendering the preview again.
		owner.startCalculation();
	}
}
