/*
 * Clear button of a report's customer list: empties the customers in the frame's settings and in
 * its list model, then disables both the load and clear buttons.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;

final class ClearRecordsListener
  implements ActionListener
{
  private ReportFrameBuilder2 owner;
  private final JButton loadButton;
  private final JButton clearButton;
  
  ClearRecordsListener(ReportFrameBuilder2 owner, JButton loadButton, JButton clearButton)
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
    // A new list replaces the old one rather than clearing it, so any other reference to the old
    // list keeps its entries.
    owner.frame.settings.customers = new ArrayList();
    owner.frame.listModel.clear();
    owner.frame.settings.setAllCustomers(false);
    loadButton.setEnabled(false);
    clearButton.setEnabled(false);
  }
}
