/*
 * Passes a Cancel button click to ExportDialog.cancelExport, the same method that Escape and the
 * window close box use.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelButtonListener3 implements ActionListener
{
  private ExportDialog dialog;

  CancelButtonListener3(ExportDialog d)
  {
    dialog = d;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    dialog.cancelExport();
  }
}
