/*
 * Builds a category list dialog owned by the main frame and calls loadCategories on it; each run
 * creates a new dialog.
 */
package com.garsazo.quickreceipt.app;

final class ShowCategoryListTask implements Runnable {    
   
  private MainWindowRef owner;  
    
  ShowCategoryListTask(MainWindowRef owner) {
    this.owner=owner;
  }

  @Override
  public final void run() {
    CategoryListDialog categoryListDialog = new CategoryListDialog(owner.frame,owner.frame.translator);
    categoryListDialog.loadCategories(); 
  } 
}
