/*
 * Copies the main split pane's current divider location into the static
 * MainLauncher.splitPaneDivider on each property change it receives, reading the value from the
 * pane rather than from the event.
 */
package com.garsazo.quickreceipt.app;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class DividerLocationListener
  implements PropertyChangeListener
{
  private MainFrame mainFrame;
  
  DividerLocationListener(MainFrame mainFrame)
  {
    this.mainFrame = mainFrame;
  }

  @Override
  public final void propertyChange(PropertyChangeEvent evt)
  {
    /* Save divider location */
    MainLauncher.splitPaneDivider = mainFrame.mainSplitPane.getDividerLocation();
  }
}
