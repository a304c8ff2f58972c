/*
 * Cancels CategoryEditDialog: it clears the confirmed flag before disposing the dialog, so a
 * caller checking isConfirmed sees a cancel.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction3
   extends AbstractAction
{
   private CategoryEditDialog editDialog;

   public final void actionPerformed(final ActionEvent actionEvent)
   {
      editDialog.confirmed = false;
      editDialog.dispose();
   }

   CancelAction3(final CategoryEditDialog editDialog)
   {
      this.editDialog = editDialog;
   }
}
