/*
 * A double click on the category list acts as a click on the panel's edit button, but only when
 * the selection is non-empty and the first selected entry's text is not empty.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CategoryClickListener
   extends MouseAdapter
{
   private CategoryPanel panel;

   public final void mouseClicked(final MouseEvent mouseEvent)
   {
      if (mouseEvent.getClickCount() == 2 && this.panel.selected != null && this.panel.selected.length > 0 && this.panel.selected[0].toString().length() > 0) {
         panel.editButton.doClick();
      }
   }

   CategoryClickListener(final CategoryPanel panel)
   {
      this.panel = panel;
   }
}
