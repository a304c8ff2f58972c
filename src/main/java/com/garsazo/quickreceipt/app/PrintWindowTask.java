/*
 * Prints or exports the handler's frame according to its document type. A custom type whose status
 * label reads "--" gets a notice and stops. The built-in types inv, rec and pks each print one
 * copy through their own frame class. Any other custom type exports its report.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.model.NumberSequence;

final class PrintWindowTask
  implements Runnable
{
  private ReportActionListener handler;

  PrintWindowTask(ReportActionListener handler)
  {
    this.handler = handler;
  }

  public final void run()
  {
    String[] message;
    if (NumberSequence.isCustomType(this.handler.documentType)) {
      // The comparison ignores case; any other status text falls through to the export below.
      if (((BaseReportFrame)this.handler.frame).statusLabel.getText().equalsIgnoreCase("--")) {
        message = new String[1];
        message[0] = this.handler.messages.getString("reportFrame.printNA");
        AccountDao.showDialog(this.handler.frame, this.handler.messages.getString("tip.print"), this.handler.messages.getString("tip.print"), message, null);
        return;
      }
    }

    // A type that is neither built-in nor custom does nothing.
    if (NumberSequence.isBuiltInType(this.handler.documentType))
    {
      // Each branch casts the frame to the class for its type. A built-in type other than these
      // three prints nothing.
      if (this.handler.documentType.equals("inv")) {
        ((InvoiceFrame)this.handler.frame).printCopies(1);
      } else if (this.handler.documentType.equals("rec")) {
        ((ReceiptEditorPanel)this.handler.frame).printReceipt(1);
      } else if (this.handler.documentType.equals("pks")) {
        ((DocumentFrame2)this.handler.frame).printDocument(1);
      }
    }
    else if (NumberSequence.isCustomType(this.handler.documentType))
      ((BaseReportFrame)this.handler.frame).exportReport();
  }
}
