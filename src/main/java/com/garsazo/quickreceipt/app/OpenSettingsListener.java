/*
 * Each click builds a new CustomerListDialog over the report frame, with the fixed code "csr", and
 * shows it.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenSettingsListener
  implements ActionListener
{
  private ReportFrameBuilder2 owner;
  
  OpenSettingsListener(ReportFrameBuilder2 owner)
  {
    this.owner = owner;
  }
  
  public final void actionPerformed(ActionEvent ev)
  {
    CustomerListDialog customerListDialog = new CustomerListDialog(owner.frame, owner.frame.messages, true, "csr");
    customerListDialog.display();
  }
}
