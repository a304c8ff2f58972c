/*
 * Stops the guide's timer, discarding its scheduled tasks, when the guide window starts closing.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class GuideWindowCloseListener
  extends WindowAdapter
{
  private GuideFrame app;
  
  GuideWindowCloseListener(GuideFrame app)
  {
    this.app = app;
  }
  
  public final void windowClosing(WindowEvent event)
  {
    this.app.timer.cancel();
  }
}
