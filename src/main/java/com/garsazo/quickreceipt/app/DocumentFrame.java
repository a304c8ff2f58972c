/*
 * Turns a type code, matched after lower-casing, into one of seven editor or report windows built
 * from the parent, localizer and file, and records that window in the shared static
 * MainFrame.openFrames map under the file's absolute path. The rec, inv and pks editors each run
 * an open step that reports success. On failure the constructor shows a localized message dialog
 * and asks the parent MainFrame to close that path. The gpr, isr, csr and raw reports are launched
 * in a second switch with no success check.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;

import javax.swing.JFrame;

import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.Localizer;

/**
 * Opens the editor or report window matching the type and registers it in MainFrame.openFrames,
 * keyed by the file's absolute path.
 */
public final class DocumentFrame extends JFrame {

  private JFrame parentFrame;

  private Localizer messages;

  private File file;

  /**
   * Builds and registers the window during construction; the frame itself only keeps the parent,
   * the localizer and the file.
   */
  public DocumentFrame(
      JFrame parent, Localizer messages, File file, String type, boolean loadDocNum, Receipt receipt) {
    this.parentFrame = parent;
    this.messages = messages;
    this.file = file;
    String[] args = null;
    boolean ok = true;
    // Exceptions from the editor branch are printed and swallowed, so construction still goes on
    // to the report switch.
    try {
      // editors are always opened with false here, whatever loadDocNum says
      switch (type.toLowerCase()) {
        case "rec":
          ReceiptEditorPanel receiptEditor = new ReceiptEditorPanel(this.parentFrame, this.messages, 
            this.file, false, receipt);
          ok = receiptEditor.createDocNumberPanel();
          // Registration comes before ok is checked, so a failed editor is still put in openFrames
          // under the same path that closeDocumentPath receives below.
          MainFrame.openFrames.put(this.file.getAbsolutePath(), receiptEditor);
          break;
        case "inv":
          InvoiceFrame invoiceFrame = new InvoiceFrame(this.parentFrame, this.messages, 
            this.file, false, receipt);
          ok = invoiceFrame.open();
          MainFrame.openFrames.put(this.file.getAbsolutePath(), invoiceFrame);
          break;
        case "pks":
          DocumentFrame2 documentEditor = new DocumentFrame2(this.parentFrame, this.messages, 
            this.file, false, receipt);
          ok = documentEditor.scheduleBuild();
          MainFrame.openFrames.put(this.file.getAbsolutePath(), documentEditor);
      }

      // An unknown type leaves ok true and skips this block. A false result needs parentFrame to
      // be an MainFrame for the cast.
      if (!ok) {
        // The localized missing-or-corrupted text is the only message argument, and the same
        // document key fills both the second and third arguments.
        args = new String[] { this.messages.getString("documentFrame.fileMissingCorrupted") };
        AccountDao.showDialog(this.parentFrame, this.messages.getString("documentFrame.document"), 
          this.messages.getString("documentFrame.document"), args, null);
        ((MainFrame) this.parentFrame).closeDocumentPath(this.file.getAbsolutePath());
      }
    } 
    catch (Exception ex) {
      ex.printStackTrace();
    }
    
    // Report types run outside the try, so their exceptions reach the caller. Editor types match
    // no case here. Because both switches lower-case the type, GPR opens the same report as gpr.
    switch (type.toLowerCase()) {
      case "gpr":
        ReportOptionsDialog reportOptions = new ReportOptionsDialog(this.parentFrame, this.messages, this.file);
        // Each report window is started by its own launch method before it is registered, and none
        // of them returns a result to check.
        reportOptions.launchFrame();
        MainFrame.openFrames.put(this.file.getAbsolutePath(), reportOptions);
        break;
      case "isr":
        ReportFrame3 isReport3 = new ReportFrame3(this.parentFrame, this.messages, this.file);
        isReport3.showLater();
        MainFrame.openFrames.put(this.file.getAbsolutePath(), isReport3);
        break;
      case "csr":
        ReportFrame2 csReport2 = new ReportFrame2(this.parentFrame, this.messages, this.file);
        csReport2.showFrame();
        MainFrame.openFrames.put(this.file.getAbsolutePath(), csReport2);
        break;
      case "raw":
        ReportOptionsPanel rawReport = new ReportOptionsPanel(this.parentFrame, this.messages, this.file);
        rawReport.refreshLater();
        MainFrame.openFrames.put(this.file.getAbsolutePath(), rawReport);
    }
  }
}
