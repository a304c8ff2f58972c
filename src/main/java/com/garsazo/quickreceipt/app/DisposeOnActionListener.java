/*
 * Closes the given AboutDialog by disposing it whenever the action it is registered on fires.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeOnActionListener implements ActionListener
{
  private AboutDialog dialog;

  DisposeOnActionListener(AboutDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    dialog.dispose();
  }

}
