/*
 * Background task that clears the job's progress and stop flags, then runs the export by
 * constructing an XlsExporter.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.support.BackgroundTask;

final class ExportWorker extends BackgroundTask
{
  private ExportJob job;

  ExportWorker(ExportJob j)
  {
    super();
    job = j;
  }
  
  @Override
  public final Object doInBackground()
  {
    job.progress = 0;
    job.stopped = false;
    
    return new XlsExporter(job);
  }
}
