/*
 * Shifts each selected item-table row of the builder's frame one place down, then reselects the
 * moved rows.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Moves the selected rows down by one
 */
final class MoveDownListener implements ActionListener {
	private DocumentFrameBuilder2 owner;

	MoveDownListener(final DocumentFrameBuilder2 owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		final int[] indices = new int[owner.frame.indices.length];
		// The loop below uses this copy of the selection as it was at the click.
		System.arraycopy(owner.frame.indices, 0, indices, 0, owner.frame.indices.length);
		// The selection must be ascending, so the last index is the lowest row. With 5 rows and
		// selection {1,4}, 4 ≥ 4 and nothing moves.
		if (indices.length <= 0 || indices[indices.length - 1] >= owner.frame.itemTableModel.getRows().size() - 1) {
			return;
		}
		// Rows move bottom-up. For {1,2}, row 2 goes to 3 and then row 1 goes to 2. Top-down, the
		// row moved to index 2 would be moved again.
		for (int c = indices.length - 1; c >= 0; c--) {
			owner.frame.itemTableModel.moveRowDown(indices[c]);
		}
		owner.frame.itemTableModel.fireTableDataChanged();
		owner.frame.refresh();
		owner.frame.selectionModel.clearSelection();
		for (int c = 0; c < indices.length; c++) {
			// Each row is reselected at its new index, one below the old one.
			owner.frame.selectionModel.addSelectionInterval(indices[c] + 1, indices[c] + 1);
		}
	}
}
