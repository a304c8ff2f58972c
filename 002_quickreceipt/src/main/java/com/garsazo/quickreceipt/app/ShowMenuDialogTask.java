/*
 * Builds a menu dialog for the main frame with its translator and calls open; each run creates a
 * new one.
 */
package com.garsazo.quickreceipt.app;

final class ShowMenuDialogTask implements Runnable {   
  
  private MainWindowRef owner;  
    
  ShowMenuDialogTask(MainWindowRef owner) {
    this.owner=owner;
  }
   
  @Override
  public final void run() { 
    MenuDialog d = new MenuDialog(owner.frame,owner.frame.translator);
    d.open(); 
  } 
}
