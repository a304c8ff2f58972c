/*
 * Edit window for a receipt document. The constructor builds the receipt-specific entry fields,
 * either starts a new Receipt or loads one from a file, and shares it with the superclass through
 * document. createSalesPanel later schedules ReceiptStep to lay out the panel, and refuses if
 * loading failed. Listeners in this package read and change the fields here and call refresh,
 * which queues a RefreshTask on the event thread. Other methods handle the comment-length save
 * check, printing under a reprint policy, adding catalog items to the item model, filling customer
 * fields and opening the matching packing slip.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.print.PrinterJob;
import java.io.File;
import java.sql.Timestamp;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FilenameUtils;

import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.ItemTable;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.report.Account;
import com.garsazo.quickreceipt.report.CatalogItem;
import com.garsazo.quickreceipt.report.Document2;
import com.garsazo.quickreceipt.report.LineItem;
import com.garsazo.quickreceipt.report.PrintSettings2;
import com.garsazo.quickreceipt.report.Receipt;
import com.garsazo.quickreceipt.report.Customer;

//Receipt edit frame
@SuppressWarnings("serial")
public final class ReceiptFrame extends DocumentFrame {

	//Create empty form
	public ReceiptFrame(JFrame frame, Messages messages, File existing, boolean createNew, Account account) {
		super(frame, messages, existing, account);
		//Configure document
		tax1Display = new JTextField(6);
		tax2Display = new JTextField(6);
		toggle1Field = new JTextField(9);
		toggle1Box = new JCheckBox();
		toggle2Field = new JTextField(9);
		toggle2Box = new JCheckBox();
		discountBoxField = new JTextField(9);
		discountDisplay = new JTextField(6);
		discountBox = new JCheckBox();
		extra1Field = new JTextField(9);
		extra1Box = new JCheckBox();
		extraField = new JTextField(9);
		extra2Box = new JCheckBox();
		extra2Field = new JTextField(9);
		extra3Box = new JCheckBox();
		extra3Field = new JTextField(9);
		extra4Field = new JTextField(9);
		extra4Box = new JCheckBox();
		extra5Field = new JTextField(9);
		extra5Box = new JCheckBox();
		itemTable = new ItemTable();

		// A fresh Receipt is the default; it is replaced only when an existing file loads.
		receipt = new Receipt();

		if(createNew==false) {
			Document2 existingDoc = Document2.load(existing);
			if(existingDoc!=null) {
				//Use the loaded document as the receipt
				receipt = (Receipt)existingDoc;
				receipt.setPath(existing.getAbsolutePath());
				receipt.setLastModified(new Timestamp(existing.lastModified()));
			}
			else
			{
				// busy marks a failed load; createSalesPanel then returns false and no panel is
				// built.
				super.busy = true;
			}
		}

		// document and receipt refer to the same object, so the superclass sees every change made
		// through receipt.
		document = receipt;
	}

    //Create workspace
	public final boolean createSalesPanel() {
		if (busy) {
			return false;
		}
		// The panel is built later on the event dispatch thread; true means only that it was
		// scheduled.
		Runnable doCreateReceiptPanel = new ReceiptStep(this);
	    SwingUtilities.invokeLater(doCreateReceiptPanel);

	    return true;
	}

	@Override
	public final boolean canSave() {
		String comment = commentArea.getText();
		// split drops trailing empty strings, so blank lines at the end do not count. 41 lines of
		// text are rejected; 40 pass.
		String[] textlines = comment.split("\n");
		if (textlines.length>40) {
			String[] msg = {messages.get("documentFrame.lineTooMuch1"), messages.get("documentFrame.lineTooMuch2")};
			MessageDialog messageDialog = new MessageDialog(this, messages, messages.get("receiptFrame.receipt"), messages.get("receiptFrame.receipt"), msg, null, IconLoader.loadIcon("images/info32.png"));
			messageDialog.setVisible(true);
			// saved is set false whenever the line limit blocks the save.
			super.saved = false;
			return false;
		}

		return true;
	}

	final void startBackgroundTask() {
		//Process following task asynchronously
		PrintTask printTask = new PrintTask(this);
		printTask.start();
	}

    @Override
    final void refresh() {
    	//Process following task asynchronously and refresh form's view
        RefreshTask refreshTask = new RefreshTask(this);
		// Each call queues its own RefreshTask, which runs after the current event finishes, so
		// several quick changes cause several refreshes.
		SwingUtilities.invokeLater(refreshTask);
	}

    public final void showTax1(double taxRate) {
    	String display = (String)settings.get("lifTax1");
    	// A zero or negative rate leaves the bare label. A positive rate is appended in
    	// parentheses, using the receipt's tax decimal count.
    	if(taxRate>0) {
			display += " (" + ReceiptUtils.formatDecimals(taxRate, receipt.getTaxDecimals()) + "%)";
		}
    	tax1Display.setText(display);
    	// Caret position 0 keeps the start of a long label visible in the narrow field.
    	tax1Display.setCaretPosition(0);
    }

    public final void showTax2(double taxRate) {
    	String display = (String)settings.get("lifTax2");
    	if(taxRate>0) {
			display += " (" + ReceiptUtils.formatDecimals(taxRate, receipt.getTaxDecimals()) + "%)";
		}
    	tax2Display.setText(display);
    	tax2Display.setCaretPosition(0);
    }

    public final void showDiscount(double rate) {
    	String display = (String)settings.get("lifDiscount");
    	// The discount percentage is formatted with formatCurrency rather than with the tax
    	// decimal setting.
    	if(rate>0) {
			display += " (" + ReceiptUtils.formatCurrency(rate, false) + "%)";
		}
    	discountDisplay.setText(display);
    	discountDisplay.setCaretPosition(0);
    }

    
	final void ensureCurrent() {
		// A locked receipt is not added to the recent list.
		if (receipt.isLocked()) {
			return;
		}
		//Add as current file to the recent list
		this.addToRecentList();
	}
	
	public final void printCopies(int copies) {
		boolean allowed = true;
		String printStatus = receipt.getPrintLog();
		// With an empty print log, neither reprint check runs and printing is allowed.
		if(printStatus.length()>0) {
			// ALERT asks the user and allows printing only for choice 0. DISALLOW always blocks
			// with a message. Any other mode allows reprinting.
			if(MainFrame.printAgainMode.equals("ALERT")) {
				allowed = false;
				ChoiceDialog messageDialog = new ChoiceDialog(this, messages, receipt.getDocumentNumber() + " " + messages.get("preferencesFrame.printAgain"), messages.get("preferencesFrame.alert"));
				int choice = messageDialog.showChoice();
				if(choice==0) {
					allowed = true;
				}
			}
			if(MainFrame.printAgainMode.equals("DISALLOW")) {
				allowed = false;
				String[] msg = {messages.get("preferencesFrame.printAgainNotAllow")};
				MessageDialog messageDialog = new MessageDialog(this, messages, messages.get("menu.print"), messages.get("menu.print"), msg, null, IconLoader.loadIcon("images/info32.png"));
				messageDialog.setVisible(true);
			}
		}

		if (allowed) {
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
			PrinterJob job = ReceiptUtils.createPrintJob();
			// When no print job is available, nothing is saved or printed, but the cursor is still
			// reset.
			if (job!=null) {
				// The receipt is saved once before printing. With copies 3, print is called three
				// times, the first with true and the other two with false; with copies 0 only the
				// save happens.
				this.save();
				for (int i=1; i<=copies; i++) {
					if (i==1) {
						receipt.print(printSettings, job, true);
					} else {
						receipt.print(printSettings, job, false);						
					}
				}
			}
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	//Apply items to receipt
	@Override
	public final void applyItems(CatalogItem[] items) {
		// The same default quantity string applies to every added item.
		String defaultPreference = MainFrame.layoutSettings.get("DEFAULT_LOAD_ITEM_QTY");
		for(int k=0; k<items.length; k++) {
			boolean vat = MainFrame.workspaceOpen;
			//Bulk load
			if(items[k].getText().indexOf("\n")>0) {
				//Perform bulk load
				String[] lines = items[k].getText().split("\n");
				for(int t=0; t<lines.length; t++) {
					LineItem item = new LineItem();
					// Only the first line carries code, amounts, unit, tax and price; later lines
					// become description-only rows. A three-line text therefore gives one full row
					// and two text rows.
					if(t==0) {
						//First line carries the item's values
						item.setCode((items[k].getCode()));
						item.setX(items[k].getX());
						item.setAmount(items[k].getAmount());
						item.setUnit(items[k].getUnit());
						item.setTaxRate(items[k].getTaxRate());
						item.setDiscount(items[k].getPrice());
						
						//Set quantity
						item.setQuantity(defaultPreference);
						// When quantity is not editable, the default preference is overridden with
						// 1.
						if(receipt.isQtyEditable()==false) {
							item.setQuantity("1");
						}
						
						//Set price
						if(receipt.isPriceEditable()==false) {
							item.setPrice(items[k].getPrice());
						}
					}
					//Set description
					item.setDescription(lines[t]);
					itemModel.addItem(item);
				}
			} else {
				//Single line item
				LineItem item = new LineItem();
				item.setCode((items[k].getCode()));
				item.setX(items[k].getX());
			    item.setDescription((items[k].getText()));
			    item.setUnit(items[k].getUnit());
			    item.setTaxRate(items[k].getTaxRate());
			    item.setAmount(items[k].getAmount());
			    item.setDiscount(items[k].getPrice());
				
				//Set quantity
				item.setQuantity(defaultPreference);
				if (receipt.isQtyEditable()==false) {
					item.setQuantity("1");
				}
				
				//Set price
				if(receipt.isPriceEditable()==false) {
				   item.setPrice((items[k].getPrice()));
				}
			    
			    itemModel.addItem(item);
			}
		}

		// One table-change notice is sent after all rows are added, followed by a refresh of the
		// form.
		itemModel.fireTableDataChanged();
		refresh();
	}

	//Load customer from Addressbook
	@Override
	final void applyRecord(Customer customer) {
		//Set Addressbook record
		document.setCustomer(customer);

		//The user has selected an item from address book
		customerNameField.setText(customer.getName());
		// The customer object is stored on the document first, then each visible field is
		// overwritten from it, so the two agree.
		address1Field.setText(customer.getAddress1());
		address2Field.setText(customer.getAddress2());
		address3Field.setText(customer.getAddress3());
		billingTelField.setText(customer.getTel());
		emailField.setText(customer.getEmail());
		vatField.setText(customer.getVat());
		remarksField.setText(customer.getRemarks());
	}
	
	public final void openPksFile() {
		// The slip shares the receipt's folder and base name: a receipt file named sale12 with any
		// extension maps to sale12.pks.
		File existing = new File(file.getParentFile(), FilenameUtils.removeExtension(file.getName()) + ".pks");
		// An existing slip is opened through the main frame; otherwise a new PackingSlipDocument
		// is built from this receipt and opened.
		if (existing.exists()) {
			//Open this file
			MainFrame mainFrame = (MainFrame)super.mainFrame;
			mainFrame.openFile(existing);
		} else {
			PackingSlipDocument document = new PackingSlipDocument(mainFrame, messages, existing, true, receipt, session);
			document.open();
		}
	}
	

	//Printer settings to use for Receipt
	PrintSettings2 printSettings = new PrintSettings2();

	public static int O = 0;
	public static int P = 1;
	public static int Q = 2;
	public static int R = 3;
	public static int S = 4;
	public static int T = 5;
	public static int U = 6;
	public static int V = 7;
	public static int W = 8;

	//Data Entry Fields
	JTextField toggle1Field;
	JCheckBox toggle1Box;
	JTextField toggle2Field;
	JCheckBox toggle2Box;
	JTextField discountBoxField;
	JTextField discountDisplay;
	JCheckBox discountBox;
	JTextField extra1Field;
	JCheckBox extra1Box;
	JTextField extraField;
	JTextField tax1Display;
	JCheckBox extra2Box;
	JTextField extra2Field;
	JTextField tax2Display;
	JCheckBox extra3Box;
	JTextField extra3Field;
	JTextField extra4Field;
	JCheckBox extra4Box;
	JTextField extra5Field;
	JCheckBox extra5Box;

	/**
	 * Same object as document after construction; the listeners read and update it through the
	 * frame.
	 */
	Receipt receipt;

	/**
	 * Row store for the item table; applyItems adds rows here.
	 */
	public ItemModel itemModel;

}
