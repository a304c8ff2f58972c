/*
 * When its radio button becomes selected, narrows the design frame's paper from 80 to 58 and
 * shrinks the description column by 22 to match, then refreshes the column widths. Paper of any
 * other width is left as it is.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.JRadioButton;

import com.garsazo.quickreceipt.model.LineItemField;

final class LayoutSizeOffListener
  implements ItemListener
{
  private DesignFrame frame;
  private final JRadioButton button;

  LayoutSizeOffListener(DesignFrame frame, JRadioButton button)
  {
    this.frame = frame;
    this.button = button;
  }

  public final void itemStateChanged(ItemEvent event)
  {
    // itemStateChanged fires on deselection too; the isSelected check limits the work to
    // selection.
    if (this.button.isSelected()) {
      if (this.frame.paper.getPaperWidth() == 80)
      {
        this.frame.paper.setPaperWidth(58);
        // Narrow the description column to fit the smaller paper
        Iterator iterator = this.frame.lineItems.iterator();
        while (iterator.hasNext())
        {
          LineItemField column = (LineItemField)iterator.next();
          // Type and code are compared ignoring case; only the first matching column is narrowed,
          // e.g. a width of 100 becomes 78.
          if ((column.getType().equalsIgnoreCase("column")) && (column.getCode().equalsIgnoreCase("lifDescription"))) {
            column.setWidth(column.getWidth() - 22);
            break;
          }
        }
        // Runs even when no description column was found.
        this.frame.updateColumnWidths();
      }
    }
  }
}
