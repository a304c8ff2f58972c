/*
 * Switches the customer report from all customers to a chosen set by clearing the allCustomers
 * setting and enabling the load and clear buttons given at construction.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class EnableButtonsListener
  implements ActionListener
{
  private ReportFrameBuilder2 owner;
  private final JButton loadButton;
  private final JButton clearButton;
  
  EnableButtonsListener(ReportFrameBuilder2 owner, JButton loadButton, JButton clearButton)
  {
    this.owner = owner;
    this.loadButton = loadButton;
    this.clearButton = clearButton;
  }
  
  public final void actionPerformed(ActionEvent ev)
  {
    owner.frame.settings.setAllCustomers(false);
    // The buttons are only enabled here; this listener never disables them.
    loadButton.setEnabled(true);
    clearButton.setEnabled(true);
  }
}
