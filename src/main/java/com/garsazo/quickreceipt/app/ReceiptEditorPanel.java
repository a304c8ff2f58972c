/*
 * Receipt editing frame that loads a Receipt3 from its file, or starts with an empty one for a new
 * document, and records the file path and modification time. When loading fails it sets busy, and
 * createDocNumberPanel then declines to build the UI. Otherwise the build is queued on the Swing
 * event thread. Totals refreshes are also queued there. Its methods check comment length before
 * saving, apply printing rules, show tax and discount labels, turn picked lines into table rows
 * and fill the customer fields. It can also open or create a matching sales file.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.sql.Timestamp;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FilenameUtils;

import com.garsazo.quickreceipt.model.Customer;
import com.garsazo.quickreceipt.model.Document2;
import com.garsazo.quickreceipt.model.LineItem;
import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.model.Receipt2;
import com.garsazo.quickreceipt.model.Receipt3;
import com.garsazo.quickreceipt.model.ReceiptLinesRenderer;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.listeners.ItemTable;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;

public final class ReceiptEditorPanel extends BaseDocumentFrame {
   /**
    * Column positions 0 to 8. They are public and not final, so any code can reassign them.
    */
   public static int COLUMN_INDEX_0 = 0;
   public static int COLUMN_INDEX_1 = 1;
   public static int COLUMN_INDEX_2 = 2;
   public static int COLUMN_INDEX_3 = 3;
   public static int COLUMN_INDEX_4 = 4;
   public static int COLUMN_INDEX_5 = 5;
   public static int COLUMN_INDEX_6 = 6;
   public static int COLUMN_INDEX_7 = 7;
   public static int COLUMN_INDEX_8 = 8;

   JTextField ruleField1;
   JCheckBox ruleCheck1;
   JTextField ruleField2;
   JCheckBox ruleCheck2;
   JTextField ruleField3;
   JTextField discountField;
   JCheckBox ruleCheck3;
   JTextField ruleField4;
   JCheckBox ruleCheck4;
   JTextField ruleField5;
   JTextField tax1Field;
   JCheckBox ruleCheck5;
   JTextField ruleField6;
   JTextField tax2Field;
   JCheckBox ruleCheck6;
   JTextField ruleField7;
   JTextField ruleField8;
   JCheckBox ruleCheck7;
   JTextField ruleField9;
   JCheckBox ruleCheck8;
   /**
    * The receipt being edited. It is set in the constructor and also assigned to document, so both
    * names refer to the same object.
    */
   Receipt3 receipt;
   public ReceiptTableModel itemTableModel;

   /**
    * The renderer is created with the frame, before the constructor body runs.
    */
   ReceiptLinesRenderer totals = new ReceiptLinesRenderer();

   public ReceiptEditorPanel(JFrame frame, Localizer messages, File file,
         boolean isNew, Receipt receipt) {
      super(frame, messages, file, receipt);

      tax1Field = new JTextField(6);
      tax2Field = new JTextField(6);

      ruleField1 = new JTextField(9);
      ruleCheck1 = new JCheckBox();
      ruleField2 = new JTextField(9);
      ruleCheck2 = new JCheckBox();
      ruleField3 = new JTextField(9);
      discountField = new JTextField(6);
      ruleCheck3 = new JCheckBox();
      ruleField4 = new JTextField(9);
      ruleCheck4 = new JCheckBox();
      ruleField5 = new JTextField(9);
      ruleCheck5 = new JCheckBox();
      ruleField6 = new JTextField(9);
      ruleCheck6 = new JCheckBox();
      ruleField7 = new JTextField(9);
      ruleField8 = new JTextField(9);
      ruleCheck7 = new JCheckBox();
      ruleField9 = new JTextField(9);
      ruleCheck8 = new JCheckBox();

      itemTable = new ItemTable();

      // An empty receipt is created first, so document is never null for new files or when loading
      // fails.
      this.receipt = new Receipt3();

      if (!isNew) {
         Document2 loaded = Document2.read(file);
         if (loaded != null) {
            // The stored document must be a Receipt3, or this cast throws.
            this.receipt = (Receipt3) loaded;
            this.receipt.setFilePath(file.getAbsolutePath());
            try {
               Path filePath = file.toPath();
               // The modification time from NIO is preferred. If that read fails,
               // File.lastModified is used instead, which gives epoch zero for a missing file.
               FileTime lastModifiedTime = Files.getLastModifiedTime(filePath);
               this.receipt.setModifiedTime(lastModifiedTime);
            } catch (IOException e) {
               this.receipt.setModifiedTime(FileTime.from(new Timestamp(file.lastModified()).toInstant()));
            }
         } else {
            // A failed read marks the frame busy. Nothing here shows an error.
            this.busy = true;
         }
      }
      this.document = this.receipt;
   }

   /**
    * Returns false and builds nothing when loading failed. Otherwise it queues the builder on the
    * event thread and returns true straight away.
    */
   public final boolean createDocNumberPanel() {
      if (this.busy) {
         return false;
      }

      DocumentFrameBuilder builder = new DocumentFrameBuilder(this);
      SwingUtilities.invokeLater(builder);
      return true;
   }

   @Override
   public final boolean canSave() {
      // A comment of more than 40 lines blocks saving. split drops trailing empty strings, so
      // trailing blank lines are not counted, while blank lines in the middle are.
      String text = commentArea.getText();
      String[] lines = text.split("\n");
      if (lines.length > 40) {
         String msg1 = messages.getString("documentFrame.lineTooMuch1");
         String msg2 = messages.getString("documentFrame.lineTooMuch2");
         // This local array hides the messages field, which is why the dialog title below uses
         // this.messages.
         String[] messages = { msg1, msg2 };
         AccountDao.showDialog(this, this.messages.getString("receiptFrame.receipt"),
               this.messages.getString("receiptFrame.receipt"), messages, null);
         // A rejected save also clears the saved flag.
         this.saved = false;
         return false;
      } else {
         return true;
      }
   }

   final void startBackgroundTask() {
      (new ImageLoaderThread(this)).start();
   }

   @Override
   final void refresh() {
      // The totals are recomputed later on the event thread, so this call returns before they
      // change.
      RefreshTotalsRunnable runnable = new RefreshTotalsRunnable(this);
      SwingUtilities.invokeLater(runnable);
   }

   public final void showTax1(double tax1) {
      // The label comes from fieldValues. A rate above zero is appended in brackets using the
      // receipt's tax digit count, while zero or a negative rate shows the label alone.
      String txt1 = fieldValues.get("lifTax1");
      if (tax1 > 0) {
         txt1 = txt1 + " (" + ReceiptUtils.formatDecimal(tax1, receipt.getTaxDigit()) + "%)";
      }
      tax1Field.setText(txt1);
      // The caret goes back to position 0 so that the start of a long label stays visible in the
      // narrow field.
      tax1Field.setCaretPosition(0);
   }

   public final void showTax2(double tax2) {
      String txt2 = fieldValues.get("lifTax2");
      if (tax2 > 0) {
         txt2 = txt2 + " (" + ReceiptUtils.formatDecimal(tax2, receipt.getTaxDigit()) + "%)";
      }
      tax2Field.setText(txt2);
      tax2Field.setCaretPosition(0);
   }

   public final void showDiscount(double discount) {
      String txt1 = fieldValues.get("lifDiscount");
      if (discount > 0) {
         // Unlike the tax labels, the discount percentage is formatted with formatCurrency.
         txt1 = txt1 + " (" + ReceiptUtils.formatCurrency(discount, false) + "%)";
      }
      discountField.setText(txt1);
      discountField.setCaretPosition(0);
   }

   final void refreshIfChanged() {
      // A receipt without a number is left off the recent list.
      if (receipt.isNumberEmpty()) {
         return;
      }
      addToRecentList();
   }

   public final void printReceipt(int qty) {
      boolean canPrint = true;
      // Reprint rules apply only to receipts already printed. ALERT asks the user, and Yes allows
      // printing. DISALLOW always refuses with a message. Any other setting prints without asking.
      if (receipt.getLastPrinted().length() > 0) {
         if (MainFrame.alertPrintAgain.equals("ALERT")) {
            canPrint = false;
            String printAgainMsg = messages.getString("preferencesFrame.printAgain");
            String alertTitle = messages.getString("preferencesFrame.alert");
            OptionDialog dialog = new OptionDialog(this, messages, receipt.getNumber() + " " + printAgainMsg, alertTitle);
            if (dialog.show() == JOptionPane.YES_OPTION) {
               canPrint = true;
            }
         }
         if (MainFrame.alertPrintAgain.equals("DISALLOW")) {
            canPrint = false;
            String msg = messages.getString("preferencesFrame.printAgainNotAllow");
            AccountDao.showDialog(this, messages.getString("menu.print"), messages.getString("menu.print"),
                  new String[] { msg }, null);
         }
      }
      if (canPrint) {
         setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         PrinterJob printerJob = ReceiptUtils.createPrinterJob();
         if (printerJob != null) {
            // The receipt is saved only once a printer job has been obtained, then printed qty
            // times through that job.
            save();
            receipt.printReceipt(printerJob, qty);
         }
         setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
   }

   @Override
   public final void applyLines(Receipt2[] lines) {
      String defQty = MainFrame.settings.getOrEmpty("DEFAULT_LOAD_ITEM_QTY");
      for (int i = 0; i < lines.length; i++) {
         LineItem line;
         if (MainFrame.isFirstRun) {

         }
         if (lines[i].getDescription().indexOf("\n") > 0) {
            String[] lines2 = lines[i].getDescription().split("\n");
            for (int j = 0; j < lines2.length; j++) {
               line = new LineItem();
               if (j == 0) {
                  line.setInputId(lines[i].getInputId());
                  line.setBrand(lines[i].getBrand());
                  line.setPrice(lines[i].getPrice());
                  line.setSpec(lines[i].getSpec());
                  line.setUnit(lines[i].getUnit());
                  // Cost starts equal to the price.
                  line.setCost(lines[i].getPrice());
                  line.setQty(defQty);
                  // The default quantity comes from settings, and is forced to "1" when the
                  // receipt has no quantity column.
                  if (!receipt.hasQtyColumn()) {
                     line.setQty("1");
                  }
                  // Without a unit price column, the price goes straight into the total.
                  if (!receipt.hasUnitPriceColumn()) {
                     line.setTotal(lines[i].getPrice());
                  }
               }
               line.setDescription(lines2[j]);
               itemTableModel.insertItem(line);
            }
         } else {
            line = new LineItem();
            line.setInputId(lines[i].getInputId());
            line.setBrand(lines[i].getBrand());
            line.setDescription(lines[i].getDescription());
            line.setSpec(lines[i].getSpec());
            line.setUnit(lines[i].getUnit());
            line.setPrice(lines[i].getPrice());
            line.setCost(lines[i].getPrice());
            line.setQty(defQty);
            if (!receipt.hasQtyColumn()) {
               line.setQty("1");
            }
            if (!receipt.hasUnitPriceColumn()) {
               line.setTotal(lines[i].getPrice());
            }
            itemTableModel.insertItem(line);
         }
      }
      // The table is told once, after all inserts, and the totals are then refreshed.
      itemTableModel.fireTableDataChanged();
      refresh();
   }

   @Override
   final void applyState(Customer state) {
      // The customer is stored on the document first, then each billing field is filled from it.
      document.setCustomer(state);
      billToField.setText(state.getBillTo());
      customerIdField.setText(state.getCustomerId());
      addressField1.setText(state.getBillingAddress1());
      addressField2.setText(state.getBillingAddress2());
      addressField3.setText(state.getBillingAddress3());
      telField.setText(state.getBillingTel());
      emailField.setText(state.getEmail());
      vatField.setText(state.getBillingVat());
      remarksField.setText(state.getRemarks());
   }

   public final void createSalesPanel() {
      // The sales file has the receipt's base name with a .pks extension in the same folder, so
      // "sale.xyz" maps to "sale.pks".
      File salesFile = new File(this.file.getParentFile(), FilenameUtils.removeExtension(this.file.getName()) + ".pks");
      if (salesFile.exists()) {
         // Assumes the parent frame is an MainFrame.
         MainFrame settings = (MainFrame) this.parentFrame;
         // An existing sales file is opened through the main frame, and no new editor is created.
         settings.openDocument(salesFile);
         return;
      } else {
         // Otherwise a new sales editor is made for that path, sharing this receipt and context,
         // and its build is scheduled.
         DocumentFrame2 editor = new DocumentFrame2(this.parentFrame, this.messages, salesFile, true, this.receipt,
               context);
         editor.scheduleBuild();
      }
   }

}
