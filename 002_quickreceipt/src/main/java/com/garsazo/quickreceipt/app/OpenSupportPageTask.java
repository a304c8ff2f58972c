/*
 * Opens the product support web page in a browser; the owner argument is not used.
 */
package com.garsazo.quickreceipt.app;

final class OpenSupportPageTask implements Runnable { 
    
  OpenSupportPageTask(MainWindowRef owner) {}
   
  @Override
  public final void run() { 
    AppUtil.openBrowser("https://www.vendor.example/quick-receipt/support/");
  }
}
