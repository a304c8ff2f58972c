/*
 * Timer callback, fired once a second, that copies the job's progress into the bar. When the job
 * reports stopped, it beeps, stops the timer, restores the cursor, closes the dialog and marks it
 * finished.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExportProgressListener implements ActionListener
{
  private ExportDialog dialog;

  ExportProgressListener(ExportDialog d)
  {
    dialog = d;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    dialog.progressBar.setValue(dialog.job.getProgress());
    
    // the job flag is also raised when the export has completed
    if (dialog.job.isStopped())
    {
      Toolkit.getDefaultToolkit().beep();
      dialog.progressTimer.stop();
      dialog.setCursor(null);
      dialog.dispose();
      dialog.finished = true;
    }
  }
}
