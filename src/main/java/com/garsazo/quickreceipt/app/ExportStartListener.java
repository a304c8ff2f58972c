/*
 * Passes an Export button click to ExportDialog.startExport, which checks the path and launches
 * the job.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExportStartListener implements ActionListener
{
  private ExportDialog dialog;

  ExportStartListener(ExportDialog d)
  {
    dialog = d;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    dialog.startExport();
  }
}
