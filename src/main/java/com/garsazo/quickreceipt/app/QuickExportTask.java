/*
 * Exports the current report without a file dialog, using the quick-export folder, type and
 * overwrite settings from static MainFrame fields. Custom types get the same "--" status check as
 * interactive export; after that, blank settings or the raw type stop it with a message. The file
 * name comes from the report's name field and today's date and is made unique when overwriting is
 * off. After writing PDF or XLS, the user may open the result.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.ImageLoader;

final class QuickExportTask implements Runnable
{
  private ReportActionListener context;
    
    QuickExportTask(ReportActionListener context)
    {
      this.context = context;
    }
    
    public final void run()
      {  
        if (NumberSequence.isCustomType(context.documentType))
        {
          boolean ok = true;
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
        String exportFolder = MainFrame.quickExportFolder;
        String exportType = MainFrame.quickExportType;
        String exportOverwrite = MainFrame.quickExportOverwrite;
        // Each setting must be non-blank after trimming; whitespace alone counts as unset.
        if ((exportType.trim().length() == 0) || (exportOverwrite.trim().length() == 0) || (exportFolder.trim().length() == 0))
        {
          String msg = context.messages.getString("quickExportFrame.notSetup");
          
          AccountDao.showDialog(context.frame, context.messages.getString("quickExportFrame.settings"), context.messages.getString("quickExportFrame.settings"), new String[] { msg }, null);
          
          return;
        }
        // Raw is matched ignoring case here.
        if (context.documentType.equalsIgnoreCase("raw"))
        {
          String msg = context.messages.getString("reportFrame.rawNotSupported");
          AccountDao.showDialog(context.frame, context.messages.getString("reportFrame.report"), context.messages.getString("reportFrame.report"), new String[] { msg }, null);
          
          return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String dt = sdf.format(Calendar.getInstance().getTime());
        // Only letters, digits, underscore and hyphen survive: a name "Sales Q1/2" becomes
        // "SalesQ12", followed by a hyphen and the eight-digit yyyyMMdd date; an empty name leaves
        // just the hyphen and date.
        String fileName = ((BaseReportFrame)context.frame).nameField.getText().replaceAll("[^a-zA-Z0-9_-]", "") + "-" + dt;
        

        // The extension is the lowercased type, so "PDF" gives ".pdf".
        File file = new File(exportFolder, fileName + "." + exportType.toLowerCase());
        // Only the text "false", in any case, turns overwriting off; any other value lets an
        // existing file be replaced.
        if (exportOverwrite.equalsIgnoreCase("false"))
        {
          int a = 1;
          while (file.exists())
          {
            // The counter starts at 1 and goes before the extension: if the base name exists,
            // "-1", then "-2" and so on are tried until a free name is found.
            file = new File(exportFolder, fileName + "-" + a++ + "." + exportType.toLowerCase());
          }
        }
        boolean exportOk = true;
        try
        {
          // The type is matched ignoring case.
          if (exportType.equalsIgnoreCase("PDF"))
          {
            ((BaseReportFrame)context.frame).saveWithTitle(file.getAbsolutePath());
          }
          else if (exportType.equalsIgnoreCase("XLS"))
          {
            ((BaseReportFrame)context.frame).exportTo(file.getAbsolutePath());
          }
        } catch (IOException ex) {
          exportOk = false;
          String msg = context.messages.getString("reportFrame.fileCannotWrite1") + file.getAbsolutePath() + " " + context.messages.getString("reportFrame.fileCannotWrite2");
          
          AccountDao.showDialog(context.frame, context.messages.getString("reportFrame.report"), context.messages.getString("reportFrame.report"), new String[] { msg }, null);
          
          // Only the failure path resets the cursor here.
          context.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        if (exportOk)
        {
          if (Desktop.isDesktopSupported())
          {
            OptionDialog dl = new OptionDialog(context.frame, context.messages.getString("reportFrame.exported") + "\n" + file.getAbsolutePath(), context.messages.getString("reportFrame.exported"), context.messages.getString("button.ok"), context.messages.getString("button.openFile"), ImageLoader.loadIcon("images/ok16.png"), ImageLoader.loadIcon("images/openFile16.png"));
            

            // A result of 1 opens the file with the desktop's default application; an open failure
            // is only printed to standard error.
            if (dl.show() == 1) {
              try
              {
                Desktop.getDesktop().open(file);
              }
              catch (IOException ex1)
              {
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
