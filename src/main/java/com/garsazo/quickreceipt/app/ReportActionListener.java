/*
 * Sends action commands from a report or document window to a matching task. Most tasks are posted
 * with SwingUtilities.invokeLater, so they run later on the event dispatch thread rather than
 * inside this call. Window, colour, contact and generate commands are handled first. Save, export,
 * mail and print commands come after a check that the document file was not changed outside the
 * window, and that check applies only for built-in document types. Some of those commands run only
 * when AppHelpers.isAllowed(0) passes. Any exception while dispatching is printed and swallowed,
 * so a bad command or frame cast never reaches the caller.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.MessageBoxThread;

public final class ReportActionListener
  implements ActionListener
{
  Localizer messages;
  JFrame frame;
  String documentType;

  public ReportActionListener(JFrame frame, Localizer messages, String documentType)
  {
    this.frame = frame;
    this.messages = messages;
    this.documentType = documentType;
  }

  public final void actionPerformed(ActionEvent paramActionEvent) {
    // Exact commands use equals, while colour, regenerate and generate-packing-slip commands use
    // indexOf. The order of the branches matters: any command containing "REGENERATE" is caught
    // before the "GENERATE_PKS_FROM_" branch.
    String str = paramActionEvent.getActionCommand();
    try
    {
      if (str.equals("CLOSE"))
      {
        CloseWindowTask task = new CloseWindowTask(this);
        SwingUtilities.invokeLater(task);
      }
      else if (str.equals("ORDER"))
      {
        ShowMenuBarTask2 task = new ShowMenuBarTask2(this);
        SwingUtilities.invokeLater(task);
      }
      else if (str.equals("CONTACT"))
      {
        OpenDialogTask task = new OpenDialogTask(this);
        SwingUtilities.invokeLater(task);
      }
      else if (str.indexOf("CHANGE_COLOR-") >= 0)
      {
        // The whole command is passed on. The task pulls the scheme name out of the text after its
        // first hyphen.
        ChangeColorTask2 task = new ChangeColorTask2(this, str);
        SwingUtilities.invokeLater(task);
      }
      else if (str.indexOf("REGENERATE") >= 0)
      {
        ((BaseReportFrame)this.frame).saveReport();
        // The info message is shown on a separate thread, and only if saveReport left the frame
        // marked as saved.
        BaseReportFrame localReportFrame = (BaseReportFrame)this.frame;
        if (localReportFrame.saved) {
          new MessageBoxThread(this.frame, this.messages.getString("reportFrame.startRegenerate")).start();
        }
      }
      else if (str.indexOf("GENERATE_PKS_FROM_") >= 0)
      {
        // "inv" is tested before "rec", so a command containing both opens a packing slip from an
        // invoice. If it contains neither, nothing happens.
        if (str.indexOf("inv") >= 0) {
          ((InvoiceFrame)this.frame).openPackingSlip();
        } else if (str.indexOf("rec") >= 0) {
          ((ReceiptEditorPanel)this.frame).createSalesPanel();
        }
      } else {
        // The commands below run only after this check, and only for built-in types. For other
        // types they run without it.
        if (NumberSequence.isBuiltInType(this.documentType)) {
          BaseDocumentFrame localDocumentFrame = (BaseDocumentFrame)this.frame;

          // Stop when the document file was changed outside this window; the dialog opens and the
          // command is abandoned.
          if (localDocumentFrame.isModifiedExternally()) {
            return;
          }
        }

        if (str.equals("SAVE"))
        {
          SaveTask task = new SaveTask(this);
          SwingUtilities.invokeLater(task);
        }
        else if (str.equals("PROPERTIES"))
        {
          OpenFileTask task = new OpenFileTask(this);
          SwingUtilities.invokeLater(task);
        }
        else if (str.equals("PREVIEW"))
        {
          // Preview, quick export, print, direct print and PDF/XLS export are queued only when
          // AppHelpers.isAllowed(0) returns true. The PDF/JPG export and mail commands are not
          // gated this way.
          if (AppHelpers.isAllowed(0))
          {
            PreviewTask task = new PreviewTask(this);
            SwingUtilities.invokeLater(task);
          }
          AppHelpers.showTrialReminder(this.messages);
        }
        else if (str.equals("QUICK_EXPORT"))
        {
          if (AppHelpers.isAllowed(0))
          {
            QuickExportTask task = new QuickExportTask(this);
            SwingUtilities.invokeLater(task);
          }
          AppHelpers.showTrialReminder(this.messages);
        }
        else if (str.equals("EXPORT_PDF"))
        {
          ExportPdfTask task = new ExportPdfTask(this);
          SwingUtilities.invokeLater(task);
        }
        else if (str.equals("MAIL_PDF") || str.equals("MAIL_JPG"))
        {
          // Dropping the five-character "MAIL_" prefix passes "PDF" or "JPG" to the mail task.
          MailDocumentTask task = new MailDocumentTask(this, str.substring(5));
          SwingUtilities.invokeLater(task);
        }
        else if (str.equals("EXPORT_JPG"))
        {
          ExportJpgTask task = new ExportJpgTask(this);
          SwingUtilities.invokeLater(task);
        }
        else if (str.equals("PRINT"))
        {
          if (AppHelpers.isAllowed(0))
          {
            PrintWindowTask task = new PrintWindowTask(this);
            SwingUtilities.invokeLater(task);
          }
          AppHelpers.showTrialReminder(this.messages);
        }
        else if (str.equals("PRINT_2"))
        {
          if (AppHelpers.isAllowed(0))
          {
            DirectPrintTask task = new DirectPrintTask(this);
            SwingUtilities.invokeLater(task);
          }
          AppHelpers.showTrialReminder(this.messages);
        }
        else if ((str.equals("PDF")) || (str.equals("XLS")))
        {
          if (AppHelpers.isAllowed(0))
          {
            // The command itself, "PDF" or "XLS", becomes the export format.
            ExportTask task = new ExportTask(this, str);
            SwingUtilities.invokeLater(task);
          }
          AppHelpers.showTrialReminder(this.messages);
        }
      }
    }
    catch (Exception localException)
    {
      // Includes class-cast failures when the frame is not the type a command expects. They are
      // only printed, and the command is dropped.
      localException.printStackTrace();
    }
  }
}
