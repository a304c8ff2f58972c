/*
 * Disposes the owning column chooser dialog when its Cancel button is pressed, so the stored
 * column selection stays as it was.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener4 implements ActionListener {
   private ColumnChooserDialog dialog;

   CancelListener4(ColumnChooserDialog dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent event) {
      this.dialog.dispose();
   }
}
