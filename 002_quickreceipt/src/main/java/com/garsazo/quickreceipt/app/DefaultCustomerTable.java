package com.garsazo.quickreceipt.app;

import javax.swing.JTable;

/**
 * Initial customer table; replaced when the data grid is built.
 */
final class DefaultCustomerTable extends JTable {
  /**
   * Placeholder grid replaced in createTablePane. The dialog argument is not stored.
   */
  DefaultCustomerTable(CustomerListDialog CustomerTable, int rowCount, int colCount) {
    super(rowCount, colCount);
  }

  /**
   * Hack to allow the scroll pane to expand to fill the screen even if
   * the table is smaller.
   */
  public final boolean getScrollableTracksViewportHeight() {
    // While the rows are shorter than the viewport, the table stretches to fill it.
    if (getPreferredSize().height < getParent().getHeight()) {
      return true;
    }
    return false;
  }
}
