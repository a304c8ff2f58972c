package com.garsazo.quickreceipt.app;

/**
 * Runnable task that delegates to the main frame refresh.
 */
final class RefreshTask implements Runnable
{
   private MainWindowRef controller;

   RefreshTask(MainWindowRef controller)
   {
      this.controller = controller;
   }

   @Override
   public final void run()
   {
      // Delegates to the frame's refresh; no selection check is made here.
      controller.frame.refresh();
   }
}
