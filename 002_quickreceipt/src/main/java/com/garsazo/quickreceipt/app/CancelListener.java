/*
 * Handles the Cancel button of RegularBackupDialog. It marks the dialog as not confirmed before
 * closing it, so getConfirmed reports false to the caller.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener
  implements ActionListener
{
  private RegularBackupDialog dialog;

  CancelListener(RegularBackupDialog dialog)
  {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent event) {
    this.dialog.confirmed = false;
    this.dialog.dispose();
  }
}
