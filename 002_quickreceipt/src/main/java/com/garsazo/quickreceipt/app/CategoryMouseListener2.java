package com.garsazo.quickreceipt.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CategoryMouseListener2 extends MouseAdapter
{
   private CategoryPanel2 categoryFrame;

   CategoryMouseListener2( CategoryPanel2 cf )
   {
      categoryFrame = cf;
   }

   public final void mouseClicked( MouseEvent e )
   {
      //If user double clicked
      if( e.getClickCount() == 2 )
      {
         //If there's a selected category with a name
         if( categoryFrame.selectedCategories != null && (categoryFrame.selectedCategories[0].toString()).length() > 0 )
         {
            // A double click on a named selection does the same as pressing the open button and
            // runs that button's listener.
            categoryFrame.openButton.doClick();
         } //end if
      } //end if
   } //end mouseClicked
} //end CategoryMouseListener2
