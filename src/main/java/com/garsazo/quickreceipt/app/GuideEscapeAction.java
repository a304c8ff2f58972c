/*
 * Bound to Escape in the guide window, it cancels the window's timer and then disposes of the
 * window.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class GuideEscapeAction
  extends AbstractAction
{
  private GuideFrame app;
  
  GuideEscapeAction(GuideFrame app)
  {
    this.app = app;
  }
  
  public final void actionPerformed(ActionEvent event)
  {
    this.app.timer.cancel();
    this.app.dispose();
  }
}
