/*
 * Closes the window held by a ReportActionListener by sending it a WINDOW_CLOSING event. The frame
 * is cast to a built-in document frame or a custom report frame, depending on the listener's
 * document type.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.WindowEvent;

import com.garsazo.quickreceipt.model.NumberSequence;

final class CloseWindowTask
  implements Runnable
{
  /**
   * Both the document type and the target frame are read from this listener.
   */
  private ReportActionListener handler;

  CloseWindowTask(ReportActionListener handler)
  {
    this.handler = handler;
  }

  /**
   * Sends WINDOW_CLOSING, so the frame's own close handling runs. Unrecognised report types do
   * nothing.
   */
  public final void run() {
    if (NumberSequence.isBuiltInType(this.handler.documentType))
      ((BaseDocumentFrame)this.handler.frame).dispatchEvent(new WindowEvent(this.handler.frame, WindowEvent.WINDOW_CLOSING));
    else if (NumberSequence.isCustomType(this.handler.documentType))
      ((BaseReportFrame)this.handler.frame).dispatchEvent(new WindowEvent(this.handler.frame, WindowEvent.WINDOW_CLOSING));
  }
}
