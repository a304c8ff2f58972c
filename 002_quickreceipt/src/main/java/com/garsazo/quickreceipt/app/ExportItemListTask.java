/*
 * Exports the customer list frame's table to a file chosen in an XLS export dialog, then offers to
 * open the result. After confirmation, run sets a wait cursor, calls TableExporter with the table
 * and path, and records success in a local flag. On any exception it prints the trace and shows a
 * cannot-write message with the path. On success it offers to open the file when the desktop API
 * is supported, and otherwise shows a plain confirmation message.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.TableExporter;

final class ExportItemListTask implements Runnable {   
  private MainWindowRef owner;  
  ExportItemListTask(MainWindowRef owner) {
    this.owner=owner;
  }
   
  @Override
  public final void run() {
    ExportDialog2 dialog = new ExportDialog2(owner.frame,owner.frame.translator,"XLS");  
    dialog.setTitle(owner.frame.translator.getString("ccFrame.exportListCSV"));
    dialog.showDialog();
    // Everything below runs only if the user confirmed the dialog; cancelling leaves the cursor
    // and the file untouched.
    if(dialog.isConfirmed()){  
      boolean exported=false;  
      owner.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      try{
        // The table comes from the customer list frame held by the main frame.
        TableExporter.export(owner.frame.customerListFrame.table,dialog.getPath());
        exported=true;
      }catch(Exception ex) {
        ex.printStackTrace();
        String[] messages=new String[1];
        messages[0]=owner.frame.translator.getString("documentFrame.fileCannotWrite1")+dialog.getPath()+" "+owner.frame.translator.getString("documentFrame.fileCannotWrite2");
        MessageDialog msg=new MessageDialog(owner.frame,owner.frame.translator,owner.frame.translator.getString("ccFrame.exportItemList"),owner.frame.translator.getString("ccFrame.exportItemList"),messages,null,IconLoader.loadIcon("images/info32.png"));
        msg.setVisible(true);
        }finally {
          // Resetting the cursor in finally keeps it from staying as a wait cursor when the export
          // throws.
          owner.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        if(exported) {
          File file=new File(dialog.getPath()); 
          if(Desktop.isDesktopSupported()) {
            ConfirmDialog confirmDialog = new ConfirmDialog(owner.frame,owner.frame.translator.getString("ccFrame.exportListCSVed")+"\n"+file.getAbsolutePath(),owner.frame.translator.getString("ccFrame.exportItemList"),owner.frame.translator.getString("button.ok"),owner.frame.translator.getString("button.openFile"),IconLoader.loadIcon("images/ok16.png"),IconLoader.loadIcon("images/openFile16.png"),IconLoader.loadIcon("images/info32.png")); 
            // The open-file button is passed second, and a choice of 1 opens the exported file.
            if(confirmDialog.showChoice()==1) {
              try {
                Desktop.getDesktop().open(file);
              } catch(IOException ex) {
                ex.printStackTrace();
              }
            }
          } else {
            String[] messages=new String[1];
            // The message key matches the confirm dialog's text, but without the file path
            // appended.
            messages[0]=owner.frame.translator.getString("ccFrame.exportListCSVed");
            MessageDialog msg=new MessageDialog(owner.frame,owner.frame.translator,owner.frame.translator.getString("ccFrame.exportItemList"),owner.frame.translator.getString("ccFrame.exportItemList"),messages,null,IconLoader.loadIcon("images/info32.png"));
            msg.setVisible(true);
          }
        }
        // The cursor is set to default again after the result dialogs.
        owner.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
  }
}
