package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.JRadioButton;

import com.garsazo.quickreceipt.report.ColumnDef;

/**
 * When its radio button is selected, switches 58-wide paper to 80 and gives the 22-unit difference
 * to the description column.
 */
final class WideLayoutListener
  implements ItemListener
{
  private ReceiptDesignFrame frame;
  private final JRadioButton button;

  WideLayoutListener(ReceiptDesignFrame paramFrame, JRadioButton paramJRadioButton)
  {
    this.frame = paramFrame;
    this.button = paramJRadioButton;
  }

  public final void itemStateChanged(ItemEvent paramItemEvent)
  {
    if (this.button.isSelected()) {
      // The change happens only from width 58, so repeated events cannot widen the column twice.
      if (this.frame.paper.getWidth() == 58)
      {
        this.frame.paper.setWidth(80);
        // Widen the description column to use the larger paper
        Iterator localIterator = this.frame.lineItems.iterator();
        while (localIterator.hasNext())
        {
          ColumnDef localColumnDef = (ColumnDef)localIterator.next();
          // Only the first entry of type column named lifDescription is changed.
          if ((localColumnDef.getType().equalsIgnoreCase("column")) && (localColumnDef.getName().equalsIgnoreCase("lifDescription"))) {
            localColumnDef.setWidth(localColumnDef.getWidth() + 22);
            break;
          }
        }
        this.frame.updateColumnWidths();
      }
    }
  }
}
