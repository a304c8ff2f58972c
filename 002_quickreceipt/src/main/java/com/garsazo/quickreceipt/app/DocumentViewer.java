/*
 * Opens a document file in the window suited to its type code, matched case-insensitively, and
 * records that window in MainFrame.openDocuments keyed by the file's absolute path. Codes inv, pks
 * and rec build an editable document frame and check whether its file loaded; if not, a message is
 * shown and the entry is removed again through MainFrame. Codes csr, gpr, isr and raw build a
 * report that loads in the background. Other codes open nothing.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;

import javax.swing.JFrame;

import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.report.Account;

public final class DocumentViewer extends JFrame {
   private JFrame parent;
   private Messages messages;
   private File file;

   public DocumentViewer(JFrame parent, Messages messages, File file, String type, boolean flag, Account account) {
      this.parent = parent;
      this.messages = messages;
      this.file = file;
      // documentFlag is passed as false to each editable frame; loaded starts true so report and
      // unknown types skip the missing-file message.
      boolean documentFlag = false;
      boolean loaded = true;

      try {
         // Editable documents report whether their file could be read
         switch(type.toLowerCase()) {
         case "inv":
            ReceiptDocumentFrame invoiceFrame = new ReceiptDocumentFrame(this.parent, this.messages, this.file, documentFlag, account);
            loaded = invoiceFrame.createSalesPanel();
            // Registering before the load check lets removeOpenDocument below undo the entry when
            // the file could not be read.
            MainFrame.openDocuments.put(this.file.getAbsolutePath(), invoiceFrame);
            break;
         case "pks":
            ReceiptDialog packingFrame = new ReceiptDialog(this.parent, this.messages, this.file, documentFlag, account);
            loaded = packingFrame.createSalesPanel();
            MainFrame.openDocuments.put(this.file.getAbsolutePath(), packingFrame);
            break;
         case "rec":
            ReceiptFrame receiptFrame = new ReceiptFrame(this.parent, this.messages, this.file, documentFlag, account);
            loaded = receiptFrame.createSalesPanel();
            MainFrame.openDocuments.put(this.file.getAbsolutePath(), receiptFrame);
            break;
         default:
            break;
         }

         // Here the parent is cast to MainFrame, so a failed load needs a MainFrame parent.
         if(!loaded) {
            String[] lines = new String[]{this.messages.translate("documentFrame.fileMissingCorrupted")};
            MessageDialog dialog = new MessageDialog(this.parent, this.messages, this.messages.translate("documentFrame.document"), this.messages.translate("documentFrame.document"), lines, (String)null, IconLoader.loadIcon("images/info32.png"));
            dialog.setVisible(true);
            ((MainFrame)this.parent).removeOpenDocument(this.file.getAbsolutePath());
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Reports are loaded in the background
      switch(type.toLowerCase()) {
      case "csr":
         ReportFrame2 reportFrame = new ReportFrame2(this.parent, this.messages, this.file);
         // Each report case starts its background load, then registers the frame and ends the
         // constructor.
         reportFrame.loadInBackground();
         MainFrame.openDocuments.put(this.file.getAbsolutePath(), reportFrame);
         return;
      case "gpr":
         GrossProfitReport grossProfitReport = new GrossProfitReport(this.parent, this.messages, this.file);
         grossProfitReport.loadInBackground();
         MainFrame.openDocuments.put(this.file.getAbsolutePath(), grossProfitReport);
         return;
      case "isr":
         InventoryStatusReport inventoryStatusReport = new InventoryStatusReport(this.parent, this.messages, this.file);
         inventoryStatusReport.loadInBackground();
         MainFrame.openDocuments.put(this.file.getAbsolutePath(), inventoryStatusReport);
         return;
      case "raw":
         RawDataReport rawDataReport = new RawDataReport(this.parent, this.messages, this.file);
         rawDataReport.loadInBackground();
         MainFrame.openDocuments.put(this.file.getAbsolutePath(), rawDataReport);
         break;
      default:
         break;
      }

   }
}
