/*
 * Shows a ContactDialog owned by the listener's frame and built with its localized messages.
 */
package com.garsazo.quickreceipt.app;

final class OpenDialogTask implements Runnable
{
  private ReportActionListener context;
    
    OpenDialogTask(ReportActionListener context)
    {
      this.context = context;
    }
    
    public final void run()
      {
        ContactDialog dialog = new ContactDialog(context.frame, context.messages);
        dialog.setVisible(true);
      }
}
