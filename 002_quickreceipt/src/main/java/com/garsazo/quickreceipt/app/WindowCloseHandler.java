/*
 * When the folder manager window is closing, clears the main frame's current folder, refreshes
 * that frame, and disposes the window; window.owner must be a MainFrame, or the cast throws.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseHandler extends WindowAdapter { 
    
  private FolderManagerDialog window;  
    
  WindowCloseHandler(FolderManagerDialog window) {
    this.window=window;
  }

  @Override
  public final void windowClosing(WindowEvent event) {  
     ((MainFrame)window.owner).currentFolder=null;  
     ((MainFrame)window.owner).refresh();  
     window.dispose();   
  } 
}
