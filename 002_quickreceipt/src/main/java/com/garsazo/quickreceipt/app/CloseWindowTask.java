package com.garsazo.quickreceipt.app;

import java.awt.event.WindowEvent;

import com.garsazo.quickreceipt.report.DocumentSequence;

final class CloseWindowTask
  implements Runnable
{
  private ReportActionListener handler;

  CloseWindowTask(ReportActionListener paramReportActionListener)
  {
    this.handler = paramReportActionListener;
  }

  /**
   * 201 is WindowEvent.WINDOW_CLOSING, so the frame's own close handling runs. Unrecognised report
   * types do nothing.
   */
  public final void run() {
    if (DocumentSequence.isStandardCode(this.handler.reportType))
      ((DocumentFrame)this.handler.frame).dispatchEvent(new WindowEvent(this.handler.frame, 201));
    else if (DocumentSequence.isCustomCode(this.handler.reportType))
      ((ReportFrame)this.handler.frame).dispatchEvent(new WindowEvent(this.handler.frame, 201));
  }
}
