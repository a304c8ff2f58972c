/*
 * Builds a sales list dialog for the main frame with its translator and calls display; a new
 * dialog is made per run.
 */
package com.garsazo.quickreceipt.app;

final class ShowSalesListTask implements Runnable {    
    
  private MainWindowRef owner;  
    
  ShowSalesListTask(MainWindowRef owner) {
    this.owner=owner;
  }

  @Override
  public final void run() {  
    SalesListDialog document = new SalesListDialog(owner.frame,owner.frame.translator);
    document.display(); 
  } 
}
