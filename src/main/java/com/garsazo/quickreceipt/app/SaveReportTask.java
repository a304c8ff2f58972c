/*
 * Shows the localized report-saved notice on a new MessageBoxThread, owned by the frame of the
 * SaveTask that queued it.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.support.MessageBoxThread;

final class SaveReportTask implements Runnable
{
  private SaveTask task;
  
  SaveReportTask(SaveTask task) { this.task = task; }
  
  public final void run()
  {
    new MessageBoxThread(task.context.frame, task.context.messages.getString("documentFrame.rptSave")).start();
  }
}
