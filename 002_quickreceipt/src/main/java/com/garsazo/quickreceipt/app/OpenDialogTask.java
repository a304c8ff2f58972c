/*
 * Creates the column selection dialog for the main frame and lays it out; all further work happens
 * inside that dialog.
 */
package com.garsazo.quickreceipt.app;

/**
 * Runnable task that opens the column selection dialog.
 */
final class OpenDialogTask implements Runnable
{
   private MainWindowRef controller;

   OpenDialogTask(MainWindowRef controller)
   {
      this.controller = controller;
   }

   @Override
   public final void run()
   {
      ColumnSelectDialog csd = new ColumnSelectDialog(controller.frame, controller.frame.translator);
      csd.layoutDialog();
   }
}
