/*
 * Saves the receipt design, and only when saveDesign leaves owner.saved true does it close the
 * design frame, then re-enable and focus the main window.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveDesignAction
  implements ActionListener
{
  private ReceiptDesignFrame owner;
  
  SaveDesignAction(ReceiptDesignFrame owner)
  {
    this.owner = owner;
  }
  
  public final void actionPerformed(ActionEvent ev)
  {
    owner.saveDesign();
    if (owner.saved)
    {
      owner.dispose();
      ((MainWindow)owner.parentFrame).setEnabled(true);
      ((MainWindow)owner.parentFrame).requestFocus();
    }
  }
}
