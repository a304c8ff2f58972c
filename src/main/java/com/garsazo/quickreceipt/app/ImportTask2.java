/*
 * Runs an ImportRunner for the given parser as a background task, first resetting importedCount
 * and done so a reused parser reports fresh progress.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.support.BackgroundTask;

final class ImportTask2
  extends BackgroundTask
{
  private ImportFileParser importer;
  
  ImportTask2(ImportFileParser importer)
  {
    this.importer = importer;
  }
  
  @Override
  public final Object doInBackground()
  {
    this.importer.importedCount = 0;
    this.importer.done = false;
    return new ImportRunner(this.importer);
  }
}
