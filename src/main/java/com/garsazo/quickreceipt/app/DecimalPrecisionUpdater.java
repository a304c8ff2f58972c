package com.garsazo.quickreceipt.app;

import java.util.ArrayList;

import com.garsazo.quickreceipt.model.LineItem;
import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Recalculates the total quantity shown within the packing list (the packing twin of
 * RefreshTotalsRunnable)
 */
final class DecimalPrecisionUpdater implements Runnable {
	private DocumentFrame2 owner;

	DecimalPrecisionUpdater(final DocumentFrame2 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// The widest count of digits after the dot among the quantities sets the number format,
		// e.g. "2.125" gives "0.000".
		int dotCount = 0;
		String numberFormat = "0";
		double totalQty = 0;
		final ArrayList<LineItem> items = owner.document.getItems();
		for (final LineItem item : items) {
			if (!item.isEmpty()) {
				totalQty += item.getQtyValue();
				final String qty = item.getQty();
				if (qty.indexOf(".") >= 0) {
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
		// As in the receipt and invoice totals, the total quantity is only overwritten while it is
		// shown; otherwise the stored value stays.
		if (owner.document2.isShowTotalQty()) {
			owner.document2.setTotalQty(totalQty);
			owner.totalQtyField.setText(ReceiptUtils.formatNumber(totalQty, numberFormat, false));
		}
		// Ends by rendering the preview again.
		owner.startImageLoader();
	}
}
