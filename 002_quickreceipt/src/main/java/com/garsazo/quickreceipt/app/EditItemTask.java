/*
 * Opens the item edit dialog for the first selected item and, if it is confirmed, puts the edited
 * item in place of the list entry and refreshes the item list. With no selection it shows a hint
 * instead.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.listeners.NotificationThread;

/**
 * Runnable task that opens the item edit dialog in edit mode for the
 * currently selected item in the item list dialog.
 */
final class EditItemTask implements Runnable
{
   private MainWindowRef controller;

   EditItemTask(MainWindowRef controller)
   {
      this.controller = controller;
   }

   @Override
   public final void run()
   {
      // Only null is rejected here; element 0 of the array is the item handed to the dialog.
      if(controller.frame.itemListDialog.selectedItems != null)
      {
         // The selection is collapsed to its lowest row, so rows 1 and 3 selected become row 1
         // alone, matching the single item edited.
         controller.frame.itemListDialog.selectionModel.setSelectionInterval(controller.frame.itemListDialog.selectionModel.getMinSelectionIndex(), controller.frame.itemListDialog.selectionModel.getMinSelectionIndex());
         ItemEditDialog ied = new ItemEditDialog(controller.frame.itemListDialog, controller.frame, controller.frame.translator, controller.frame.itemListDialog.selectedItems[0]);
         ied.buildUi();

         if (ied.isConfirmed())
         {
            // set replaces the entry at selectedIndex in place, so the list length does not
            // change.
            controller.frame.itemListDialog.itemRecords.set(controller.frame.itemListDialog.selectedIndex, ied.getItem());
            controller.frame.itemListDialog.refresh();
         }
      }
      else
      {
         NotificationThread nt = new NotificationThread(controller.frame, controller.frame.translator.translate("ccFrame.selectItem"));
         nt.start();
      }
   }
}
