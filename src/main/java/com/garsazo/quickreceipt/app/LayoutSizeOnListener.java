/*
 * When its radio button becomes selected while the paper is 58 wide, switches the frame's paper to
 * 80 and widens the first description column by the same 22. It then has the frame recompute its
 * column widths.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.JRadioButton;

import com.garsazo.quickreceipt.model.LineItemField;

final class LayoutSizeOnListener
  implements ItemListener
{
  private DesignFrame frame;
  private final JRadioButton button;

  LayoutSizeOnListener(DesignFrame frame, JRadioButton button)
  {
    this.frame = frame;
    this.button = button;
  }

  public final void itemStateChanged(ItemEvent event)
  {
    // itemStateChanged fires on deselection as well, so this check limits the work to the moment
    // the button becomes selected.
    if (this.button.isSelected()) {
      // Only a 58 width is converted, so selecting again at 80 cannot widen the column twice.
      if (this.frame.paper.getPaperWidth() == 58)
      {
        this.frame.paper.setPaperWidth(80);
        // Widen the description column to use the larger paper
        Iterator iterator = this.frame.lineItems.iterator();
        while (iterator.hasNext())
        {
          LineItemField column = (LineItemField)iterator.next();
          if ((column.getType().equalsIgnoreCase("column")) && (column.getCode().equalsIgnoreCase("lifDescription"))) {
            // The added 22 equals 80 − 58; for example, a description column 30 wide becomes 52.
            column.setWidth(column.getWidth() + 22);
            // Only the first matching column is widened.
            break;
          }
        }
        // This runs even when no description column was found.
        this.frame.updateColumnWidths();
      }
    }
  }
}
