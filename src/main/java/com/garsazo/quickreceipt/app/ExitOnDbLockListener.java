/*
 * Disposes the main frame held by the given MainFrameShower and then ends the process with exit
 * status 0 when its action fires.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitOnDbLockListener implements ActionListener
{
  private MainFrameShower startup;
  
  ExitOnDbLockListener(MainFrameShower mainFrameShower)
  {
    startup = mainFrameShower;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    startup.mainFrame.dispose();
    System.exit(0);
  }
}
