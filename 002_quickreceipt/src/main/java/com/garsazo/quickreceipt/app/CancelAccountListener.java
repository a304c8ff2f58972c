package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener in the folder manager dialog. Clears the current folder selection,
 * refreshes the account view on the main frame and closes the dialog.
 */
final class CancelAccountListener implements ActionListener
{
   private FolderManagerDialog dialog;

   CancelAccountListener(FolderManagerDialog dialog)
   {
      this.dialog = dialog;
   }

   /**
    * The dialog owner must be a MainFrame or the cast fails. The folder is cleared before the
    * refresh, and the dialog is closed last.
    */
   @Override
   public final void actionPerformed(ActionEvent e)
   {
      ((MainFrame)dialog.owner).currentFolder = null;
      ((MainFrame)dialog.owner).refreshFolders();
      dialog.dispose();
   }
}
