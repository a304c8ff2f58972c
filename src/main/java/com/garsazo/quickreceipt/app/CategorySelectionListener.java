/*
 * Copies the list's selection into the panel on each change. selected gets the chosen categories
 * in list order, and selectedIndex gets the lowest selected index, or -1 when nothing is selected.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.quickreceipt.model.Category;

final class CategorySelectionListener
   implements ListSelectionListener
{
   private CategoryPanel panel;

   public final void valueChanged(final ListSelectionEvent listSelectionEvent)
   {
      panel.selected = new Category[panel.list.getSelectedValuesList().toArray().length];

      for (int i = 0; i < panel.list.getSelectedValuesList().toArray().length; ++i) {
         panel.selected[i] = (Category)panel.list.getSelectedValuesList().toArray()[i];
      }

      panel.selectedIndex = panel.list.getSelectedIndex();
   }

   CategorySelectionListener(final CategoryPanel panel)
   {
      this.panel = panel;
   }
}
