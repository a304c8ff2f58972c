package com.garsazo.quickreceipt.app;

import javax.swing.JTable;

/**
 * Writes the shared static field, so widths are restored in the next dialog opened this run. The
 * string needs a leading separator.
 */
final class ColumnWidthListener extends ColumnWidthListener2 {

  ColumnWidthListener(CustomerListDialog owner, JTable table) {
    super(table);
  }

  /**
   * Sets the local reference to the column widths
   *
   * @param widthStr  Comma-delimited column widths.
   */
  public final void saveWidths(String widthStr) {
    /*
     * Save the column width dimensions to be restored when the customer
     * dialog is opened again.
     */
    CustomerListDialog.columnWidths = widthStr;
  }
}
