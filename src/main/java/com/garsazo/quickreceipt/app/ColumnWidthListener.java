package com.garsazo.quickreceipt.app;

import javax.swing.JTable;

/**
 * Stores changed column widths of the customer table.
 */

final class ColumnWidthListener extends ColumnWidthListener3
{
	ColumnWidthListener(CustomerListDialog dialog, JTable t)
	{
		super(t);
	}

	/**
	 * Handles widths changed.
	 *
	 * @param widthStr    the width str
	 */
	@Override
	public final void onWidthsChanged(final String widthStr)
	{
		// Stored statically, so the next customer dialog starts with these widths.
		CustomerListDialog.setColumnWidths(widthStr);
	}
}
