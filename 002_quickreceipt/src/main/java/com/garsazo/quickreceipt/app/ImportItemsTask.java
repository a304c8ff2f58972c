package com.garsazo.quickreceipt.app;

/**
 * Runnable task that opens the item import dialog and refreshes the item list
 * if the user imported new items.
 */
final class ImportItemsTask implements Runnable
{
   private MainWindowRef controller;

   ImportItemsTask(MainWindowRef controller)
   {
      this.controller = controller;
   }

   @Override
   public final void run()
   {
      ImportDialog2 idd = new ImportDialog2(controller.frame, controller.frame.translator);
      idd.showDialog();

      // Only a successful import changes the list; the imported items are appended and the view
      // redrawn.
      if(idd.isImportSucceeded())
      {
         controller.frame.itemListDialog.itemRecords.addAll(idd.getImportedItems());
         controller.frame.itemListDialog.refresh();
      }
   }
}
