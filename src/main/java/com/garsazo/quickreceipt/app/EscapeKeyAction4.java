/*
 * Action bound to Escape in the dialog's root pane; it cancels through ExportDialog.cancelExport.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeKeyAction4 extends AbstractAction
{
  private ExportDialog dialog;

  EscapeKeyAction4(ExportDialog d)
  {
    dialog = d;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    dialog.cancelExport();
  }
}
