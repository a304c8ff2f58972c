/*
 * Opens the customer dialog for the first selected customer and, if the dialog reports a save,
 * puts the result in place of that row in the customer list and refreshes the view. With no
 * selection it shows a hint instead.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.listeners.NotificationThread;

/**
 * Runnable task that opens the customer dialog in edit mode for the customer
 * currently selected in the customer list.
 */
final class EditCustomerTask implements Runnable
{
   private MainWindowRef controller;

   EditCustomerTask(MainWindowRef controller)
   {
      this.controller = controller;
   }

   @Override
   public final void run()
   {
      if(controller.frame.customerListFrame.selectedItems != null && controller.frame.customerListFrame.selectedItems.length > 0)
      {
         // The table selection is narrowed to its lowest selected row, so selecting rows 2 to 5
         // leaves row 2 alone, matching the single customer passed to the dialog.
         controller.frame.customerListFrame.selectionModel.setSelectionInterval(controller.frame.customerListFrame.selectionModel.getMinSelectionIndex(), controller.frame.customerListFrame.selectionModel.getMinSelectionIndex());
         CustomerDialog cd = new CustomerDialog(controller.frame.customerListFrame, controller.frame, controller.frame.translator, controller.frame.customerListFrame.selectedItems[0]);
         cd.buildUi();

         if (cd.isSaved())
         {
            // set replaces the entry at selectedRow instead of appending, so the list keeps its
            // size.
            controller.frame.customerListFrame.customers.set(controller.frame.customerListFrame.selectedRow, cd.getCustomer());
            controller.frame.customerListFrame.refresh();
         }
      }
      else
      {
         NotificationThread nt = new NotificationThread(controller.frame, controller.frame.translator.translate("ccFrame.selectCustomer"));
         nt.start();
      }
   }
}
