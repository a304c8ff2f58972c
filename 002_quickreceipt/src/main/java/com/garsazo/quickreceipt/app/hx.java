/*
 * Calls the main frame's refresh when run, as a Runnable built from the window reference.
 */
package com.garsazo.quickreceipt.app;

final class RefreshTask2
  implements Runnable
{
  private MainWindowRef window;
  
  RefreshTask2(MainWindowRef paramMainWindowRef)
  {
    this.window = paramMainWindowRef;
  }
  
  @Override
  public final void run()
  {
    this.window.frame.refresh();
  }
}
