/*
 * Completion callback for BackgroundTask that does nothing when run.
 */
package com.garsazo.quickreceipt.support;

final class EmptyRunnable implements Runnable
{
  private BackgroundTask parent;

  EmptyRunnable(BackgroundTask parent)
  {
    this.parent = parent;
  }

  public final void run()
  {
  }
}
