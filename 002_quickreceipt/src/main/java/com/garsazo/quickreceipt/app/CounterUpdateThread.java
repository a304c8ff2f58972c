package com.garsazo.quickreceipt.app;

/**
 * A Thread subclass that increments the receipt and invoice counters of
 * the main frame and refreshes them.
 */
final class CounterUpdateThread extends Thread
{
   private MainFrame frame;
   private final int counter;
   
   /**
    * Constructs a new CounterUpdateThread.
    *
    * @param frame       the parent MainFrame whose counters are updated
    * @param counter     the number by which to increment both counters
    */
   CounterUpdateThread (MainFrame frame, int counter)
   {
      this.frame = frame;
      this.counter = counter;
   }
   
   /**
    * Runs the counter update on a background thread.
    * Increments {@link MainFrame#receiptCount} and
    * {@link MainFrame#invoiceCount} by the configured increment, then
    * calls {@link MainFrame#updateCounters()}.
    */
   @Override
   public final void run ()
   {
      // Both counters change by the same amount; a negative value decreases them.
      frame.receiptCount += counter;
      frame.invoiceCount += counter;
      // Called after both increments, so the refresh shows both new values.
      frame.updateCounters ();
   }
}
