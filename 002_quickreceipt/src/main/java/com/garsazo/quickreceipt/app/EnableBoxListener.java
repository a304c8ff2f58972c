/*
 * Keeps RegularBackupDialog in step with its enable check box. It copies the box state into
 * backupEnabled and turns the browse button, both radios and the spinner on or off.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class EnableBoxListener
  implements ItemListener
{
  private RegularBackupDialog dialog;

  EnableBoxListener(RegularBackupDialog dialog)
  {
    this.dialog = dialog;
  }

  public final void itemStateChanged(ItemEvent event) {
    if (this.dialog.enableBox.isSelected()) {
      this.dialog.backupEnabled = true;
      this.dialog.browseButton.setEnabled(true);
      this.dialog.keepForeverRadio.setEnabled(true);
      this.dialog.keepLimitRadio.setEnabled(true);
      // The radio is chosen from the keepCount loaded in the constructor, where -1 means keep
      // every backup; the current spinner value plays no part.
      if (this.dialog.keepCount == -1) {
        this.dialog.keepForeverRadio.setSelected(true);
      }
      else {
        this.dialog.keepLimitRadio.setSelected(true);
        this.dialog.keepSpinner.setEnabled(true);
      }
    } else {
      this.dialog.backupEnabled = false;
      // Because the field is cleared, a later save stores an empty folder for a disabled backup.
      this.dialog.folderField.setText("");
      this.dialog.browseButton.setEnabled(false);
      this.dialog.keepForeverRadio.setEnabled(false);
      this.dialog.keepLimitRadio.setEnabled(false);
      this.dialog.keepSpinner.setEnabled(false);
    }
  }
}
