/*
 * Opens a contact dialog over the listener's frame, using its translator, when run, usually as a
 * task posted to the Swing event queue.
 */
package com.garsazo.quickreceipt.app;

final class ContactDialogTask
  implements Runnable
{
  private ReportActionListener handler;

  ContactDialogTask(ReportActionListener paramReportActionListener)
  {
    this.handler = paramReportActionListener;
  }

  public final void run() {
    ContactDialog localContactDialog = new ContactDialog(this.handler.frame, this.handler.translator);
    localContactDialog.setVisible(true);
  }
}
