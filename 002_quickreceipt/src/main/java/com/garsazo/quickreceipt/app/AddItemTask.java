package com.garsazo.quickreceipt.app;

/**
 * Runnable task that opens the item edit dialog in add mode and refreshes
 * the item list if a new item was saved.
 */
final class AddItemTask implements Runnable
{
   private MainWindowRef controller;

   AddItemTask(MainWindowRef controller)
   {
      this.controller = controller;
   }

   @Override
   public final void run()
   {
      ItemEditDialog ied = new ItemEditDialog(controller.frame.itemListDialog, controller.frame, controller.frame.translator);
      ied.buildUi();

      // Only a confirmed dialog changes the list; the new item is appended and the view redrawn.
      if (ied.isConfirmed())
      {
         controller.frame.itemListDialog.itemRecords.add(ied.getItem());
         controller.frame.itemListDialog.refresh();
      }
   }
}
