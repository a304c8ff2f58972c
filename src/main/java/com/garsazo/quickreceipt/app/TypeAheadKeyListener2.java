package com.garsazo.quickreceipt.app;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Type-ahead keyboard listener. Allows the user to select the first table entry 
 * starting with the specified string.
 */
final class TypeAheadKeyListener2 extends KeyAdapter {
	/**
	 * The table.
	 */
	private final JTable table;
	/**
	 * The parent window.
	 */
	private CustomerListDialog owner;
	
	/**
	 * Selects the first table entry starting with the specified string.
	 * @param event the key event
	 * @see #table
	 */
	@Override
	public final void keyReleased(KeyEvent event) {
		// Only the single character of this key event is matched, lower-cased so the prefix test
		// ignores case.
		String chars = String.valueOf(event.getKeyChar()).toLowerCase();
		TableModel model = table.getModel();
		int ref = this.owner.selectedIndex;
		
		// Check if its the last row.
		if (this.owner.selectedIndex == (model.getRowCount() - 1)) {
			// From the last row the search wraps to the top: with ref at -1 the first loop scans
			// every row and the second scans none.
			ref = -1;
		}
		
		// Scanning starts after the current row, so pressing the same key again moves to the next
		// match.
		for (int i = (ref + 1); i < model.getRowCount(); i++) {
			// Matching is done against the text in model column 1.
			String s = model.getValueAt(i, 1) == null ? null : ((String) model.getValueAt(i, 1)).toLowerCase();
			
			if (s != null && s.startsWith(chars)) {
				// Remove the existing selection 
				// and highlight the new selection.
				table.getSelectionModel().clearSelection();
				// Column selection is cleared too, so only the new row stays highlighted.
				table.getColumnModel().getSelectionModel().clearSelection();
				table.setRowSelectionInterval(i, i);
				// Stored here so the next key press continues from this row.
				this.owner.selectedIndex = i;
				return;
			}
		}
		
		// Wrap-around pass over rows before the current one; the current row is not rechecked.
		// With 5 rows and row 2 selected, the order is 3, 4, 0, 1.
		for (int i = 0; i < ref; i++) {
			String s = model.getValueAt(i, 1) == null ? null : ((String) model.getValueAt(i, 1)).toLowerCase();
			
			if (s != null && s.startsWith(chars)) {
				// Remove the existing selection 
				// and highlight the new selection.
				table.getSelectionModel().clearSelection();
				table.getColumnModel().getSelectionModel().clearSelection();
				table.setRowSelectionInterval(i, i);
				this.owner.selectedIndex = i;
				return;
			}
		}
	}

	/**
	 * Builds a type-ahead keyboard listener for the specified window and table.
	 * @param owner the parent window
	 * @param table the table
	 */
	public TypeAheadKeyListener2(CustomerListDialog owner, JTable table) {
		this.owner = owner;
		this.table = table;
	}
}
