/*
 * Creates a MainFrame2 owned by the main frame, with its translator, and calls showFrame on it
 * each time it runs.
 */
package com.garsazo.quickreceipt.app;

final class ShowMainFrame2Task implements Runnable {    
   
  private MainWindowRef owner;  
    
  ShowMainFrame2Task(MainWindowRef owner) {
    this.owner=owner;
  }

  @Override
  public final void run() { 
    MainFrame2 frame2=new MainFrame2(owner.frame,owner.frame.translator);
    frame2.showFrame();
  } 
}
