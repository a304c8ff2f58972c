package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;

import com.garsazo.quickreceipt.report.Customer;

final class LoadPurchasesAction
  implements ActionListener
{
  private ReceiptPanel owner;
  private final JButton loadButton;
  private final JButton clearButton;
  
  LoadPurchasesAction(ReceiptPanel owner, JButton loadButton, JButton clearButton)
  {
    this.owner = owner;
    this.loadButton = loadButton;
    this.clearButton = clearButton;
  }
  
  public final void actionPerformed(ActionEvent ev)
  {
    // Starts from an empty list; if opening or loading throws, the trace is printed and no names
    // are added.
    owner.window.report.customers = new ArrayList();
    owner.window.customerListModel.clear();
    ArrayList codeList = new ArrayList();
    try
    {
      Connection dbLink = AppUtil.openDatabase();
      codeList = Customer.loadAll(dbLink);
      dbLink.close();
    }
    catch (com.garsazo.quickreceipt.listeners.AppException|SQLException e)
    {
      e.printStackTrace();
    }
    for (Iterator it = codeList.iterator(); it.hasNext();)
    {
      Customer coderesult = (Customer)it.next();
      owner.window.report.customers.add(coderesult.getName());
    }
    // allCustomers is set true even after a failed load; both buttons stay disabled until
    // EnableButtonsAction runs.
    owner.window.report.setAllCustomers(true);
    loadButton.setEnabled(false);
    clearButton.setEnabled(false);
  }
}
