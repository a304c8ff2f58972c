package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save button listener of the customer dialog.
 */
final class SaveListener3 implements ActionListener
{
  private CustomerDialog dialog;

  SaveListener3(CustomerDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent evt)
  {
    // save sets saved only once the customer is stored; a required-field or duplicate message
    // keeps the dialog open and saved false.
    this.dialog.save();
  }
}
