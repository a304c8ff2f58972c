/*
 * When the folder management dialog is closing, clears the main window's current folder, reloads
 * its workspace and then disposes the dialog; the dialog's owner must be a MainFrame.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseAdapter extends WindowAdapter {

   private FolderManagementDialog frame;

   WindowCloseAdapter(FolderManagementDialog frame) {
      super();
      this.frame = frame;
   }

   @Override
   public final void windowClosing(WindowEvent event) {
      ((MainFrame)this.frame.owner).currentFolder = null;
      ((MainFrame)this.frame.owner).loadWorkspace();
      this.frame.dispose();
   }
}
