package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/* Action to commit the edit of currently selected cell */
final class CommitCellEditAction extends AbstractAction {
	/** Reference to the parent frame */
	private DocumentFrame frame;

	/**
	 * Sole constructor
	 * 
	 * @param frame The parent frame
	 */
	CommitCellEditAction(DocumentFrame frame) {
		this.frame = frame;
	}

	/* Commit the cell edit action properly */
	@Override
	public final void actionPerformed(ActionEvent e) {
		int row = frame.contentLayout.getSelectedRow();
		int column = frame.contentLayout.getSelectedColumn();
		// With no selected cell the getters return -1. Editing then falls back to row 0 and column
		// 0.
		if (row < 0) {
			row = 0;
		}
		if (column < 0) {
			column = 0;
		}
		frame.contentLayout.editCellAt(row, column);
		frame.contentLayout.transferFocus();
	}
}
