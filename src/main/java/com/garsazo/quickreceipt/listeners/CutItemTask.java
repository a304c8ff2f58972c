package com.garsazo.quickreceipt.listeners;

import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.model.LineItem;
import com.garsazo.quickreceipt.model.LineItemStore;

import java.util.ArrayList;

/**
 * Copies the selected line items into MainFrame.copiedItems, as CopyItemTask does, and removes
 * them from the table. With nothing selected the copied list is left as it is.
 */
final class CutItemTask implements Runnable {
	private final ItemMenuListener menuListener;

	CutItemTask(ItemMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	public final void run() {
		int[] rows = menuListener.itemTable.getSelectedRows();
		if (rows.length == 0) {
			return;
		}
		LineItemStore store = (LineItemStore) menuListener.itemTable.getModel();
		MainFrame.copiedItems = new ArrayList();
		for (int row : rows) {
			MainFrame.copiedItems.add(LineItem.copy(store.getItem(row)));
		}
		store.removeItems(rows);
	}
}
