/*
 * Builds a QR code list dialog for the main frame with its translator and calls buildUi on it;
 * each run creates a new dialog.
 */
package com.garsazo.quickreceipt.app;

final class ShowQrcodeListTask implements Runnable {   
  
  private MainWindowRef owner;  
    
  ShowQrcodeListTask(MainWindowRef owner) {
    this.owner=owner;
  }

  @Override
  public final void run() { 
    QrcodeListDialog receiptScannerDialog = new QrcodeListDialog(owner.frame,owner.frame.translator);
    receiptScannerDialog.buildUi(); 
  } 
}
