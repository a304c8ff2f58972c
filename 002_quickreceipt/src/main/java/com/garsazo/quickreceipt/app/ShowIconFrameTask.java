/*
 * Builds an about dialog for the main frame, passing its translator and the 128-pixel application
 * icon, then makes it visible; each run creates a new dialog.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.listeners.IconLoader;

final class ShowIconFrameTask implements Runnable {    
  
  private MainWindowRef owner;  
    
  ShowIconFrameTask(MainWindowRef owner) {
    this.owner=owner;
  }
   
  @Override
  public final void run() {
    AboutDialog Ui2 = new AboutDialog(owner.frame,owner.frame.translator,IconLoader.loadIcon("images/icon_128x128.png"));  
    Ui2.setVisible(true);
  } 
}
