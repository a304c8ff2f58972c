/*
 * Escape-key action for the sales edit dialog: it marks the dialog unsaved and then closes it,
 * with the same result as the cancel button.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SalesEditEscapeAction extends AbstractAction {
  private SalesEditDialog dialog;

  SalesEditEscapeAction(SalesEditDialog salesEditDialog)
  {
    this.dialog = salesEditDialog;
  }

  public final void actionPerformed(ActionEvent actionEvent)
  {
    this.dialog.saved = false;
    this.dialog.dispose();
  }
}
