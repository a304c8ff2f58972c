/*
 * Stores each column-width string reported for the table in ReportDialog's static savedColumns
 * field, shared by all dialogs.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.JTable;

final class DirectoryChangeHandler extends ColumnWidthListener3 {
	@Override
	public final void onWidthsChanged(String widthData) {
		ReportDialog.savedColumns = widthData;
	}

	DirectoryChangeHandler(ReportDialog dialog, JTable table) {
		super(table);
	}
}
