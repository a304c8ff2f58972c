/*
 * Item table whose getScrollableTracksViewportHeight is true only while its preferred height is
 * below its parent's height, so a short list fills the viewport.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.JTable;

final class ItemTable extends JTable {
    ItemTable(ItemListDialog dialog, int rowCount, int columnCount) {
        super(0, 5);
    }

    public final boolean getScrollableTracksViewportHeight() {
        if (getPreferredSize().height < getParent().getHeight()) {
            return true;
        }

        return false;
    }
}
