/*
 * Creates a quick export dialog owned by the main frame, with its translator, and calls showDialog
 * each time it runs.
 */
package com.garsazo.quickreceipt.app;

final class ShowQuickExportTask implements Runnable {   
  
  private MainWindowRef owner;  
    
  ShowQuickExportTask(MainWindowRef owner) {
    this.owner=owner;
  }
   
  @Override
  public final void run() {
    QuickExportDialog quickExportDialog = new QuickExportDialog(owner.frame,owner.frame.translator);
    quickExportDialog.showDialog();
  } 
}
