/*
 * Treats the window's close box like Cancel, calling ExportDialog.cancelExport so that a running
 * job is stopped first.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExportDialogCloseListener extends WindowAdapter
{
  private ExportDialog dialog;

  ExportDialogCloseListener(ExportDialog d)
  {
    dialog = d;
  }
  
  @Override
  public final void windowClosing(WindowEvent event)
  {
    dialog.cancelExport();
  }
}
