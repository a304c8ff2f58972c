package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProductSelectionListener
  implements ActionListener
{
  private ReceiptPanel owner;
  
  ProductSelectionListener(ReceiptPanel owner)
  {
    this.owner = owner;
  }
  
  public final void actionPerformed(ActionEvent ev)
  {
    // Every entry in typeCombo must be a DocumentSequence; its extension is copied into the
    // report.
    owner.window.report.setDocumentExt(((com.garsazo.quickreceipt.report.DocumentSequence)owner.window.typeCombo.getSelectedItem()).getExt());
  }
}
