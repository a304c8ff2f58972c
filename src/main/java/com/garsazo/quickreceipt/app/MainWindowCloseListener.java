/*
 * Window listener that passes the closing event to the frame's quit method; it keeps only the
 * frame it was built with.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Sends the window close button through quitApplication.
 */
final class MainWindowCloseListener
  extends WindowAdapter
{
  private MainFrame mainFrame;

  MainWindowCloseListener(MainFrame mainFrame)
  {
    super();
    this.mainFrame = mainFrame;
  }

  @Override
  public final void windowClosing(WindowEvent event)
  {
    mainFrame.quit();
  }

}
