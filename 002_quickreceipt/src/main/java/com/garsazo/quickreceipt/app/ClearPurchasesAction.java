package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;

final class ClearPurchasesAction
  implements ActionListener
{
  private ReceiptPanel owner;
  private final JButton loadButton;
  private final JButton clearButton;
  
  ClearPurchasesAction(ReceiptPanel owner, JButton loadButton, JButton clearButton)
  {
    this.owner = owner;
    this.loadButton = loadButton;
    this.clearButton = clearButton;
  }
  
  /**
   * Empties the customer list and clears allCustomers; both buttons stay disabled until
   * EnableButtonsAction re-enables them.
   */
  public final void actionPerformed(ActionEvent ev)
  {
    owner.window.report.customers = new ArrayList();
    owner.window.customerListModel.clear();
    owner.window.report.setAllCustomers(false);
    loadButton.setEnabled(false);
    clearButton.setEnabled(false);
  }
}
