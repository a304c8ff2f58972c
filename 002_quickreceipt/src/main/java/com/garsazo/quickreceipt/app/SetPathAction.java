/*
 * Column-width listener for the item table that writes the width string to the static
 * ItemListDialog.columnWidths, a value shared by all dialog instances; the dialog argument is
 * unused.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.JTable;

final class SetPathAction extends ColumnWidthListener2 {
    SetPathAction(ItemListDialog d, JTable itemTable) {
        super(itemTable);
    }

    @Override
    public final void saveWidths(String str) {
        ItemListDialog.columnWidths = str;
    }
}
