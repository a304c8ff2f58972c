/*
 * Disposes the column chooser dialog without saving when Escape is pressed, through the binding
 * the dialog sets on its root pane.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseAction3 extends AbstractAction {
   private ColumnChooserDialog dialog;

   CloseAction3(ColumnChooserDialog dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent event) {
      this.dialog.dispose();
   }
}
