/*
 * Keeps the panel's selection state in step with its list. On every selection change it rebuilds
 * selectedCategories from the list's selected values and stores the first selected index in
 * selectedIndex, which the edit handler reads.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.quickreceipt.report.Category;

final class CategorySelectionListener3 implements ListSelectionListener
{
   private CategoryPanel2 categoryFrame;

   CategorySelectionListener3( CategoryPanel2 cf )
   {
      categoryFrame = cf;
   }

   public final void valueChanged( ListSelectionEvent e )
   {
      categoryFrame.selectedCategories = new Category[categoryFrame.categoryList.getSelectedValuesList().toArray().length];

      for( int i = 0; i < categoryFrame.categoryList.getSelectedValuesList().toArray().length; i++ )
      {
         categoryFrame.selectedCategories[i] = (Category)categoryFrame.categoryList.getSelectedValuesList().toArray()[i];
      }

      // getSelectedIndex gives the lowest selected index, or -1 when nothing is selected; in that
      // case the array above has length 0.
      categoryFrame.selectedIndex = categoryFrame.categoryList.getSelectedIndex();
   } //end valueChanged
} //end CategorySelectionListener3
