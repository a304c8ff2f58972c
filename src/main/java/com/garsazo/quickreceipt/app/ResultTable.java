/*
 * Five-column table, created with no rows, that stretches to fill the viewport height whenever its
 * rows are shorter than the parent.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.JTable;

final class ResultTable extends JTable {
	ResultTable(ReportDialog dialog, int capWidth, int prodWidth) {
		super(0, 5);
	}

	@Override
	public final boolean getScrollableTracksViewportHeight() {
		if (this.getPreferredSize().height < getParent().getHeight())
			return true;
		else
			return false;
	}
}
