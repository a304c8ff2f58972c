/*
 * Previews a custom-type report as a PDF. After the same "--" status check as export, it saves the
 * report to a randomly named file in the temp directory. It opens that file with the configured
 * viewer command, or with the desktop default application when none is set. If the desktop open
 * fails, it may ask for a viewer through PdfViewerDialog and launch it.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.support.AccountDao;

final class PreviewTask implements Runnable
{
  private ReportActionListener context;
    
    PreviewTask(ReportActionListener context)
    {
      this.context = context;
    }
    
    public final void run()
      {
        if (NumberSequence.isCustomType(context.documentType))
        {
          File file = null;
          boolean ok = true;
          if (((BaseReportFrame)context.frame).statusLabel.getText().equalsIgnoreCase("--")) {
            ok = false;
          }
          if (!ok)
          {
            String msg = context.messages.getString("reportFrame.previewNA");
            
            AccountDao.showDialog(context.frame, context.messages.getString("tip.preview"), context.messages.getString("tip.preview"), new String[] { msg }, null);
            
            return;
          }
          try
          {
            // A Math.random() of 0.5 gives 49999999.5, rounded to 50000000, so the file is
            // "50000000.pdf"; names are not guaranteed unique.
            file = new File(AppPaths.getDirectory("temp") + File.separator + Math.round(Math.random() * 99999999.0D) + ".pdf");
            
            ((BaseReportFrame)context.frame).saveWithTitle(file.getAbsolutePath());
            if (MainFrame.pdfViewer.length() > 0)
            {

              // This early return skips the cursor reset at the end.
              Runtime.getRuntime().exec(MainFrame.pdfViewer + " \"" + file.getAbsolutePath() + "\"");
              
              return; }
          }
          catch (IOException ex)
          {
            ex.printStackTrace();
          }
          
          // Reached when no viewer is set or the save threw; a missing file stops the preview with
          // a message.
          if (!file.exists())
          {
            String msg = context.messages.getString("documentFrame.previewNA");
            
            AccountDao.showDialog(context.frame, context.messages.getString("tip.preview"), context.messages.getString("tip.preview"), new String[] { msg }, null);
            
            return;
          }
          try
          {
            // Without desktop support nothing opens and no message is shown.
            if (Desktop.isDesktopSupported()) {
              Desktop.getDesktop().open(file);
            }
          } catch (IOException ex) {
            ex.printStackTrace();
            try
            {
              if (MainFrame.pdfViewer.length() == 0) {
                PdfViewerDialog dlg = new PdfViewerDialog(context.frame, context.messages);dlg.buildLayout();
              }
              // The viewer setting is checked again after the dialog, so the launch happens only
              // if the dialog left a command set.
              if (MainFrame.pdfViewer.length() > 0)
              {
                Runtime.getRuntime().exec(MainFrame.pdfViewer + " \"" + file.getAbsolutePath() + "\"");
              }
            }
            catch (Exception ex3) {
              ex3.printStackTrace();
            }
          }
        }
        // Also runs for non-custom types, which do nothing else.
        context.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
}
