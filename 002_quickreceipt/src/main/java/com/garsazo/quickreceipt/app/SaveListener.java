/*
 * Handles the Save button of RegularBackupDialog. It runs saveSettings and disposes the dialog
 * only if confirmed was set, so a failed check or save keeps it open.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveListener
  implements ActionListener
{
  private RegularBackupDialog dialog;

  SaveListener(RegularBackupDialog dialog)
  {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent event) {
    this.dialog.saveSettings();
    if (this.dialog.confirmed)
      this.dialog.dispose();
  }
}
