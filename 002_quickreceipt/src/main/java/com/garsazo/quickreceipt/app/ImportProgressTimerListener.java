/*
 * On each tick of the progress dialog's timer, copies the shared model's progress into the
 * dialog's bar. Once the model is finished, it stops the timer and disposes the dialog, which ends
 * the dialog's modal wait.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ImportProgressTimerListener
  implements ActionListener
{
  private ImportProgressDialog owner;
  
  ImportProgressTimerListener(ImportProgressDialog paramImportProgressDialog)
  {
    this.owner = paramImportProgressDialog;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    this.owner.progressBar.setValue(this.owner.progressModel.getProgress());
    if (this.owner.progressModel.isFinished())
    {
      // Stopping the timer first means no later tick touches the disposed dialog.
      this.owner.timer.stop();
      this.owner.dispose();
    }
  }
}
