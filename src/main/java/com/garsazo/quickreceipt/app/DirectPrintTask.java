/*
 * Runs the PRINT_2 command for a ReportActionListener. Built-in document frames print with
 * argument 2, and custom report frames export instead.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.model.NumberSequence;

final class DirectPrintTask
  implements Runnable
{
  private ReportActionListener handler;

  DirectPrintTask(ReportActionListener handler)
  {
    this.handler = handler;
  }

  public final void run()
  {
    // Filled only on the blocked path below.
    String[] messages;
    if (NumberSequence.isCustomType(this.handler.documentType)) {
      // For custom reports, a timer label of "--" blocks printing and shows the same notice as the
      // PRINT command.
      if (((BaseReportFrame)this.handler.frame).statusLabel.getText().equalsIgnoreCase("--")) {
        messages = new String[1];
        messages[0] = this.handler.messages.getString("reportFrame.printNA");
        // The localized tip.print text is passed for both of the first two text arguments.
        AccountDao.showDialog(this.handler.frame, this.handler.messages.getString("tip.print"), this.handler.messages.getString("tip.print"), messages, null);
        // Returning here skips the exportReport call in the custom branch below.
        return;
      }
    }

    // Same routing as PrintReportTask, but with argument 2 passed to printCopies.
    if (NumberSequence.isBuiltInType(this.handler.documentType))
    {
      // Only "inv", "rec" and "pks" pick a frame class, so any other built-in type prints nothing.
      if (this.handler.documentType.equals("inv")) {
        ((InvoiceFrame)this.handler.frame).printCopies(2);
      } else if (this.handler.documentType.equals("rec")) {
        ((ReceiptEditorPanel)this.handler.frame).printReceipt(2);
      } else if (this.handler.documentType.equals("pks")) {
        ((DocumentFrame2)this.handler.frame).printDocument(2);
      }
    }
    else if (NumberSequence.isCustomType(this.handler.documentType))
      ((BaseReportFrame)this.handler.frame).exportReport();
  }
}
