/*
 * Listens to the left-margin spinner of a design frame. It keeps the line-item layout in step by
 * giving or taking the margin change from the description column. It then tells the frame to
 * recompute column widths and stores the new margin on the paper.
 */
package com.garsazo.quickreceipt.app;

import java.util.Iterator;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.garsazo.quickreceipt.model.LineItemField;

final class LeftMarginSpinnerListener
  implements ChangeListener
{
  private DesignFrame frame;
  private final JSpinner spinner;

  LeftMarginSpinnerListener(DesignFrame frame, JSpinner spinner)
  {
    this.frame = frame;
    this.spinner = spinner;
  }

  public final void stateChanged(ChangeEvent event)
  {
    int currentMargin = this.frame.paper.getLeftMargin();
    int newMargin = ((Integer)this.spinner.getValue()).intValue();
    // The paper still holds the old margin at this point, because it is only updated on the last
    // line. That is what makes the delta a real difference.
    int delta = newMargin - currentMargin;
    // The description column absorbs the margin change
    Iterator iterator = this.frame.lineItems.iterator();
    while (iterator.hasNext())
    {
      LineItemField column = (LineItemField)iterator.next();
      if (column.getCode().equalsIgnoreCase("lifDescription")) {
        // Only the first column whose code is "lifDescription" (in any case) changes width.
        // Raising the margin from 20 to 25 shrinks that column from 200 to 195. If no such column
        // exists, only the margin changes.
        column.setWidth(column.getWidth() - delta);
        break;
      }
    }
    this.frame.updateColumnWidths();

    this.frame.paper.setLeftMargin(newMargin);
  }
}
