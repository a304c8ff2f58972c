package com.garsazo.quickreceipt.listeners;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the line item popup menu of an ItemTable on the platform's popup trigger. A row that is
 * not yet selected becomes the selection first, so the menu acts on the row under the pointer.
 */
final class ItemTableMouseListener extends MouseAdapter {

	private final ItemTable itemTable;

	ItemTableMouseListener(ItemTable itemTable) {
		this.itemTable = itemTable;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		showPopup(e);
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	private void showPopup(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		int row = itemTable.rowAtPoint(e.getPoint());
		if (row >= 0 && !itemTable.isRowSelected(row)) {
			itemTable.setRowSelectionInterval(row, row);
		}
		itemTable.createPopupMenu();
		itemTable.popupMenu.show(itemTable, e.getX(), e.getY());
	}
}
