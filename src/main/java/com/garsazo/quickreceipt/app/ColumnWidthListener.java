package com.garsazo.quickreceipt.app;

import javax.swing.JTable;

/**
 * Stores changed column widths of the customer table.
 */

final class ColumnWidthListener extends ColumnWidthListener3
{
	ColumnWidthListener(CustomerListDialog dialog, JTable table)
	{
		super(table);
	}

	/**
	 * Handles widths changed.
	 *
	 * @param widths    the comma-separated column widths
	 */
	@Override
	public final void onWidthsChanged(final String widths)
	{
		// Stored statically, so the next customer dialog starts with these widths.
		CustomerListDialog.setColumnWidths(widths);
	}
}
