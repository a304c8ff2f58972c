/*
 * Handles the cancel button: it stores the window size, closes the dialog and marks it unsaved so
 * isSaved reports false.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel button listener of the customer dialog.
 */
final class CancelListener3 implements ActionListener
{
  private CustomerDialog dialog;

  CancelListener3(CustomerDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent evt)
  {
    this.dialog.saveWindowSize();
    this.dialog.dispose();
    this.dialog.saved = false;
  }
}
