/*
 * Disables the keep-count spinner when the keep-forever radio becomes selected. The matching
 * deselection event from the button group changes nothing.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ForeverRadioListener
  implements ItemListener
{
  private RegularBackupDialog dialog;

  ForeverRadioListener(RegularBackupDialog dialog)
  {
    this.dialog = dialog;
  }

  public final void itemStateChanged(ItemEvent event) {
    if (this.dialog.keepForeverRadio.isSelected())
      this.dialog.keepSpinner.setEnabled(false);
  }
}
