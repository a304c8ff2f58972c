/*
 * Shifts each selected item-table row of the builder's frame one place up, then reselects the
 * moved rows.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Moves the selected rows up by one
 */
final class MoveUpListener implements ActionListener {
	private DocumentFrameBuilder2 owner;

	MoveUpListener(final DocumentFrameBuilder2 owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		final int[] indices = new int[owner.frame.indices.length];
		// The loop below uses this copy of the selection as it was at the click.
		System.arraycopy(owner.frame.indices, 0, indices, 0, owner.frame.indices.length);

		// The topmost row cannot move further up
		if (indices.length <= 0 || indices[0] <= 0) {
			return;
		}
		// Rows move top-down. For {2,3}, row 2 goes to 1 and then row 3 goes to 2. Bottom-up, the
		// row moved to index 2 would be moved again.
		for (int c = 0; c < indices.length; c++) {
			owner.frame.itemTableModel.moveRowUp(indices[c]);
		}
		owner.frame.itemTableModel.fireTableDataChanged();
		owner.frame.refresh();
		owner.frame.selectionModel.clearSelection();
		for (int c = 0; c < indices.length; c++) {
			// Each row is reselected at its new index, one above the old one.
			owner.frame.selectionModel.addSelectionInterval(indices[c] - 1, indices[c] - 1);
		}
	}
}
