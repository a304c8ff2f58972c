package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An ActionListener that resets the table filter by calling 
 * {@link MainFrame#applyFilter(String, long)} with an empty search string.
 */
final class ClearSearchListener implements ActionListener
{
   private MainFrame owner;
   
   /**
    * Constructs a new ClearSearchListener.
    *
    * @param owner the parent MainFrame whose filter will be cleared
    */
   ClearSearchListener (MainFrame owner)
   {
      this.owner = owner;
   }
   
   /**
    * Clears the active filter by applying an empty search string and 
    * the category value -1.
    *
    * @param evt the action event
    */
   @Override
   public final void actionPerformed (ActionEvent evt)
   {
      // Empty text and -1 take the place of the search text and the selected Category value that
      // the search listeners pass. This listener does not touch the text field or combo box.
      owner.applyFilter ("", -1L);
   }
}
