/*
 * Creates a contact dialog owned by the main frame, passing its translator, and makes it visible;
 * each run builds a new dialog.
 */
package com.garsazo.quickreceipt.app;

final class ShowContactDialogTask implements Runnable {   
  
  private MainWindowRef owner;  
    
  ShowContactDialogTask(MainWindowRef owner) {
    this.owner=owner;
  }
   
  @Override
  public final void run() {  
    ContactDialog contactDialog = new ContactDialog(owner.frame, owner.frame.translator);
    contactDialog.setVisible(true);
  } 
}
