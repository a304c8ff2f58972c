/*
 * Runs the "move to top" command on the item table through LineItemStore, then selects the moved
 * items again as rows 0 to n-1.
 */
package com.garsazo.quickreceipt.listeners;

import com.garsazo.quickreceipt.model.LineItemStore;

import java.util.ArrayList;

/**
 * Moves the selected line items to the top of the table, in their order, and keeps them selected.
 */
final class MoveTopTask implements Runnable {
	private final ItemMenuListener menuListener;

	MoveTopTask(ItemMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	/**
	 * An empty selection runs no moves, but select still clears the table selection.
	 */
	public final void run() {
		int[] rows = menuListener.itemTable.getSelectedRows();
		LineItemStore store = (LineItemStore) menuListener.itemTable.getModel();
		// Works in ascending order. Each earlier move takes a row from above rows[i] and inserts
		// it above, so rows[i] still points at its item. With rows {2,4}, row 2 goes to 0, then
		// row 4 goes to 1.
		for (int i = 0; i < rows.length; i++) {
			rows[i] = move(store, rows[i], i);
		}
		select(rows);
	}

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
