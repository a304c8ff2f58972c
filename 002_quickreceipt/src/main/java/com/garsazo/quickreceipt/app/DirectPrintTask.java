package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.report.DocumentSequence;

final class DirectPrintTask
  implements Runnable
{
  private ReportActionListener handler;

  DirectPrintTask(ReportActionListener paramReportActionListener)
  {
    this.handler = paramReportActionListener;
  }

  public final void run()
  {
    String[] arrayOfString;
    MessageDialog localMessageDialog;
    if (DocumentSequence.isCustomCode(this.handler.reportType)) {
      // For custom reports, a timer label of "--" blocks printing and shows the same notice as the
      // PRINT command.
      if (((ReportFrame)this.handler.frame).timerLabel.getText().equalsIgnoreCase("--")) {
        arrayOfString = new String[1];
        arrayOfString[0] = this.handler.translator.getString("reportFrame.printNA");
        localMessageDialog = new MessageDialog(this.handler.frame, this.handler.translator, this.handler.translator
          .getString("tip.print"), this.handler.translator
          .getString("tip.print"), arrayOfString, null, IconLoader.getIcon("images/info32.png"));

        localMessageDialog.setVisible(true);
        return;
      }
    }

    // Same routing as PrintReportTask, but with argument 2 passed to printCopies.
    if (DocumentSequence.isStandardCode(this.handler.reportType))
    {
      if (this.handler.reportType.equals("inv")) {
        ((ReceiptDocumentFrame)this.handler.frame).printCopies(2);
      } else if (this.handler.reportType.equals("rec")) {
        ((ReceiptFrame)this.handler.frame).printCopies(2);
      } else if (this.handler.reportType.equals("pks")) {
        ((PackingSlipDocument)this.handler.frame).printCopies(2);
      }
    }
    else if (DocumentSequence.isCustomCode(this.handler.reportType))
      ((ReportFrame)this.handler.frame).exportReport();
  }
}
