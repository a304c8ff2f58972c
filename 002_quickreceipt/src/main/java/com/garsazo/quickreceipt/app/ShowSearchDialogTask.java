/*
 * Creates a search dialog owned by the main frame, passing its translator, and calls
 * displayDialog; each run builds a new one.
 */
package com.garsazo.quickreceipt.app;

final class ShowSearchDialogTask implements Runnable {
  
  private MainWindowRef owner;  
    
  ShowSearchDialogTask(MainWindowRef owner) {
    this.owner=owner;
  }

  @Override
  public final void run() {  
    SearchDialog searchDialog = new SearchDialog(owner.frame,owner.frame.translator);
    searchDialog.displayDialog(); 
  } 
}
