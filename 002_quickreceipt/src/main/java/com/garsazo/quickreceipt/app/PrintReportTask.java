package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.report.DocumentSequence;

final class PrintReportTask
  implements Runnable
{
  private ReportActionListener handler;

  PrintReportTask(ReportActionListener paramReportActionListener)
  {
    this.handler = paramReportActionListener;
  }

  public final void run()
  {
    String[] arrayOfString;
    MessageDialog localMessageDialog;
    if (DocumentSequence.isCustomCode(this.handler.reportType)) {
      // For custom reports, a timer label of "--" blocks printing; a notice is shown and nothing
      // is printed.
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

    // Standard types print through their frame with argument 1; a standard type other than inv,
    // rec or pks does nothing.
    if (DocumentSequence.isStandardCode(this.handler.reportType))
    {
      if (this.handler.reportType.equals("inv")) {
        ReceiptDocumentFrame localReceiptDocumentFrame = (ReceiptDocumentFrame)this.handler.frame;
        localReceiptDocumentFrame.printCopies(1);
      } else if (this.handler.reportType.equals("rec")) {
        ReceiptFrame localReceiptFrame = (ReceiptFrame)this.handler.frame;
        localReceiptFrame.printCopies(1);
      } else if (this.handler.reportType.equals("pks")) {
        PackingSlipDocument localPackingSlipDocument = (PackingSlipDocument)this.handler.frame;
        localPackingSlipDocument.printCopies(1);
      }
    }
    else if (DocumentSequence.isCustomCode(this.handler.reportType))
      ((ReportFrame)this.handler.frame).exportReport();
  }
}
