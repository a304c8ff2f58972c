package com.garsazo.quickreceipt.app;

/**
 * Runnable task that opens the customer dialog in add mode and refreshes the
 * customer list if a new record was saved.
 */
final class AddCustomerTask implements Runnable
{
   private MainWindowRef controller;

   AddCustomerTask(MainWindowRef controller)
   {
      this.controller = controller;
   }

   @Override
   public final void run()
   {
      CustomerDialog cd = new CustomerDialog(controller.frame.customerListFrame, controller.frame, controller.frame.translator);
      cd.buildUi();

      // Only a saved dialog changes the list; the new customer is appended and the view redrawn.
      if (cd.isSaved())
      {
         controller.frame.customerListFrame.customers.add(cd.getCustomer());
         controller.frame.customerListFrame.refresh();
      }
   }
}
