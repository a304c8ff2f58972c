package com.garsazo.quickreceipt.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Implements the double-clicking on the editing of a category. 
 *
 */
final class CategoryMouseListener extends MouseAdapter
{
   /**
    * The category panel. 
    */
   private CategoryPanel panel;
   
   /**
    * Creates a new category mouse listener. 
    */
   CategoryMouseListener(CategoryPanel p)
   {
      super();
      panel = p;
   }   

   /**
    * Edits a category.
    */
   public final void mouseClicked(MouseEvent evt)
   {
      // Single clicks only change the selection; a double click edits.
      if (evt.getClickCount() == 2)
      {
      	if (panel.selectedCategories != null 
      	      && panel.selectedCategories.length > 0
      	      && panel.selectedCategories[0].toString().length() > 0)
         {
            // Going through the edit button applies the same id-0 and duplicate-name checks as a
            // button press.
            panel.editButton.doClick();
         }
      }
   }
}
