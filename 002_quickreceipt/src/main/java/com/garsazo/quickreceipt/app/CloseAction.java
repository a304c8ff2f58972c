/*
 * Handles the Escape key for ReinstallDialog by disposing the dialog, with no other change of
 * state.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseAction
  extends AbstractAction
{
  private ReinstallDialog dialog;

  CloseAction(ReinstallDialog dialog)
  {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent event) {
    this.dialog.dispose();
  }
}
