package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/* Action to commit the edit of currently selected cell */
final class CommitCellEditAction extends AbstractAction {
	/** Reference to the parent frame */
	private BaseDocumentFrame frame;

	/**
	 * Sole constructor
	 * 
	 * @param frame The parent frame
	 */
	CommitCellEditAction(BaseDocumentFrame frame) {
		this.frame = frame;
	}

	/* Commit the cell edit action properly */
	@Override
	public final void actionPerformed(ActionEvent e) {
		int row = frame.itemTable.getSelectedRow();
		int column = frame.itemTable.getSelectedColumn();
		// With no selected cell the getters return -1. Editing then falls back to row 0 and column
		// 0.
		if (row < 0) {
			row = 0;
		}
		if (column < 0) {
			column = 0;
		}
		frame.itemTable.editCellAt(row, column);
		frame.itemTable.transferFocus();
	}
}
