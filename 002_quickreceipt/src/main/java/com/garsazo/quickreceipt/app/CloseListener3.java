/*
 * Closes an ItemListDialog from its close button, saving the window size first while the dialog
 * still has its current dimensions.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseListener3 implements ActionListener
{
   private ItemListDialog dialog;

   CloseListener3( ItemListDialog iDialog )
   {
      dialog = iDialog;
   }

   public final void actionPerformed( ActionEvent event )
   {
      //Save the window size and close
      dialog.saveSize();
      dialog.dispose();
   }
}
