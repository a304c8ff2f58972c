/*
 * A table that stretches to fill its viewport while its preferred height is below the parent's,
 * and scrolls once the rows are taller. The constructor ignores its arguments and always creates 0
 * rows and 5 columns.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.JTable;

final class ScrollFitTable extends JTable {

    ScrollFitTable(ItemListDialog owner, int rows, int col) {
        super(0, 5);
    }

    @Override
    public final boolean getScrollableTracksViewportHeight() {
        if (getPreferredSize().height < getParent().getHeight()) {
            return true;
        }
        return false;
    }
}
