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

  LeftMarginSpinnerListener(DesignFrame paramFrame, JSpinner paramJSpinner)
  {
    this.frame = paramFrame;
    this.spinner = paramJSpinner;
  }

  public final void stateChanged(ChangeEvent paramChangeEvent)
  {
    int currentMargin = this.frame.paper.getLeftMargin();
    int newMargin = ((Integer)this.spinner.getValue()).intValue();
    // A margin going from 5 to 8 gives a delta of 3, so the description column loses 3; lowering
    // the margin widens it by the same amount.
    int delta = newMargin - currentMargin;
    // The description column absorbs the margin change
    Iterator localIterator = this.frame.lineItems.iterator();
    while (localIterator.hasNext())
    {
      LineItemField localColumnDef = (LineItemField)localIterator.next();
      // Unlike the paper-width listeners, this matches the name regardless of type.
      if (localColumnDef.getCode().equalsIgnoreCase("lifDescription")) {
        localColumnDef.setWidth(localColumnDef.getWidth() - delta);
        break;
      }
    }
    this.frame.updateColumnWidths();

    // The paper keeps the old margin until here, because the delta above is read from it.
    this.frame.paper.setLeftMargin(newMargin);
  }
}
