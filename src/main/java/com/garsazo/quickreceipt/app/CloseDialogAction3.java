/*
 * Cancel action of the design window: clears its saved flag, then calls close and dispose on it.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseDialogAction3
  extends AbstractAction
{
  private DesignFrame owner;
  
  CloseDialogAction3(DesignFrame owner)
  {
    this.owner = owner;
  }
  
  public final void actionPerformed(ActionEvent ev)
  {
    owner.saved = false;
    owner.close();
    owner.dispose();
  }
}
