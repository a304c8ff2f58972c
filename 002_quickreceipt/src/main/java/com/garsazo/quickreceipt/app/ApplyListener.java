/*
 * Forwards an OK-button click to the owning column chooser dialog's saveColumns, which validates,
 * stores and applies the selection.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyListener implements ActionListener {
   private ColumnChooserDialog dialog;

   ApplyListener(ColumnChooserDialog dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent event) {
      this.dialog.saveColumns();
   }
}
