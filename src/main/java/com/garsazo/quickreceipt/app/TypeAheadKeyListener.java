/*
 * Moves the table selection to the next row whose column-1 text starts with the typed character,
 * ignoring case. The search begins after the row stored in the report dialog's rowIndex and wraps
 * round to the top. A match updates rowIndex, so repeated presses of one key cycle through the
 * matching rows. Rows with null text are skipped, and when nothing matches the selection stays as
 * it is.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

final class TypeAheadKeyListener extends KeyAdapter {
	@Override
	public final void keyReleased(KeyEvent e) {
		String key = String.valueOf(e.getKeyChar()).toLowerCase();
		TableModel tm = this.table.getModel();
		int start = this.owner.rowIndex;
		// From the last row the first loop restarts at row 0 and the second loop does nothing. For
		// example, with 4 rows and rowIndex 3, start becomes -1, so rows 0 to 3 are scanned.
		if (this.owner.rowIndex == tm.getRowCount() - 1) {
			start = -1;
		}
		for (int i = start + 1; i < tm.getRowCount(); i++) {
			String name = (String) tm.getValueAt(i, 1);
			if (name != null) {
				name = name.toLowerCase();
				if (name.startsWith(key)) {
					this.table.getSelectionModel().clearSelection();
					this.table.getColumnModel().getSelectionModel().clearSelection();

					this.table.setRowSelectionInterval(i, i);
					this.owner.rowIndex = i;
					return;
				}
			}
		}
		// This wrap-around pass covers only the rows before start, so the current row is never
		// rechecked.
		for (int i = 0; i < start; i++) {
			String name = (String) tm.getValueAt(i, 1);
			if (name != null) {
				name = name.toLowerCase();
				if (name.startsWith(key)) {
					this.table.getSelectionModel().clearSelection();
					this.table.getColumnModel().getSelectionModel().clearSelection();

					this.table.setRowSelectionInterval(i, i);
					this.owner.rowIndex = i;
					return;
				}
			}
		}
	}

	private final JTable table;
	private ReportDialog owner;

	public TypeAheadKeyListener(ReportDialog reportFrame, JTable table) {
		this.owner = reportFrame;
		this.table = table;
	}
}
