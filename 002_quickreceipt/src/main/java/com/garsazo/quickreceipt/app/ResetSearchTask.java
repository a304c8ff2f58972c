package com.garsazo.quickreceipt.app;

/**
 * Runnable task that resets the category selection of the main frame.
 */
final class ResetSearchTask implements Runnable
{
   private MainWindowRef controller;

   ResetSearchTask(MainWindowRef controller)
   {
      this.controller = controller;
   }

   @Override
   public final void run()
   {
      // "-1l" is a long literal; together with the empty name it resets the category.
      controller.frame.setCategory("", -1l);
   }
}
