/*
 * Applies a colour value, taken from a CHANGE_COLOR-value command, to the files selected in the
 * main window through a progress dialog. If nothing is selected, it shows a hint notification
 * instead.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.listeners.NotificationThread;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;

import java.awt.Cursor;
import java.io.File;

final class ChangeColorTask
  implements Runnable
{
  private MainWindowRef window;
  private final String command;
  
  ChangeColorTask(MainWindowRef paramMainWindowRef, String paramString)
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
      // "CHANGE_COLOR-blue" passes "blue"; the remainder is used as text without any check.
      String str = ReceiptUtils.replaceFirst(this.command, "CHANGE_COLOR-", "");
      // The dialog works on a copy of the selection array, and the table selection is cleared
      // after showAndRun returns.
      File[] arrayOfFile = (File[])this.window.frame.selectedFiles.clone();
      StringFileProgressDialog localStringFileProgressDialog;
	  (localStringFileProgressDialog = new StringFileProgressDialog(this.window.frame, arrayOfFile, str)).showAndRun();
      this.window.frame.fileTable.clearSelection();
      this.window.frame.setCursor(Cursor.getPredefinedCursor(0));
    }
    else
    {
      new NotificationThread(this.window.frame, this.window.frame.translator.translate("ccFrame.clickHighlighted")).start();
    }
  }
}
