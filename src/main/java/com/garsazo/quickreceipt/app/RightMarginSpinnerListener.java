/*
 * Applies right-margin spinner changes to the design frame's paper and offsets each change against
 * the width of the description column.
 */
package com.garsazo.quickreceipt.app;

import java.util.Iterator;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.garsazo.quickreceipt.model.LineItemField;

final class RightMarginSpinnerListener
  implements ChangeListener
{
  private DesignFrame frame;
  private final JSpinner spinner;

  RightMarginSpinnerListener(DesignFrame frame, JSpinner spinner)
  {
    this.frame = frame;
    this.spinner = spinner;
  }

  public final void stateChanged(ChangeEvent event)
  {
    int currentMargin = this.frame.paper.getRightMargin();
    int newMargin = ((Integer)this.spinner.getValue()).intValue();
    // The delta is taken against the margin before it is updated below: going from 10 to 15 gives
    // 5, and the description narrows by 5.
    int delta = newMargin - currentMargin;
    // The description column absorbs the margin change
    Iterator iterator = this.frame.lineItems.iterator();
    // Only the first field whose code is lifDescription, in any case, is changed. Without one, no
    // width changes but the margin still does.
    while (iterator.hasNext())
    {
      LineItemField lineItem = (LineItemField)iterator.next();
      if (lineItem.getCode().equalsIgnoreCase("lifDescription")) {
        lineItem.setWidth(lineItem.getWidth() - delta);
        break;
      }
    }
    this.frame.updateColumnWidths();

    // Must follow the delta; setting the margin first would make every delta zero.
    this.frame.paper.setRightMargin(newMargin);
  }
}
