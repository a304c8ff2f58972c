/*
 * Handles the Escape key for RegularBackupDialog. It closes the dialog and leaves confirmed false,
 * so the caller sees the same result as Cancel.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeAction
  extends AbstractAction
{
  private RegularBackupDialog dialog;

  EscapeAction(RegularBackupDialog dialog)
  {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent event) {
    this.dialog.dispose();
    this.dialog.confirmed = false;
  }
}
