/*
 * Replaces the report settings' customer list with the bill-to value of each customer loaded from
 * the database. It then switches the settings to all customers and disables both buttons.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;

import com.garsazo.quickreceipt.model.Customer;

final class LoadRecordsListener
  implements ActionListener
{
  private ReportFrameBuilder2 owner;
  private final JButton loadButton;
  private final JButton clearButton;
  
  LoadRecordsListener(ReportFrameBuilder2 owner, JButton loadButton, JButton clearButton)
  {
    this.owner = owner;
    this.loadButton = loadButton;
    this.clearButton = clearButton;
  }
  
  public final void actionPerformed(ActionEvent ev)
  {
    // A new list is made before loading, so a failed load leaves the settings with no customers
    // rather than the previous ones.
    owner.frame.settings.customers = new ArrayList();
    owner.frame.listModel.clear();
    ArrayList codeList = new ArrayList();
    try
    {
      Connection dbLink = AppHelpers.openDatabase();
      try
      {
        codeList = Customer.loadAll(dbLink);
      }
      finally
      {
        // The finally block closes the connection even if loadAll throws; a SQLException from
        // close is also caught below.
        dbLink.close();
      }
    }
    catch (SQLException e)
    {
      // After a failure the code carries on with an empty codeList. Every step below still runs,
      // so all-customers is set and both buttons are disabled anyway.
      e.printStackTrace();
    }
    for (Iterator it = codeList.iterator(); it.hasNext();)
    {
      Customer coderesult = (Customer)it.next();
      owner.frame.settings.customers.add(coderesult.getBillTo());
    }
    owner.frame.settings.setAllCustomers(true);
    loadButton.setEnabled(false);
    clearButton.setEnabled(false);
  }
}
