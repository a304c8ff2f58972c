/*
 * Clear-all button of the item table, reached through the document frame initializer. A
 * confirmation dialog with localized text guards the table.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Clears all entries after confirmation
 */
final class ClearAllListener2 implements ActionListener {
	private DocumentFrameInitializer owner;

	ClearAllListener2(final DocumentFrameInitializer owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		final OptionDialog dialog = new OptionDialog(owner.frame, owner.frame.messages, owner.frame.messages.getString("documentFrame.clearAllEntries"), owner.frame.messages.getString("documentFrame.confirmation"));
		// YES_OPTION confirms. Any other result leaves the rows in place.
		if (dialog.show() == JOptionPane.YES_OPTION) {
			// Rows, selection and stored indices are reset together. After this, no stored index
			// points at a row that is gone.
			owner.frame.itemTableModel.clearRows();
			owner.frame.selectionModel.clearSelection();
			// An empty array, not null, so later uses of the indices see no selected rows.
			owner.frame.indices = new int[0];
		}
	}
}
