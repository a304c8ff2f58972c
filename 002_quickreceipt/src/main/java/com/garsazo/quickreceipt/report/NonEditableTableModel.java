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
		// The class comes from row 0, so the model must have at least one row, with no null in
		// that column of row 0.
		return getValueAt(0, column).getClass();
	}
}
