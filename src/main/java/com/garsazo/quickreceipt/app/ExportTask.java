/*
 * Exports a report frame, after a file dialog, to a file of the format given at construction.
 * Custom document types are first refused when the status label reads "--". Only custom types
 * reach the write step, which calls saveWithTitle for "PDF" or exportTo for "XLS". After a
 * successful write, except for the "raw" type, the user may open the file through the desktop, or
 * just sees the path when desktop support is missing.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.ImageLoader;

final class ExportTask implements Runnable
{
  private ReportActionListener context;
  private final String format;
    
    ExportTask(ReportActionListener context, String format)
    {
        this.context = context;
        this.format = format;
    }
    
    public final void run()
      {  
        FileExportDialog dlg;
        if (NumberSequence.isCustomType(context.documentType))
        {
          boolean ok = true;
          // The status check runs before any dialog, so a refused export never asks for a path.
          if (((BaseReportFrame)context.frame).statusLabel.getText().equalsIgnoreCase("--")) {
            ok = false;
          }
          if (!ok)
          {

            String msg = context.messages.getString("reportFrame.exportNA");
            
            AccountDao.showDialog(context.frame, context.messages.getString("tip.export"), context.messages.getString("tip.export"), new String[] { msg }, null);
            
            return;
          }
        }
        // The dialog is shown for every type that passes the check, including built-in ones.
        dlg = new FileExportDialog(context.frame, context.messages, format);dlg.showDialog();
        
        if (dlg.isConfirmed())
        {
          boolean dataExportOk = true;
          if (NumberSequence.isCustomType(context.documentType)) {
            try
            {
              // The switch is case-sensitive, so only the exact strings "PDF" and "XLS" write
              // anything.
              switch (format) {
                case "PDF":
                  ((BaseReportFrame)context.frame).saveWithTitle(dlg.getPath());
                  break;
                case "XLS":
                  ((BaseReportFrame)context.frame).exportTo(dlg.getPath());
                  break;
                default:
                  break;
              }

            }
            catch (IOException ex)
            {
              dataExportOk = false;
              String msg = context.messages.getString("reportFrame.fileCannotWrite1") + dlg.getPath() + " " + context.messages.getString("reportFrame.fileCannotWrite2");
              
              AccountDao.showDialog(context.frame, context.messages.getString("reportFrame.report"), context.messages.getString("reportFrame.report"), new String[] { msg }, null);
              
              // Only the failure path resets the cursor to the default here.
              context.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            // "raw" is matched case-sensitively here, unlike in QuickExportTask.
            if ((dataExportOk) && (!context.documentType.equals("raw")))
            {
              File file = new File(dlg.getPath());
              if (Desktop.isDesktopSupported())
              {
                OptionDialog dl = new OptionDialog(context.frame, context.messages.getString("reportFrame.exported") + "\n" + file.getAbsolutePath(), context.messages.getString("reportFrame.exported"), context.messages.getString("button.ok"), context.messages.getString("button.openFile"), ImageLoader.loadIcon("images/ok16.png"), ImageLoader.loadIcon("images/openFile16.png"));
                

                // A result of 1 opens the file with the desktop's default application; any other
                // result just returns.
                if (dl.show() == 1) {
                  try
                  {
                    Desktop.getDesktop().open(file);
                    
                    return;
                  }
                  catch (IOException ex1)
                  {
                    // An open failure is only printed to standard error; the user gets no message.
                    ex1.printStackTrace();
                  }
                }
              }
              else
              {
                String msg = context.messages.getString("reportFrame.exported") + "\n" + file.getAbsolutePath();
                AccountDao.showDialog(context.frame, context.messages.getString("reportFrame.report"), context.messages.getString("reportFrame.report"), new String[] { msg }, null);
              }
            }
          }
        }
      }
}
