/*
 * Creates a printer dialog owned by the main frame, passing its translator, and calls buildUi; a
 * new dialog is made per run.
 */
package com.garsazo.quickreceipt.app;

final class ShowPrinterDialogTask implements Runnable {    
   
  private MainWindowRef owner;  
    
  ShowPrinterDialogTask(MainWindowRef owner) {
    this.owner=owner;
  }

  @Override
  public final void run() {
    PrinterDialog printerDialog = new PrinterDialog(owner.frame,owner.frame.translator);
    printerDialog.buildUi();
  } 
}
