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
  public static int COLUMN_0 = 0;
  public static int COLUMN_1 = 1;
  public static int COLUMN_2 = 2;
  public static int COLUMN_3 = 3;
  public static int COLUMN_4 = 4;
  public static int COLUMN_5 = 5;
  public static int COLUMN_6 = 6;
  public static int COLUMN_7 = 7;
  public static int COLUMN_8 = 8;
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
   * If paramBoolean is true, a blank Invoice is used and the file is not read. If it is false and
   * loading returns null, busy is set and open() refuses.
   */
  public InvoiceFrame(JFrame paramJFrame, Localizer paramMessages, File paramFile, boolean paramBoolean, Receipt paramAccount)
  {
    super(paramJFrame, paramMessages, paramFile, paramAccount);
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
    this.printerConfig = new ItemTable();
    this.invoice = new Invoice();
    if (!paramBoolean)
    {
      Document2 localDocument2 = Document2.read(paramFile);
      if (localDocument2 != null)
      {
        // A file holding a Document2 other than an Invoice throws ClassCastException here.
        this.invoice = ((Invoice)localDocument2);
        this.invoice.setPrefixXml(paramFile.getAbsolutePath());
        try {
          this.invoice.setModifiedTime(Files.getLastModifiedTime(paramFile.toPath()));
        } catch (IOException e) {
          this.invoice.setModifiedTime(FileTime.from(new Timestamp(paramFile.lastModified()).toInstant()));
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
    DocumentFrameInitializer localLoadTask = new DocumentFrameInitializer(this);
    SwingUtilities.invokeLater(localLoadTask);
    return true;
  }
  
  @Override
  public final boolean canSave()
  {
    // More than 40 lines blocks the save: 41 lines are rejected and 40 pass. split drops trailing
    // empty strings, so blank lines at the end do not count.
    String[] arrayOfString = this.commentArea.getText().split("\n");
    if (arrayOfString.length > 40)
    {
      arrayOfString = new String[] { this.messages.getString2("documentFrame.lineTooMuch1"), this.messages.getString2("documentFrame.lineTooMuch2") };
      AccountDao.showDialog(this, this.messages.getString2("invoiceFrame.invoice"), this.messages.getString2("invoiceFrame.invoice"), arrayOfString, null);
      this.saved = false;
      return false;
    }
    return true;
  }
  
  final void startCalculation()
  {
    CalculateTask localCalculateTask = new CalculateTask(this);
    localCalculateTask.start();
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
    RefreshTask3 localRefreshTask = new RefreshTask3(this);
    SwingUtilities.invokeLater(localRefreshTask);
  }
  
  /**
   * The label is the lifTax1 setting. " (rate%)" is appended only for a positive rate, using the
   * receipt's tax digits.
   */
  public final void showTax1Amount(double paramDouble)
  {
    String str = this.fieldValues.get("lifTax1");
    if (paramDouble > 0.0D) {
      str = str + " (" + ReceiptUtils.formatDecimal(paramDouble, this.invoice.getTaxDigits()) + "%)";
    }
    this.tax1DisplayField.setText(str);
    this.tax1DisplayField.setCaretPosition(0);
  }
  
  public final void showTax2Amount(double paramDouble)
  {
    String str = this.fieldValues.get("lifTax2");
    if (paramDouble > 0.0D) {
      str = str + " (" + ReceiptUtils.formatDecimal(paramDouble, this.invoice.getTaxDigits()) + "%)";
    }
    this.tax2DisplayField.setText(str);
    this.tax2DisplayField.setCaretPosition(0);
  }
  
  public final void showDiscountAmount(double paramDouble)
  {
    String str = this.fieldValues.get("lifDiscount");
    if (paramDouble > 0.0D) {
      str = str + " (" + ReceiptUtils.formatCurrency(paramDouble, false) + "%)";
    }
    this.discountDisplayField.setText(str);
    this.discountDisplayField.setCaretPosition(0);
  }
  
  /**
   * An invoice printed before is governed by alertPrintAgain. ALERT prints only if the choice is 0,
   * DISALLOW refuses with a message, and any other value prints again.
   */
  public final void printCopies(int paramInt)
  {
    boolean bool = true;
    if (this.invoice.getLastPrinted().length() > 0)
    {
      if (MainFrame.alertPrintAgain.equals("ALERT"))
      {
        bool = false;
        OptionDialog localConfirmDialog = new OptionDialog(this, this.messages, this.invoice.getNumber() + " " + this.messages.getString2("preferencesFrame.printAgain"), this.messages.getString2("preferencesFrame.alert"));
        if (localConfirmDialog.show() == 0) {
          bool = true;
        }
      }
      if (MainFrame.alertPrintAgain.equals("DISALLOW"))
      {
        bool = false;
        String[] arrayOfString = { this.messages.getString2("preferencesFrame.printAgainNotAllow") };
        AccountDao.showDialog(this, this.messages.getString2("menu.print"), this.messages.getString2("menu.print"), arrayOfString, null);
      }
    }
    if (bool)
    {
      // Cursor 3 is WAIT_CURSOR and 0 is the default cursor.
      setCursor(Cursor.getPredefinedCursor(3));
      PrinterJob localPrinterJob;
      // Without a print job nothing is saved or printed. When there is one, the invoice is saved
      // before it is printed in the given number of copies.
      if ((localPrinterJob = ReceiptUtils.createPrinterJob()) != null)
      {
        save();
        this.invoice.print(localPrinterJob, paramInt);
      }
      setCursor(Cursor.getPredefinedCursor(0));
    }
  }
  
  @Override
  public final void applyLines(Receipt2[] paramArrayOfItem)
  {
    // The same default quantity applies to every added item, and it becomes "1" when quantity is
    // disabled.
    String str = MainFrame.settings.getOrEmpty("DEFAULT_LOAD_ITEM_QTY");
    for (int j = 0; j < paramArrayOfItem.length; j++)
    {
      // Each line of a multi-line description becomes its own line item, e.g. "A\nB" gives two.
      // Only the first carries the id, price, cost and other fields. indexOf > 0 means a
      // description that starts with a newline is not split.
      if (paramArrayOfItem[j].getCashier().indexOf("\n") > 0)
      {
        String[] arrayOfString = paramArrayOfItem[j].getCashier().split("\n");
        for (int i = 0; i < arrayOfString.length; i++)
        {
          LineItem localLineItem = new LineItem();
          if (i == 0)
          {
            localLineItem.setInputId(paramArrayOfItem[j].getCustomer());
            localLineItem.setSpec(paramArrayOfItem[j].getNotes());
            localLineItem.setBrand(paramArrayOfItem[j].getDate());
            localLineItem.setPrice(paramArrayOfItem[j].getCode());
            localLineItem.setCost(paramArrayOfItem[j].getCode());
            localLineItem.setUnit(paramArrayOfItem[j].getTag());
            localLineItem.setQty(str);
            if (!this.invoice.isQuantityEnabled()) {
              localLineItem.setQty("1");
            }
            if (!this.invoice.isUnitPriceEnabled()) {
              localLineItem.setTotal(paramArrayOfItem[j].getCode());
            }
          }
          localLineItem.setDescription(arrayOfString[i]);
          this.itemTableModel.insertItem(localLineItem);
        }
      }
      else
      {
        LineItem localLineItem = new LineItem();
        localLineItem.setInputId(paramArrayOfItem[j].getCustomer());
        localLineItem.setSpec(paramArrayOfItem[j].getNotes());
        localLineItem.setDescription(paramArrayOfItem[j].getCashier());
        localLineItem.setPrice(paramArrayOfItem[j].getCode());
        localLineItem.setCost(paramArrayOfItem[j].getCode());
        localLineItem.setBrand(paramArrayOfItem[j].getDate());
        localLineItem.setUnit(paramArrayOfItem[j].getTag());
        localLineItem.setQty(str);
        if (!this.invoice.isQuantityEnabled()) {
          localLineItem.setQty("1");
        }
        if (!this.invoice.isUnitPriceEnabled()) {
          localLineItem.setTotal(paramArrayOfItem[j].getCode());
        }
        this.itemTableModel.insertItem(localLineItem);
      }
    }
    // One table event and one refresh are sent after all items are added.
    this.itemTableModel.fireTableDataChanged();
    refresh();
  }
  
  @Override
  final void applyState(Customer paramCustomer)
  {
    // The customer is applied to the document first, then the fields show its values.
    this.document.setCustomer(paramCustomer);
    this.billToField.setText(paramCustomer.getBillTo());
    this.customerIdField.setText(paramCustomer.getCustomerId());
    this.addressField1.setText(paramCustomer.getBillingAddress1());
    this.addressField2.setText(paramCustomer.getBillingAddress2());
    this.addressField3.setText(paramCustomer.getBillingAddress3());
    this.telField.setText(paramCustomer.getBillingTel());
    this.emailField.setText(paramCustomer.getEmail());
    this.vatField.setText(paramCustomer.getBillingVat());
    this.remarksField.setText(paramCustomer.getRemarks());
  }
  
  /**
   * The packing slip sits beside this file with the same base name and a .pks extension, e.g.
   * dir/A12.x uses dir/A12.pks. An existing slip is opened, otherwise a new one is built from this
   * invoice.
   */
  public final void openPackingSlip()
  {
    File localFile;
    if ((localFile = new File(this.file.getParentFile(), FilenameUtils.removeExtension(this.file.getName()) + ".pks")).exists()) {
      ((MainFrame)this.parentFrame).openDocument(localFile);
    } else {
      new DocumentFrame2(this.parentFrame, this.messages, localFile, true, this.invoice, this.context).scheduleBuild();
    }
  }
}
