/*
 * Delete button of the item table, reached through the document frame initializer. It works on the
 * indices the frame has stored for the selected rows.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Deletes the selected rows and refreshes the frame
 */
final class ClearRowsListener implements ActionListener {
	private DocumentFrameInitializer owner;

	ClearRowsListener(final DocumentFrameInitializer owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		owner.frame.itemTableModel.deleteRows(owner.frame.indices);
		// Fired after the deletion, so the table redraws with only the remaining rows.
		owner.frame.itemTableModel.fireTableDataChanged();
		owner.frame.refresh();
	}
}
