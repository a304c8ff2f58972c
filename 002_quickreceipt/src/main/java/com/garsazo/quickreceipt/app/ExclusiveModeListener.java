/*
 * Sets the frame's mode to "exclusive" on every item state change, whether the item was selected
 * or deselected.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ExclusiveModeListener implements ItemListener
{
  private MainFrame2 mainFrame;

  ExclusiveModeListener(MainFrame2 f)
  {
    mainFrame = f;
  }
  
  @Override
  public final void itemStateChanged(ItemEvent paramItemEvent)
  {
    mainFrame.mode = "exclusive";
  }
}
