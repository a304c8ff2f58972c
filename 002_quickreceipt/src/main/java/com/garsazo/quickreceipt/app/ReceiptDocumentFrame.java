package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.print.PrinterJob;
import java.io.File;
import java.sql.Timestamp;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FilenameUtils;

import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.ItemTable;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.report.Account;
import com.garsazo.quickreceipt.report.Customer;
import com.garsazo.quickreceipt.report.Document2;
import com.garsazo.quickreceipt.report.Invoice;
import com.garsazo.quickreceipt.report.Item;
import com.garsazo.quickreceipt.report.LineItem;
import com.garsazo.quickreceipt.report.PrintSettings;

/**
 * Editing frame for an Invoice held in receipt. The same object is also the inherited document.
 */
public final class ReceiptDocumentFrame
  extends DocumentFrame
{
  public static int MODE_NORMAL = 0;
  public static int MODE_SELECT = 1;
  public static int MODE_EDIT = 2;
  public static int MODE_VIEW = 3;
  public static int MODE_PRINT = 4;
  public static int MODE_SAVE = 5;
  public static int MODE_CLOSE = 6;
  public static int MODE_LOAD = 7;
  public static int MODE_EXPORT = 8;
  JTextField discountRateField;
  JCheckBox discountRateCheck;
  JTextField chargeField;
  JCheckBox chargeCheck;
  JTextField shippingField;
  JTextField lifDiscountField;
  JCheckBox shippingCheck;
  JTextField taxField;
  JCheckBox taxCheck;
  JTextField tipField;
  JTextField lifTax1Field;
  JCheckBox tipCheck;
  JTextField rebateField;
  JTextField lifTax2Field;
  JCheckBox rebateCheck;
  JTextField totalField;
  JTextField paidField;
  JCheckBox paidCheck;
  JTextField changeField;
  JCheckBox changeCheck;
  Invoice receipt;
  public ItemTableModel itemTableModel;
  PrintSettings printSettings = new PrintSettings();
  
  /**
   * If paramBoolean is true, a blank Invoice is used and the file is not read. If it is false and
   * loading returns null, busy is set and open() refuses.
   */
  public ReceiptDocumentFrame(JFrame paramJFrame, Messages paramMessages, File paramFile, boolean paramBoolean, Account paramAccount)
  {
    super(paramJFrame, paramMessages, paramFile, paramAccount);
    this.commentArea = new JTextArea(5, 30);
    this.lifTax1Field = new JTextField(6);
    this.lifTax2Field = new JTextField(6);
    this.chargeField = new JTextField(9);
    this.chargeCheck = new JCheckBox();
    this.discountRateField = new JTextField(9);
    this.discountRateCheck = new JCheckBox();
    this.shippingField = new JTextField(9);
    this.lifDiscountField = new JTextField(6);
    this.shippingCheck = new JCheckBox();
    this.taxField = new JTextField(9);
    this.taxCheck = new JCheckBox();
    this.tipField = new JTextField(9);
    this.tipCheck = new JCheckBox();
    this.rebateField = new JTextField(9);
    this.rebateCheck = new JCheckBox();
    this.totalField = new JTextField(9);
    this.paidField = new JTextField(9);
    this.paidCheck = new JCheckBox();
    this.changeField = new JTextField(9);
    this.changeCheck = new JCheckBox();
    this.itemTable = new ItemTable();
    this.receipt = new Invoice();
    if (!paramBoolean)
    {
      Document2 localDocument2 = Document2.load(paramFile);
      if (localDocument2 != null)
      {
        // A file holding a Document2 other than an Invoice throws ClassCastException here.
        this.receipt = ((Invoice)localDocument2);
        this.receipt.setFilePath(paramFile.getAbsolutePath());
        this.receipt.setLastModified(new Timestamp(paramFile.lastModified()));
      }
      else
      {
        this.busy = true;
      }
    }
    // receipt and document are one object, so changes made through either are shared.
    this.document = this.receipt;
  }
  
  /**
   * Returns false only when loading failed in the constructor. Otherwise LoadTask2 is queued on
   * the event thread.
   */
  public final boolean open()
  {
    if (this.busy) {
      return false;
    }
    LoadTask2 localLoadTask = new LoadTask2(this);
    SwingUtilities.invokeLater(localLoadTask);
    return true;
  }
  
  @Override
  public final boolean validateInput()
  {
    // More than 40 lines blocks the save: 41 lines are rejected and 40 pass. split drops trailing
    // empty strings, so blank lines at the end do not count.
    String[] arrayOfString = this.commentArea.getText().split("\n");
    if (arrayOfString.length > 40)
    {
      arrayOfString = new String[] { this.messages.getMessage("documentFrame.lineTooMuch1"), this.messages.getMessage("documentFrame.lineTooMuch2") };
      MessageDialog localMessageDialog = new MessageDialog(this, this.messages, this.messages.getMessage("invoiceFrame.invoice"), this.messages.getMessage("invoiceFrame.invoice"), arrayOfString, null, IconLoader.loadIcon("images/info32.png"));
      localMessageDialog.setVisible(true);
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
   * Only a receipt that is not dirty is added to the recent list.
   */
  final void updateRecentList()
  {
    if (this.receipt.isDirty()) {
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
  public final void setTax1Label(double paramDouble)
  {
    String str = (String)this.settings.get("lifTax1");
    if (paramDouble > 0.0D) {
      str = str + " (" + ReceiptUtils.formatDecimals(paramDouble, this.receipt.getTaxDigit()) + "%)";
    }
    this.lifTax1Field.setText(str);
    this.lifTax1Field.setCaretPosition(0);
  }
  
  public final void setTax2Label(double paramDouble)
  {
    String str = (String)this.settings.get("lifTax2");
    if (paramDouble > 0.0D) {
      str = str + " (" + ReceiptUtils.formatDecimals(paramDouble, this.receipt.getTaxDigit()) + "%)";
    }
    this.lifTax2Field.setText(str);
    this.lifTax2Field.setCaretPosition(0);
  }
  
  public final void setDiscountLabel(double paramDouble)
  {
    String str = (String)this.settings.get("lifDiscount");
    if (paramDouble > 0.0D) {
      str = str + " (" + ReceiptUtils.formatCurrency(paramDouble, false) + "%)";
    }
    this.lifDiscountField.setText(str);
    this.lifDiscountField.setCaretPosition(0);
  }
  
  /**
   * A receipt printed before is governed by printPolicy. ALERT prints only if the choice is 0,
   * DISALLOW refuses with a message, and any other value prints again.
   */
  public final void printCopies(int paramInt)
  {
    boolean bool = true;
    if (this.receipt.getLastPrinted().length() > 0)
    {
      if (MainFrame.printPolicy.equals("ALERT"))
      {
        bool = false;
        ConfirmDialog localConfirmDialog = new ConfirmDialog(this, this.messages, this.receipt.getNumber() + " " + this.messages.getMessage("preferencesFrame.printAgain"), this.messages.getMessage("preferencesFrame.alert"));
        if (localConfirmDialog.showChoice() == 0) {
          bool = true;
        }
      }
      if (MainFrame.printPolicy.equals("DISALLOW"))
      {
        bool = false;
        String[] arrayOfString = { this.messages.getMessage("preferencesFrame.printAgainNotAllow") };
        MessageDialog localMessageDialog = new MessageDialog(this, this.messages, this.messages.getMessage("menu.print"), this.messages.getMessage("menu.print"), arrayOfString, null, IconLoader.loadIcon("images/info32.png"));
        localMessageDialog.setVisible(true);
      }
    }
    if (bool)
    {
      // Cursor 3 is WAIT_CURSOR and 0 is the default cursor.
      setCursor(Cursor.getPredefinedCursor(3));
      PrinterJob localPrinterJob;
      // Without a print job nothing is saved or printed. When there is one, the receipt is saved
      // before the first copy.
      if ((localPrinterJob = ReceiptUtils.createPrintJob()) != null)
      {
        save();
        for (int i = 1; i <= paramInt; i++) {
          // Only the first copy passes true.
          if (i == 1) {
            this.receipt.print(this.printSettings, localPrinterJob, true);
          } else {
            this.receipt.print(this.printSettings, localPrinterJob, false);
          }
        }
      }
      setCursor(Cursor.getPredefinedCursor(0));
    }
  }
  
  @Override
  public final void addItems(Item[] paramArrayOfItem)
  {
    // The same default quantity applies to every added item, and it becomes "1" when quantity is
    // disabled.
    String str = MainFrame.layoutSettings.getSetting("DEFAULT_LOAD_ITEM_QTY");
    for (int j = 0; j < paramArrayOfItem.length; j++)
    {
      boolean bool = MainFrame.workspaceOpen;
      // Each line of a multi-line description becomes its own line item, e.g. "A\nB" gives two.
      // Only the first carries the id, price, cost and other fields. indexOf > 0 means a
      // description that starts with a newline is not split.
      if (paramArrayOfItem[j].getDescription().indexOf("\n") > 0)
      {
        String[] arrayOfString = paramArrayOfItem[j].getDescription().split("\n");
        for (int i = 0; i < arrayOfString.length; i++)
        {
          LineItem localLineItem = new LineItem();
          if (i == 0)
          {
            localLineItem.setId(paramArrayOfItem[j].getId());
            localLineItem.setSpec(paramArrayOfItem[j].getSpec());
            localLineItem.setBrand(paramArrayOfItem[j].getBrand());
            localLineItem.setPrice(paramArrayOfItem[j].getPrice());
            localLineItem.setCost(paramArrayOfItem[j].getCost());
            localLineItem.setUnit(paramArrayOfItem[j].getUnit());
            localLineItem.setQuantity(str);
            if (!this.receipt.isQtyEnabled()) {
              localLineItem.setQuantity("1");
            }
            if (!this.receipt.isUnitPriceEnabled()) {
              localLineItem.setMeasure(paramArrayOfItem[j].getUnit());
            }
          }
          localLineItem.setDescription(arrayOfString[i]);
          this.itemTableModel.addLine(localLineItem);
        }
      }
      else
      {
        LineItem localLineItem = new LineItem();
        localLineItem.setId(paramArrayOfItem[j].getId());
        localLineItem.setSpec(paramArrayOfItem[j].getSpec());
        localLineItem.setDescription(paramArrayOfItem[j].getDescription());
        localLineItem.setPrice(paramArrayOfItem[j].getPrice());
        localLineItem.setCost(paramArrayOfItem[j].getCost());
        localLineItem.setBrand(paramArrayOfItem[j].getBrand());
        localLineItem.setUnit(paramArrayOfItem[j].getUnit());
        localLineItem.setQuantity(str);
        if (!this.receipt.isQtyEnabled()) {
          localLineItem.setQuantity("1");
        }
        if (!this.receipt.isUnitPriceEnabled()) {
          localLineItem.setMeasure(paramArrayOfItem[j].getUnit());
        }
        this.itemTableModel.addLine(localLineItem);
      }
    }
    // One table event and one refresh are sent after all items are added.
    this.itemTableModel.fireTableDataChanged();
    refresh();
  }
  
  @Override
  final void setCustomer(Customer paramCustomer)
  {
    // The customer is applied to the document first, then the fields show its values.
    this.document.applyRecord(paramCustomer);
    this.customerNameField.setText(paramCustomer.getName());
    this.address1Field.setText(paramCustomer.getAddress1());
    this.address2Field.setText(paramCustomer.getAddress2());
    this.address3Field.setText(paramCustomer.getAddress3());
    this.billingTelField.setText(paramCustomer.getTelephone());
    this.emailField.setText(paramCustomer.getEmail());
    this.vatField.setText(paramCustomer.getVat());
    this.remarksField.setText(paramCustomer.getRemarks());
  }
  
  /**
   * The packing slip sits beside this file with the same base name and a .pks extension, e.g.
   * dir/A12.x uses dir/A12.pks. An existing slip is opened, otherwise a new one is built from this
   * receipt.
   */
  public final void openPackingSlip()
  {
    File localFile;
    if ((localFile = new File(this.file.getParentFile(), FilenameUtils.removeExtension(this.file.getName()) + ".pks")).exists()) {
      ((MainFrame)this.mainFrame).openFile(localFile);
    } else {
      new PackingSlipDocument(this.mainFrame, this.messages, localFile, true, this.receipt, this.session).open();
    }
  }
}
