package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.JRadioButton;

import com.garsazo.quickreceipt.model.LineItemField;

/**
 * When its radio button is selected, switches 58-wide paper to 80 and gives the 22-unit difference
 * to the description column.
 */
final class LayoutSizeOnListener
  implements ItemListener
{
  private DesignFrame frame;
  private final JRadioButton button;

  LayoutSizeOnListener(DesignFrame paramFrame, JRadioButton paramJRadioButton)
  {
    this.frame = paramFrame;
    this.button = paramJRadioButton;
  }

  public final void itemStateChanged(ItemEvent paramItemEvent)
  {
    if (this.button.isSelected()) {
      // The change happens only from width 58, so repeated events cannot widen the column twice.
      if (this.frame.paper.getPaperWidth() == 58)
      {
        this.frame.paper.setPaperWidth(80);
        // Widen the description column to use the larger paper
        Iterator localIterator = this.frame.lineItems.iterator();
        while (localIterator.hasNext())
        {
          LineItemField localColumnDef = (LineItemField)localIterator.next();
          // Only the first entry of type column named lifDescription is changed.
          if ((localColumnDef.getType().equalsIgnoreCase("column")) && (localColumnDef.getCode().equalsIgnoreCase("lifDescription"))) {
            localColumnDef.setWidth(localColumnDef.getWidth() + 22);
            break;
          }
        }
        this.frame.updateColumnWidths();
      }
    }
  }
}
