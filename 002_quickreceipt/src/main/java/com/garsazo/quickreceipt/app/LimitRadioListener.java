/*
 * Enables the keep-count spinner when the keep-limited radio becomes selected, and ignores the
 * matching deselection event.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class LimitRadioListener
  implements ItemListener
{
  private RegularBackupDialog dialog;

  LimitRadioListener(RegularBackupDialog dialog)
  {
    this.dialog = dialog;
  }

  public final void itemStateChanged(ItemEvent event) {
    if (this.dialog.keepLimitRadio.isSelected())
      this.dialog.keepSpinner.setEnabled(true);
  }
}
