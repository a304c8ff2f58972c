package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenJobDialogAction
  implements ActionListener
{
  private ReceiptPanel owner;
  
  OpenJobDialogAction(ReceiptPanel owner)
  {
    this.owner = owner;
  }
  
  public final void actionPerformed(ActionEvent ev)
  {
    // A new dialog is built on every click; no earlier instance is reused.
    CustomerListDialog customerListDialog = new CustomerListDialog(owner.window, owner.window.messages, true, "csr");
    customerListDialog.display();
  }
}
