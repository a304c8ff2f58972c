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

  RightMarginSpinnerListener(DesignFrame paramFrame, JSpinner paramJSpinner)
  {
    this.frame = paramFrame;
    this.spinner = paramJSpinner;
  }

  public final void stateChanged(ChangeEvent paramChangeEvent)
  {
    int currentMargin = this.frame.paper.getRightMargin();
    int newMargin = ((Integer)this.spinner.getValue()).intValue();
    // A top margin going from 5 to 8 gives a delta of 3, which is taken from the description
    // column's width.
    int delta = newMargin - currentMargin;
    // The description column absorbs the margin change
    Iterator localIterator = this.frame.lineItems.iterator();
    while (localIterator.hasNext())
    {
      LineItemField localColumnDef = (LineItemField)localIterator.next();
      if (localColumnDef.getCode().equalsIgnoreCase("lifDescription")) {
        localColumnDef.setWidth(localColumnDef.getWidth() - delta);
        break;
      }
    }
    this.frame.updateColumnWidths();

    // The old top margin stays on the paper until the delta has been applied.
    this.frame.paper.setRightMargin(newMargin);
  }
}
