package com.garsazo.quickreceipt.report;

import javax.swing.table.DefaultTableModel;

/**
 * This class extends the DefaultTableModel class
 * and ensures that table cells cannot be edited
 * 
 */
final class NonEditableTableModel extends DefaultTableModel {

	/**
	 * Constructor
	 */
	NonEditableTableModel(SalesDashboard salesDashboard,Object[] columnNames, int initialRowCount){
		super(columnNames, 0);
	}

	/**
	 * All cells are not editable
	 */
	@Override
	public final boolean isCellEditable(int row, int column) {
		return false;
	}
	
	/**
	 * Assigns the cells to classes
	 */
	@Override
	public final Class getColumnClass(int column) {
		// The class comes from row 0; with no rows, or a null in that column of row 0,
		// the default column class is used.
		Object value = getRowCount() > 0 ? getValueAt(0, column) : null;
		return value != null ? value.getClass() : super.getColumnClass(column);
	}
}
