/*
 * Runs one export of a report in a given format, "PDF" or "XLS". When the report type is a custom
 * code and the timer label shows "--", it shows a not-available notice and stops. Otherwise it
 * opens an export dialog. After a confirmed choice for a custom-code report, it writes the file
 * through the report frame. On success, for any type other than "raw", it tells the user where the
 * file went and, when the desktop API is available, offers to open it. For a non-custom report
 * type, confirming the dialog does nothing further here.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.report.DocumentSequence;

final class ExportReportTask
  implements Runnable
{
  private ReportActionListener handler;
  private final String format;

  ExportReportTask(ReportActionListener paramReportActionListener, String paramString)
  {
    this.handler = paramReportActionListener;
    this.format = paramString;
  }

  public final void run() {
    File localFile = null;
    String str = null;
    String[] arrayOfString;
    MessageDialog localMessageDialog;
    if (DocumentSequence.isCustomCode(this.handler.reportType)) {
      // A timer label of "--" (in any case) blocks the export before any file dialog appears.
      if (((ReportFrame)this.handler.frame).timerLabel.getText().equalsIgnoreCase("--")) {
        arrayOfString = new String[1];
        arrayOfString[0] = this.handler.translator.getString("reportFrame.exportNA");
        localMessageDialog = new MessageDialog(this.handler.frame, this.handler.translator, this.handler.translator
          .getString("tip.export"), this.handler.translator
          .getString("tip.export"), arrayOfString, null, IconLoader.getIcon("images/info32.png"));

        localMessageDialog.setVisible(true);
        return;
      }
    }
    ExportDialog2 localExportDialog2 = new ExportDialog2(this.handler.frame, this.handler.translator, this.format);
    localExportDialog2.show();
    boolean exported;

    // Later steps need both a confirmed dialog and a custom-code report type. A cancelled dialog
    // ends the task silently.
    if (localExportDialog2.isConfirmed()) {
      exported = true;
      if (DocumentSequence.isCustomCode(this.handler.reportType)) {
        try {
          // Any format other than "PDF" or "XLS" writes nothing. It still falls through to the
          // success message, because exported stays true.
          switch (this.format) {
          case "PDF":
            ((ReportFrame)this.handler.frame).exportReportTo(localExportDialog2.getPath());
            break;
          case "XLS":
            ((ReportFrame)this.handler.frame).exportAs(localExportDialog2.getPath());
            break;
          default:
            break;
          }
        }
        catch (IOException localIOException) {
          arrayOfString = new String[1];
          exported = false;
          // On a write failure, exported becomes false, so the success and open-file prompt below
          // is skipped. The message is the two translated halves wrapped around the chosen path.
          str = this.handler.translator.getString("reportFrame.fileCannotWrite1") + localExportDialog2
            .getPath() + " " + this.handler.translator.getString("reportFrame.fileCannotWrite2");
          arrayOfString[0] = str;
          localMessageDialog = new MessageDialog(this.handler.frame, this.handler.translator, this.handler.translator
            .getString("reportFrame.report"), this.handler.translator
            .getString("reportFrame.report"), arrayOfString, null, IconLoader.getIcon("images/info32.png"));

          localMessageDialog.setVisible(true);
          // Cursor type 0 is the default cursor. It is reset here in case the export left a busy
          // cursor showing.
          this.handler.frame.setCursor(Cursor.getPredefinedCursor(0));
        }
        // Exports of the "raw" report type get no confirmation, so they finish without any dialog.
        if ((exported == true) && 
          (!this.handler.reportType.equals("raw"))) {
          localFile = new File(localExportDialog2.getPath());
          if (Desktop.isDesktopSupported()) {
            ChoiceDialog localChoiceDialog = new ChoiceDialog(this.handler.frame, this.handler.translator
              .getString("reportFrame.exported") + "\n" + localFile
              .getAbsolutePath(), this.handler.translator
              .getString("reportFrame.exported"), this.handler.translator.getString("button.ok"), this.handler.translator.getString("button.openFile"), IconLoader.getIcon("images/ok16.png"), IconLoader.getIcon("images/openFile16.png"), IconLoader.getIcon("images/info32.png"));
            // Choice 1 is the second button, "open file", which hands the file to the platform's
            // default application. An error opening it is only printed.
            if (localChoiceDialog.showChoice() == 1) {
              try {
                Desktop localDesktop = Desktop.getDesktop();
                localDesktop.open(localFile);
              } catch (IOException localIOException3) {
                localIOException3.printStackTrace();
              }
            }
          }
          else {
            // Without desktop support, the user only sees the absolute path of the exported file
            // in a plain message.
            arrayOfString = new String[1];
            str = this.handler.translator.getString("reportFrame.exported") + "\n" + localFile
              .getAbsolutePath();
            arrayOfString[0] = str;
            localMessageDialog = new MessageDialog(this.handler.frame, this.handler.translator, this.handler.translator
              .getString("reportFrame.report"), this.handler.translator
              .getString("reportFrame.report"), arrayOfString, null, IconLoader.getIcon("images/info32.png"));

            localMessageDialog.setVisible(true);
          }
        }
      }
    }
  }
}
