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
    // save may keep the dialog open after a required-field or duplicate message.
    this.dialog.save();
    this.dialog.saved = true;
  }
}
