/*
 * Five-column table, empty at start, that stretches to the viewport height while its rows are
 * shorter than the viewport and otherwise scrolls.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.JTable;

final class ScrollFillTable extends JTable
{
    ScrollFillTable(final MainFrame mainFrame,final int rows,final int modelFlag)
    {
        super(0,5);
    }
    public final boolean getScrollableTracksViewportHeight()
    {
        if(this.getPreferredSize().height<this.getParent().getHeight())
        {
            return true;
        }
        return false;
    }
}
