package com.garsazo.quickreceipt.app;

/**
 * Runnable task that shows a dialog owned by the main frame.
 */
final class OpenToolDialogTask implements Runnable
{
   private MainWindowRef controller;

   OpenToolDialogTask(MainWindowRef controller)
   {
      this.controller = controller;
   }

   @Override
   public final void run()
   {
      // Shows the dialog; nothing is read back from it afterward.
      ToolDialog ad = new ToolDialog(controller.frame, controller.frame.translator);
      ad.showDialog();
   }
}
