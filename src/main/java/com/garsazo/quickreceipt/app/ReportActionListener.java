package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.NotificationThread;
import com.garsazo.quickreceipt.report.DocumentSequence;

/**
 * Dispatches report-window commands by action command. Most are posted with invokeLater;
 * REGENERATE and GENERATE_PKS_FROM_ run immediately on the calling thread.
 */
public final class ReportActionListener
  implements ActionListener
{
  Messages translator;
  JFrame frame;
  String reportType;

  public ReportActionListener(JFrame paramJFrame, Messages paramMessages, String paramString)
  {
    this.frame = paramJFrame;
    this.translator = paramMessages;
    this.reportType = paramString;
  }

  public final void actionPerformed(ActionEvent paramActionEvent) {
    String str = paramActionEvent.getActionCommand();
    try
    {
      // Fixed commands need an exact match, while CHANGE_COLOR-, REGENERATE and GENERATE_PKS_FROM_
      // match anywhere in the string, so a command containing several of these goes to the
      // earliest branch.
      if (str.equals("CLOSE"))
      {
        CloseWindowTask task = new CloseWindowTask(this);
        SwingUtilities.invokeLater(task);
      }
      else if (str.equals("ORDER"))
      {
        InhouseMenuTask task = new InhouseMenuTask(this);
        SwingUtilities.invokeLater(task);
      }
      else if (str.equals("CONTACT"))
      {
        ContactDialogTask task = new ContactDialogTask(this);
        SwingUtilities.invokeLater(task);
      }
      else if (str.indexOf("CHANGE_COLOR-") >= 0)
      {
        ChangeColorTask2 task = new ChangeColorTask2(this, str);
        SwingUtilities.invokeLater(task);
      }
      else if (str.indexOf("REGENERATE") >= 0)
      {
        ((ReportFrame)this.frame).saveReport();
        ReportFrame localReportFrame = (ReportFrame)this.frame;
        // The notice appears only if saveReport marked the frame as saved.
        if (localReportFrame.saved) {
          new NotificationThread(this.frame, this.translator.getString("reportFrame.startRegenerate")).start();
        }
      }
      else if (str.indexOf("GENERATE_PKS_FROM_") >= 0)
      {
        // "inv" is tested before "rec"; a command containing neither does nothing.
        if (str.indexOf("inv") >= 0) {
          ((ReceiptDocumentFrame)this.frame).openSavedFile();
        } else if (str.indexOf("rec") >= 0) {
          ((ReceiptFrame)this.frame).openPksFile();
        }
      } else {
        // For standard document types, every remaining command is gated on this check.
        if (DocumentSequence.isStandardCode(this.reportType)) {
          DocumentFrame localDocumentFrame = (DocumentFrame)this.frame;
          boolean i = false;

          // Stop when the document file was changed outside this window
          if (localDocumentFrame.file.lastModified() != 0L)
          {
            localDocumentFrame.document.setLastModified(new Timestamp(localDocumentFrame.file
              .lastModified()));
            // If the file time differs from the time returned by document.save(), the dialog opens
            // and the command is abandoned.
            if (localDocumentFrame.file.lastModified() != localDocumentFrame.document.save().getTime())
            {
              ModifiedDocumentDialog localModifiedDocumentDialog = new ModifiedDocumentDialog(localDocumentFrame, localDocumentFrame.messages);

              localModifiedDocumentDialog.buildLayout();
              i = true;
            }
          }

          if (i) {
            return;
          }
        }

        if (str.equals("SAVE"))
        {
          OrderNowTask task = new OrderNowTask(this);
          SwingUtilities.invokeLater(task);
        }
        else if (str.equals("PROPERTIES"))
        {
          OpenDocumentTask2 task = new OpenDocumentTask2(this);
          SwingUtilities.invokeLater(task);
        }
        else if (str.equals("PREVIEW"))
        {
          // The task runs only when checkLicense passes, but the trial warning is shown in either
          // case.
          TrialGuard localTrialGuard = new TrialGuard();
          if (localTrialGuard.checkLicense(0))
          {
            PreviewReportTask task = new PreviewReportTask(this);
            SwingUtilities.invokeLater(task);
          }
          localTrialGuard.showTrialWarning(this.translator);
        }
        else if (str.equals("QUICK_EXPORT"))
        {
          TrialGuard localTrialGuard = new TrialGuard();
          if (localTrialGuard.checkLicense(0))
          {
            ExportReportTask2 task = new ExportReportTask2(this);
            SwingUtilities.invokeLater(task);
          }
          localTrialGuard.showTrialWarning(this.translator);
        }
        else if (str.equals("EXPORT_JPG"))
        {
          ExportJpgTask task = new ExportJpgTask(this);
          SwingUtilities.invokeLater(task);
        }
        else if (str.equals("PRINT"))
        {
          TrialGuard localTrialGuard = new TrialGuard();
          if (localTrialGuard.checkLicense(0))
          {
            PrintReportTask task = new PrintReportTask(this);
            SwingUtilities.invokeLater(task);
          }
          localTrialGuard.showTrialWarning(this.translator);
        }
        else if (str.equals("PRINT_2"))
        {
          TrialGuard localTrialGuard = new TrialGuard();
          if (localTrialGuard.checkLicense(0))
          {
            DirectPrintTask task = new DirectPrintTask(this);
            SwingUtilities.invokeLater(task);
          }
          localTrialGuard.showTrialWarning(this.translator);
        }
        else if ((str.equals("PDF")) || (str.equals("XLS")))
        {
          TrialGuard localTrialGuard = new TrialGuard();
          if (localTrialGuard.checkLicense(0))
          {
            ExportReportTask task = new ExportReportTask(this, str);
            SwingUtilities.invokeLater(task);
          }
          localTrialGuard.showTrialWarning(this.translator);
        }
      }
    }
    catch (Exception localException)
    {
      // Only exceptions thrown during dispatch land here; posted tasks run later and are not
      // covered.
      localException.printStackTrace();
    }
  }
}
