/*
 * Closes the customer dialog and marks it unsaved; unlike the cancel button, it does not store the
 * window size.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Closes the customer dialog without saving.
 */
final class CloseAction2 extends AbstractAction
{
  private CustomerDialog dialog;

  CloseAction2(CustomerDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent evt)
  {
    this.dialog.dispose();
    this.dialog.saved = false;
  }
}
