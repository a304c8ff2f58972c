/*
 * Runs the "move up" command on the item table through LineItemStore, then selects the moved rows
 * again one index higher.
 */
package com.garsazo.quickreceipt.listeners;

import com.garsazo.quickreceipt.model.LineItemStore;

import java.util.ArrayList;

/**
 * Moves each selected line item one row up and keeps them selected. Nothing moves when the first
 * row is selected.
 */
final class MoveUpTask implements Runnable {
	private final ItemMenuListener menuListener;

	MoveUpTask(ItemMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	public final void run() {
		int[] rows = menuListener.itemTable.getSelectedRows();
		// Ascending order makes rows[0] the topmost selected row; if that row is already at 0, the
		// whole selection stays put.
		if (rows.length == 0 || rows[0] == 0) {
			return;
		}
		LineItemStore store = (LineItemStore) menuListener.itemTable.getModel();
		// Works top-down. With rows {1,2}, row 1 goes to 0 and then row 2 goes to 1. The block
		// stays together and each item keeps its own order.
		for (int i = 0; i < rows.length; i++) {
			rows[i] = move(store, rows[i], rows[i] - 1);
		}
		select(rows);
	}

	/**
	 * Removing first and then inserting at from-1 swaps the item with the row above it; the
	 * returned index is used to reselect it.
	 */
	private static int move(LineItemStore store, int from, int to) {
		ArrayList items = new ArrayList();
		items.add(store.getItem(from));
		store.removeItem(from);
		store.insertItems(items, to);
		return to;
	}

	private void select(int[] rows) {
		menuListener.itemTable.clearSelection();
		for (int row : rows) {
			menuListener.itemTable.addRowSelectionInterval(row, row);
		}
	}
}
