/*
 * Creates a new category input frame for the main frame, with its translator, and shows it each
 * time it runs.
 */
package com.garsazo.quickreceipt.app;

final class ShowCategoryInputTask implements Runnable {   
  
  private MainWindowRef owner;  
    
  ShowCategoryInputTask(MainWindowRef owner) {
    this.owner=owner;
  }
   
  @Override
  public final void run() {
    CategoryInputFrame categoryInputFrame = new CategoryInputFrame(owner.frame,owner.frame.translator);
    categoryInputFrame.showFrame(); 
  } 
}
