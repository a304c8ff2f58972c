/*
 * Stores the width string reported by its parent listener in the shared static
 * ItemListDialog.columnWidths, which the next table build restores.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.JTable;

final class ColumnWidthListener2 extends ColumnWidthListener3 {
    ColumnWidthListener2(ItemListDialog dialog, JTable table) {
        super(table);
    }

    @Override
    public final void onWidthsChanged(String widths) {
        ItemListDialog.columnWidths = widths;
    }
}
