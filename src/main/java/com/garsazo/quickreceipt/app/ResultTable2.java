package com.garsazo.quickreceipt.app;

import javax.swing.JTable;

/**
 * Customer table that fills the viewport height when it has few rows.
 */

final class ResultTable2 extends JTable
{
	ResultTable2(CustomerListDialog dialog, int one, int two)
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
		// Stretches to fill the viewport when it has fewer rows than fit, so the space below
		// belongs to the table.
		if (getPreferredSize().height < getParent().getHeight())
		{
			return true;
		}

		return false;
	}
}
