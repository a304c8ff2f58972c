/*
 * JTable created with no rows and five columns that stretches to the viewport height whenever its
 * preferred height is smaller than its parent's height.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.JTable;

@SuppressWarnings({ "serial" })
final class ScrollableTable extends JTable
{
  ScrollableTable(MainFrame factory, final int dateIndex, final int nameIndex)
  {
    super(0, 5);
  }

  @Override
  public final boolean getScrollableTracksViewportHeight()
  {
    if (getPreferredSize().height < getParent().getHeight())
    {
      return true;
    }

    return false;
  }

}
