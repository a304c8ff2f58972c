package com.garsazo.quickreceipt.app;

import javax.swing.JTable;

final class CustomerTable extends JTable {

  CustomerTable(CustomerListDialog owner, int rowCount, int colCount) {
    super(rowCount, colCount);
  }

  /**
   * Hack to allow the scroll pane to expand to fill the screen even if
   * the table is smaller.
   */
  public final boolean getScrollableTracksViewportHeight() {
    // While the rows are shorter than the viewport, the table stretches to fill it. Otherwise the
    // table scrolls.
    if (getPreferredSize().height < getParent().getHeight()) {
      return true;
    }
    return false;
  }
}
