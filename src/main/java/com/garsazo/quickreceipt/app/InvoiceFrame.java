/*
 * Edits one invoice: the constructor either starts blank or reads the file into invoice, which
 * also becomes the inherited document, and open() then queues DocumentFrameInitializer on the
 * event thread. All text fields and check boxes are created up front, so the initializer and
 * listeners such as the discount toggles can wire and read them. Recalculation runs through
 * CalculateTask and display refreshes are queued as RefreshTask3 on the event thread. Printing,
 * save checks, pasted item lines and customer choice all act on the same invoice object and the
 * item table model.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.sql.Timestamp;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FilenameUtils;

import com.garsazo.quickreceipt.listeners.ItemTable;
import com.garsazo.quickreceipt.model.Customer;
import com.garsazo.quickreceipt.model.Document2;
import com.garsazo.quickreceipt.model.Invoice;
import com.garsazo.quickreceipt.model.LineItem;
import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.model.Receipt2;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Invoice editor frame (the invoice editor of both parts). The Invoice is held in invoice. The same object is also the inherited document.
 */
public final class InvoiceFrame
  extends BaseDocumentFrame
{
  /**
   * Named column indexes 0 to 8, each equal to its suffix.
   */
  public static int COLUMN_0 = 0;
  public static int COLUMN_1 = 1;
  public static int COLUMN_2 = 2;
  public static int COLUMN_3 = 3;
  public static int COLUMN_4 = 4;
  public static int COLUMN_5 = 5;
  public static int COLUMN_6 = 6;
  public static int COLUMN_7 = 7;
  public static int COLUMN_8 = 8;
  /**
   * Totals controls; the invoice and item discount boxes are handled by toggle listeners that grey
   * or colour their field and switch invoice display flags.
   */
  JTextField invoiceDiscountField;
  JCheckBox invoiceDiscountCheck;
  JTextField itemDiscountField;
  JCheckBox itemDiscountCheck;
  JTextField surchargeField;
  JTextField discountDisplayField;
  JCheckBox surchargeCheck;
  JTextField extraDiscountField;
  JCheckBox extraDiscountCheck;
  JTextField tax1Field;
  JTextField tax1DisplayField;
  JCheckBox tax1Check;
  JTextField tax2Field;
  JTextField tax2DisplayField;
  JCheckBox tax2Check;
  JTextField spareField;
  JTextField feeField;
  JCheckBox feeCheck;
  JTextField paymentField;
  JCheckBox paymentCheck;
  Invoice invoice;
  public InvoiceTableModel itemTableModel;
  
  /**
   * If newDoc is true, a blank Invoice is used and the file is not read. If it is false and
   * loading returns null, busy is set and open() refuses.
   */
  public InvoiceFrame(JFrame parentFrame, Localizer messages, File file, boolean newDoc, Receipt context)
  {
    // Every control is created before any file is read, so the fields exist even when loading
    // fails and open() refuses.
    super(parentFrame, messages, file, context);
    this.commentArea = new JTextArea(5, 30);
    this.tax1DisplayField = new JTextField(6);
    this.tax2DisplayField = new JTextField(6);
    this.itemDiscountField = new JTextField(9);
    this.itemDiscountCheck = new JCheckBox();
    this.invoiceDiscountField = new JTextField(9);
    this.invoiceDiscountCheck = new JCheckBox();
    this.surchargeField = new JTextField(9);
    this.discountDisplayField = new JTextField(6);
    this.surchargeCheck = new JCheckBox();
    this.extraDiscountField = new JTextField(9);
    this.extraDiscountCheck = new JCheckBox();
    this.tax1Field = new JTextField(9);
    this.tax1Check = new JCheckBox();
    this.tax2Field = new JTextField(9);
    this.tax2Check = new JCheckBox();
    this.spareField = new JTextField(9);
    this.feeField = new JTextField(9);
    this.feeCheck = new JCheckBox();
    this.paymentField = new JTextField(9);
    this.paymentCheck = new JCheckBox();
    this.itemTable = new ItemTable();
    // This blank invoice stays in place for new documents and whenever reading returns null.
    this.invoice = new Invoice();
    if (!newDoc)
    {
      Document2 loaded = Document2.read(file);
      if (loaded != null)
      {
        // The cast expects the file to hold an Invoice; any other Document2 type throws
        // ClassCastException here.
        this.invoice = ((Invoice)loaded);
        this.invoice.setFilePath(file.getAbsolutePath());
        try {
          // The NIO time is tried first; if it throws, File.lastModified is used, which gives 0,
          // the epoch, for a file it cannot read.
          this.invoice.setModifiedTime(Files.getLastModifiedTime(file.toPath()));
        } catch (IOException e) {
          this.invoice.setModifiedTime(FileTime.from(new Timestamp(file.lastModified()).toInstant()));
        }
      }
      else
      {
        this.busy = true;
      }
    }
    // invoice and document are one object, so changes made through either are shared.
    this.document = this.invoice;
  }
  
  /**
   * Returns false only when loading failed in the constructor. Otherwise DocumentFrameInitializer
   * is queued on the event thread.
   */
  public final boolean open()
  {
    if (this.busy) {
      return false;
    }
    SwingUtilities.invokeLater(new DocumentFrameInitializer(this));
    return true;
  }
  
  @Override
  public final boolean canSave()
  {
    // split drops trailing empty strings, so blank lines at the end are not counted; 41 lines of
    // text are refused, while 40 lines followed by extra newlines pass.
    String[] lines = this.commentArea.getText().split("\n");
    if (lines.length > 40)
    {
      // The array is reused to carry the two message lines shown in the dialog.
      lines = new String[] { this.messages.getString("documentFrame.lineTooMuch1"), this.messages.getString("documentFrame.lineTooMuch2") };
      AccountDao.showDialog(this, this.messages.getString("invoiceFrame.invoice"), this.messages.getString("invoiceFrame.invoice"), lines, null);
      this.saved = false;
      return false;
    }
    return true;
  }
  
  final void startCalculation()
  {
    // Each call creates and starts a new CalculateTask; earlier ones are neither stopped nor
    // awaited.
    new CalculateTask(this).start();
  }
  
  /**
   * An invoice without a number is not added to the recent list.
   */
  final void refreshIfNeeded()
  {
    if (this.invoice.isNumberEmpty()) {
      return;
    }
    addToRecentList();
  }
  
  @Override
  final void refresh()
  {
    // Queued on the event thread, so a caller on any thread gets the refresh after pending events;
    // each call queues its own RefreshTask3.
    SwingUtilities.invokeLater(new RefreshTask3(this));
  }
  
  public final void showTax1Amount(double rate)
  {
    // A rate of zero or below shows the label alone; a positive rate is appended in brackets with
    // a percent sign, formatted to the invoice's tax digits.
    String label = this.fieldValues.get("lifTax1");
    if (rate > 0.0D) {
      label = label + " (" + ReceiptUtils.formatDecimal(rate, this.invoice.getTaxDigits()) + "%)";
    }
    this.tax1DisplayField.setText(label);
    // Caret at 0 keeps the start of the label in view when it is wider than the six-column field.
    this.tax1DisplayField.setCaretPosition(0);
  }
  
  public final void showTax2Amount(double rate)
  {
    // Same steps as showTax1Amount, with the lifTax2 label and the second tax field.
    String label = this.fieldValues.get("lifTax2");
    if (rate > 0.0D) {
      label = label + " (" + ReceiptUtils.formatDecimal(rate, this.invoice.getTaxDigits()) + "%)";
    }
    this.tax2DisplayField.setText(label);
    this.tax2DisplayField.setCaretPosition(0);
  }
  
  public final void showDiscountAmount(double rate)
  {
    String label = this.fieldValues.get("lifDiscount");
    if (rate > 0.0D) {
      // The discount rate goes through the currency formatter, not the tax digits.
      label = label + " (" + ReceiptUtils.formatCurrency(rate, false) + "%)";
    }
    this.discountDisplayField.setText(label);
    this.discountDisplayField.setCaretPosition(0);
  }
  
  /**
   * An invoice printed before is governed by alertPrintAgain. ALERT prints only if the choice is YES_OPTION,
   * DISALLOW refuses with a message, and any other value prints again.
   */
  public final void printCopies(int copies)
  {
    boolean printAllowed = true;
    // A non-empty last printed value marks an earlier print; a first print skips both checks.
    if (this.invoice.getLastPrinted().length() > 0)
    {
      if (MainFrame.alertPrintAgain.equals("ALERT"))
      {
        printAllowed = false;
        OptionDialog dialog = new OptionDialog(this, this.messages, this.invoice.getNumber() + " " + this.messages.getString("preferencesFrame.printAgain"), this.messages.getString("preferencesFrame.alert"));
        if (dialog.show() == JOptionPane.YES_OPTION) {
          printAllowed = true;
        }
      }
      // Checked apart from ALERT; since the setting is one string, at most one of the two branches
      // runs.
      if (MainFrame.alertPrintAgain.equals("DISALLOW"))
      {
        printAllowed = false;
        String[] lines = { this.messages.getString("preferencesFrame.printAgainNotAllow") };
        AccountDao.showDialog(this, this.messages.getString("menu.print"), this.messages.getString("menu.print"), lines, null);
      }
    }
    if (printAllowed)
    {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      PrinterJob printerJob;
      // Without a print job nothing is saved or printed. When there is one, the invoice is saved
      // before it is printed in the given number of copies.
      if ((printerJob = ReceiptUtils.createPrinterJob()) != null)
      {
        save();
        this.invoice.print(printerJob, copies);
      }
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }
  
  @Override
  public final void applyLines(Receipt2[] items)
  {
    // Read once and used for every single-line item and the first row of each multi-line item.
    String defaultQty = MainFrame.settings.getOrEmpty("DEFAULT_LOAD_ITEM_QTY");
    for (int j = 0; j < items.length; j++)
    {
      // indexOf greater than 0 sends a description with no newline, or one that starts with a
      // newline, down the single-row branch, kept whole.
      if (items[j].getDescription().indexOf("\n") > 0)
      {
        // Each line becomes its own row; Chair\nOak gives a priced row Chair and a row Oak with
        // only a description, while Chair\n gives one row because split drops the trailing empty
        // string.
        String[] lines = items[j].getDescription().split("\n");
        for (int i = 0; i < lines.length; i++)
        {
          LineItem lineItem = new LineItem();
          // Only the first line carries id, spec, brand, price, cost, unit and quantity; later
          // lines are description-only rows.
          if (i == 0)
          {
            lineItem.setInputId(items[j].getInputId());
            lineItem.setSpec(items[j].getSpec());
            lineItem.setBrand(items[j].getBrand());
            lineItem.setPrice(items[j].getPrice());
            lineItem.setCost(items[j].getPrice());
            lineItem.setUnit(items[j].getUnit());
            lineItem.setQty(defaultQty);
            // With quantity disabled the quantity is forced to 1, and with unit price disabled the
            // price goes straight into the total.
            if (!this.invoice.isQuantityEnabled()) {
              lineItem.setQty("1");
            }
            if (!this.invoice.isUnitPriceEnabled()) {
              lineItem.setTotal(items[j].getPrice());
            }
          }
          lineItem.setDescription(lines[i]);
          this.itemTableModel.insertItem(lineItem);
        }
      }
      else
      {
        LineItem lineItem = new LineItem();
        lineItem.setInputId(items[j].getInputId());
        lineItem.setSpec(items[j].getSpec());
        lineItem.setDescription(items[j].getDescription());
        lineItem.setPrice(items[j].getPrice());
        lineItem.setCost(items[j].getPrice());
        lineItem.setBrand(items[j].getBrand());
        lineItem.setUnit(items[j].getUnit());
        lineItem.setQty(defaultQty);
        if (!this.invoice.isQuantityEnabled()) {
          lineItem.setQty("1");
        }
        if (!this.invoice.isUnitPriceEnabled()) {
          lineItem.setTotal(items[j].getPrice());
        }
        this.itemTableModel.insertItem(lineItem);
      }
    }
    // One data-changed event after all inserts, followed by one queued refresh, instead of one per
    // row.
    this.itemTableModel.fireTableDataChanged();
    refresh();
  }
  
  @Override
  final void applyState(Customer customer)
  {
    // As document is the invoice, the customer is stored on the invoice; the fields then show its
    // billing values.
    this.document.setCustomer(customer);
    this.billToField.setText(customer.getBillTo());
    this.customerIdField.setText(customer.getCustomerId());
    this.addressField1.setText(customer.getBillingAddress1());
    this.addressField2.setText(customer.getBillingAddress2());
    this.addressField3.setText(customer.getBillingAddress3());
    this.telField.setText(customer.getBillingTel());
    this.emailField.setText(customer.getEmail());
    this.vatField.setText(customer.getBillingVat());
    this.remarksField.setText(customer.getRemarks());
  }
  
  /**
   * The packing slip sits beside this file with the same base name and a .pks extension, e.g.
   * dir/A12.x uses dir/A12.pks. An existing slip is opened, otherwise a new one is built from this
   * invoice.
   */
  public final void openPackingSlip()
  {
    File slipFile;
    // removeExtension strips only the last extension, so dir/A12.tar.x looks for dir/A12.tar.pks.
    if ((slipFile = new File(this.file.getParentFile(), FilenameUtils.removeExtension(this.file.getName()) + ".pks")).exists()) {
      ((MainFrame)this.parentFrame).openDocument(slipFile);
    } else {
      new DocumentFrame2(this.parentFrame, this.messages, slipFile, true, this.invoice, this.context).scheduleBuild();
    }
  }
}
