/*
 * Builds a folder manager dialog for the main frame with its translator and calls layoutDialog; a
 * new dialog is made per run.
 */
package com.garsazo.quickreceipt.app;

final class ShowFolderManagerTask implements Runnable {    
   
  private MainWindowRef owner;  
    
  ShowFolderManagerTask(MainWindowRef owner) {
    this.owner=owner;
  }

  @Override
  public final void run() {
    FolderManagerDialog folderManagerDialog =new FolderManagerDialog(owner.frame,owner.frame.translator);
    folderManagerDialog.layoutDialog();  
  } 
}
