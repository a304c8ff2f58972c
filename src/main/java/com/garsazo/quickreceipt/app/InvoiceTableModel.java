/*
 * Gives the invoice editor its line item table model; all behaviour comes from ReceiptTableModel,
 * which receives every constructor argument unchanged.
 */
package com.garsazo.quickreceipt.app;

import java.util.ArrayList;
import java.util.HashMap;

import com.garsazo.quickreceipt.support.Localizer;

/**
 * Line item table of the invoice editor.
 */
final class InvoiceTableModel extends ReceiptTableModel {
	InvoiceTableModel(BaseDocumentFrame frame, Localizer messages, ArrayList items, HashMap<String, String> labels,
			boolean highlight) {
		super(frame, messages, items, labels, highlight);
	}
}
