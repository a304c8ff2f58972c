package com.garsazo.quickreceipt.app;

import javax.swing.JTable;

/**
 * The dialog's table until createTablePane replaces it with a ResultTable2.
 */
final class PlaceholderTable extends JTable
{
	PlaceholderTable(CustomerListDialog dialog, int one, int two)
	{
		super(0, 5);
	}

	/**
	 * Gets scrollable tracks viewport height.
	 *
	 * @return the scrollable tracks viewport height
	 */
	public final boolean getScrollableTracksViewportHeight()
	{
		if (getPreferredSize().height < getParent().getHeight())
		{
			return true;
		}

		return false;
	}
}
