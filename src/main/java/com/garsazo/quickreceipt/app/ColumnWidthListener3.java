/*
 * Watches a table's column model. Whenever a column margin changes, it joins the current column
 * widths into one comma-separated string and passes that string to a hook method.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumnModel;

class ColumnWidthListener3 implements TableColumnModelListener {
	private JTable table;

	public ColumnWidthListener3(JTable table) {
		this.table = table;
	}

	public void columnAdded(TableColumnModelEvent arg0) {
	}

	public void columnRemoved(TableColumnModelEvent arg0) {
	}

	public void columnMoved(TableColumnModelEvent arg0) {
	}

	public void columnMarginChanged(ChangeEvent arg0) {
		TableColumnModel columnModel = this.table.getColumnModel();

		int columnCount = columnModel.getColumnCount();

		// Starts with a comma and adds one after each width, so widths 120 and 80 give ",120,80,".
		String widths = ",";

		for (int j = 0; j < columnCount; j++) {
			widths = widths + columnModel.getColumn(j).getWidth() + ",";
		}

		onWidthsChanged(widths);
	}

	public void columnSelectionChanged(ListSelectionEvent arg0) {
	}

	/**
	 * Does nothing here; a subclass can override it to receive the width string.
	 */
	public void onWidthsChanged(String str) {
	}
}
