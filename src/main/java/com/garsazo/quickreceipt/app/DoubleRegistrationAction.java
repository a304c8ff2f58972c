/*
 * Closes the main frame, then exits the JVM with status 0.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DoubleRegistrationAction
  implements ActionListener
{
  private MainFrame frame;
  
  DoubleRegistrationAction(MainFrame frame)
  {
    this.frame = frame;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
	this.frame.dispose();
    // Exit follows dispose, so the frame is released first.
    System.exit(0);
  }
}
