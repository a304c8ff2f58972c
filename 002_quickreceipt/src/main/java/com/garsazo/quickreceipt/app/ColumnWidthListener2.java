package com.garsazo.quickreceipt.app;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumnModel;

/**
 * Listener that reports the column widths of a table when they change.
 */
class ColumnWidthListener2 implements TableColumnModelListener {

	/**
	 * Table to listen to for column widths changed
	 */
	private JTable table;
	
	/**
	 * Constructor
	 * 
	 * @param pTable - Table that might be trying to change 
	 */
	public ColumnWidthListener2(JTable pTable) {
		this.table = pTable;
	}

	/**
	 * Whenever a column is added
	 */
	@Override
	public void columnAdded(TableColumnModelEvent pTblColModEvent) {
		;
	}

	/**
	 * Whenever a column is removed
	 */
	@Override
	public void columnRemoved(TableColumnModelEvent pTblColModEvent) {
		;
	}

	/**
	 * Whenever a column is moved
	 */
	@Override
	public void columnMoved(TableColumnModelEvent pTblColModEvent) {
		;
	}

	/**
	 * Whenever the column margin changes - 
	 * pass the widths to saveWidths.
	 */
	@Override
	public void columnMarginChanged(ChangeEvent pChEvt) {
		// Build a comma separated list of the widths.
		//
		TableColumnModel colModel = this.table.getColumnModel();

		// Leading comma, and a comma after each width: widths 80 and 120 give ",80,120,".
		String preference = ",";
		// Columns are read in view order, so after a column is moved the widths follow its new
		// on-screen place.
		int viewColCount = colModel.getColumnCount();

		for (int jValue = 0; jValue < viewColCount; jValue++) {
			int width = colModel.getColumn(jValue).getWidth();
			preference += width + ",";
		}

		// Width changes also fire this event, so it can run many times during one drag of a column
		// edge.
		saveWidths(preference);
	}

	/**
	 * Whenever the column selection changes
	 */
	@Override
	public void columnSelectionChanged(ListSelectionEvent pLSEvt) {
		;
	}

	/**
	 * Override with your own procedure.
	 * 
	 * @param pPreference - Persisted table preferences
	 */
	public void saveWidths(String pPreference) {
		// Does nothing here; a subclass overrides it to store the string.
		;
	}

	
} // class ColumnWidthListener2 implements TableColumnModelListener
