package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelDialogAction
  extends AbstractAction
{
  private ReceiptDesignFrame owner;
  
  CancelDialogAction(ReceiptDesignFrame owner)
  {
    this.owner = owner;
  }
  
  public final void actionPerformed(ActionEvent ev)
  {
    // saved is cleared before closeDesigner runs, so it observes the cancel.
    owner.saved = false;
    owner.closeDesigner();
    owner.dispose();
  }
}
