/*
 * Runs the "move down" command on the item table through LineItemStore, then selects the moved
 * rows again at their new indices.
 */
package com.garsazo.quickreceipt.listeners;

import com.garsazo.quickreceipt.model.LineItemStore;

import java.util.ArrayList;

/**
 * Moves each selected line item one row down and keeps them selected. Nothing moves when the last
 * row is selected.
 */
final class MoveDownTask implements Runnable {
	private final ItemMenuListener menuListener;

	MoveDownTask(ItemMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	public final void run() {
		int[] rows = menuListener.itemTable.getSelectedRows();
		// getSelectedRows is in ascending order, so the last entry is the lowest selected row; if
		// it is already the table's last row, none of the selection moves.
		if (rows.length == 0 || rows[rows.length - 1] >= menuListener.itemTable.getRowCount() - 1) {
			return;
		}
		LineItemStore store = (LineItemStore) menuListener.itemTable.getModel();
		// Works from the bottom up. With rows {2,3}, row 3 goes to 4 first and then row 2 goes to
		// 3. Top-down, the item moved from 2 to 3 would be moved again to 4.
		for (int i = rows.length - 1; i >= 0; i--) {
			rows[i] = move(store, rows[i], rows[i] + 1);
		}
		select(rows);
	}

	/**
	 * Removes the item, then inserts it at to in the shortened list; the returned index becomes
	 * the item's new selected row.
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
