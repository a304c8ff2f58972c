/*
 * Opens the workspace dialog for the main window by calling buildLayout, and reads nothing back
 * from it.
 */
package com.garsazo.quickreceipt.app;

final class ShowDialogTask
  implements Runnable
{
  private MainWindowRef window;
  
  ShowDialogTask(MainWindowRef paramMainWindowRef)
  {
    this.window = paramMainWindowRef;
  }
  
  @Override
  public final void run()
  {
    WorkspaceDialog localWorkspaceDialog;
	(localWorkspaceDialog = new WorkspaceDialog(this.window.frame, this.window.frame.translator)).buildLayout();
  }
}
