/*
 * Stores the document table's column widths, in the string form ColumnWidthListener3 passes, in
 * MainFrame's static documentColumnWidths.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.JTable;

final class TableEditListener extends ColumnWidthListener3 {
    TableEditListener(MainFrame frame, JTable table) {
        super(table);
    }

    @Override
    public final void onWidthsChanged(String widths) {
        MainFrame.documentColumnWidths = widths;
    }
}
