package com.garsazo.quickreceipt.app;

import java.util.ArrayList;
import java.util.HashMap;

import com.garsazo.quickreceipt.support.Localizer;

/**
 * Line item table of the packing-list editor; the packing list has no highlighted total column.
 */
final class PackingListTableModel extends ReceiptTableModel {
	PackingListTableModel(BaseDocumentFrame frame, Localizer messages, ArrayList items, HashMap<String, String> labels) {
		super(frame, messages, items, labels, false);
	}
}
