/*
 * Removes the rows at the frame's stored indices from the item table model, then clears the table
 * selection.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the selected rows and clears the selection
 */
final class RemoveSelectedListener2 implements ActionListener {
	private DocumentFrameBuilder2 owner;

	RemoveSelectedListener2(final DocumentFrameBuilder2 owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		owner.frame.itemTableModel.removeRows(owner.frame.indices);
		owner.frame.selectionModel.clearSelection();
		// Resetting to an empty array means a repeated click finds no old indices to remove again.
		owner.frame.indices = new int[0];
	}
}
