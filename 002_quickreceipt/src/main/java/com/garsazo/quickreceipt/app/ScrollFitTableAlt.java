/*
 * Behaves exactly like ScrollFitTable: it has 0 rows and 5 columns whatever arguments are passed,
 * and it tracks the viewport height only while its preferred height is below the parent's height.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.JTable;

final class ScrollFitTableAlt extends JTable {

    ScrollFitTableAlt(ItemListDialog owner, int rows, int col) {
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
