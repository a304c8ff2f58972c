/*
 * Shows a PropertiesDialog for the document frame's file, and does nothing while the frame has no
 * file.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;

final class OpenFileTask implements Runnable
{
  private ReportActionListener context;
    
    OpenFileTask(ReportActionListener context)
    {
      this.context = context;
    }
    
    public final void run()
      {
        // The listener's frame must be a BaseDocumentFrame, or the cast throws.
        File file = ((BaseDocumentFrame)context.frame).file;
        if (file != null)
        {
          PropertiesDialog dialog = new PropertiesDialog(context.frame, context.messages, file);
          dialog.showDialog();
        }
      }
}
