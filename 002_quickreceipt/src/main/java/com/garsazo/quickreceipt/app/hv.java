/*
 * Applies a numeric status, taken from a CHANGE_STATUS-n command, to the files selected in the
 * main window through a progress dialog. If nothing is selected, it shows a hint notification
 * instead.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.listeners.NotificationThread;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;

import java.awt.Cursor;
import java.io.File;

final class ChangeStatusTask
  implements Runnable
{
  private MainWindowRef window;
  private final String command;
  
  ChangeStatusTask(MainWindowRef paramMainWindowRef, String paramString)
  {
    this.window = paramMainWindowRef;
    this.command = paramString;
  }
  
  @Override
  public final void run()
  {
    if ((this.window.frame.selectedFiles != null) && (this.window.frame.selectedFiles.length > 0))
    {
      this.window.frame.setCursor(Cursor.getPredefinedCursor(3));
      // "CHANGE_STATUS-3" gives 3; a non-numeric remainder throws NumberFormatException.
      long l = Long.parseLong(ReceiptUtils.replaceFirst(this.command, "CHANGE_STATUS-", ""));
      // The dialog works on a copy of the selection array, and the table selection is cleared
      // after showAndRun returns.
      File[] arrayOfFile = (File[])this.window.frame.selectedFiles.clone();
      LongFileProgressDialog localLongFileProgressDialog;
	  (localLongFileProgressDialog = new LongFileProgressDialog(this.window.frame, arrayOfFile, l)).showAndRun();
      this.window.frame.fileTable.clearSelection();
      this.window.frame.setCursor(Cursor.getPredefinedCursor(0));
    }
    else
    {
      new NotificationThread(this.window.frame, this.window.frame.translator.translate("ccFrame.clickHighlighted")).start();
    }
  }
}
