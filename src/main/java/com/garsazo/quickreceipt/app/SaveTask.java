/*
 * Saves the listener's frame, as a document for built-in types or as a report for custom types. A
 * saved notice is queued on the event thread only when the frame's saved flag is set afterwards.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.support.AccountDao;

final class SaveTask implements Runnable
{
  final ReportActionListener context;
    
    SaveTask(ReportActionListener context)
    {
        this.context = context;
    }
    
    public final void run()
      {
        // The license reminder appears on a new, unowned JFrame, and saving continues after it.
        if (!AppHelpers.verifyLicense())
        {
          String[] msg = { "If you found this software useful, please consider purchase a license." };
          AccountDao.showDialog(new JFrame(), "Order now", "Order now and get a full version", msg, null);
        }
        
        // A type that is neither built-in nor custom saves nothing.
        if (NumberSequence.isBuiltInType(context.documentType))
        {
          ((BaseDocumentFrame)context.frame).save();
          if (((BaseDocumentFrame)context.frame).saved)
          {
            SwingUtilities.invokeLater(new SaveDocumentTask(this));
          }
        }
        else if (NumberSequence.isCustomType(context.documentType))
        {
          ((BaseReportFrame)context.frame).saveReport();
          if (((BaseReportFrame)context.frame).saved)
          {
            SwingUtilities.invokeLater(new SaveReportTask(this));
          }
        }
      }
}
