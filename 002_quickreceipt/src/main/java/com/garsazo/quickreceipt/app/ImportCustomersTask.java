package com.garsazo.quickreceipt.app;

/**
 * Runnable task that opens the customer import dialog and adds the imported
 * rows to the customer list.
 */
final class ImportCustomersTask implements Runnable
{
   private MainWindowRef controller;

   ImportCustomersTask(MainWindowRef controller)
   {
      this.controller = controller;
   }

   @Override
   public final void run()
   {
      ImportDialog importDlg = new ImportDialog(controller.frame, controller.frame.translator);
      importDlg.showDialog();

      // A true getRetry is taken as a finished import; the imported rows are appended and the list
      // redrawn.
      if (importDlg.getRetry())
      {
         controller.frame.customerListFrame.customers.addAll(importDlg.getRows());
         controller.frame.customerListFrame.refresh();
      }
   }
}
