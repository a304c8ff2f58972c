/*
 * Opens the zoom preferences dialog for the main window through buildLayout; no result is read
 * back afterwards.
 */
package com.garsazo.quickreceipt.app;

final class ShowPreferencesTask
  implements Runnable
{
  private MainWindowRef window;
  
  ShowPreferencesTask(MainWindowRef paramMainWindowRef)
  {
    this.window = paramMainWindowRef;
  }
  
  @Override
  public final void run()
  {
    ZoomPreferencesDialog localZoomPreferencesDialog;
	(localZoomPreferencesDialog = new ZoomPreferencesDialog(this.window.frame, this.window.frame.translator)).buildLayout();
  }
}
