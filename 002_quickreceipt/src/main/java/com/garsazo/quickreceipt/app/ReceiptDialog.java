/*
 * Edits one packing document in a document frame: the constructor loads it from a file or keeps an
 * empty one, may copy header data from a reference document, then publishes it as the frame's
 * document. Customer records and item arrays flow into form fields and the item table model.
 * Saving passes through canSave's line limit and task objects; printing first applies the
 * configured reprint mode, then saves and prints the copies.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.print.PrinterJob;
import java.io.File;
import java.sql.Timestamp;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.report.Account;
import com.garsazo.quickreceipt.report.Customer;
import com.garsazo.quickreceipt.report.Document2;
import com.garsazo.quickreceipt.report.Item;
import com.garsazo.quickreceipt.report.LineItem;
import com.garsazo.quickreceipt.report.PackingDocument;

public final class ReceiptDialog extends DocumentFrame {

	public static int MODE_0 = 0;
	public static int MODE_1 = 1;
	public static int MODE_2 = 2;
	public static int MODE_3 = 3;
	public static int MODE_4 = 4;
	public static int MODE_5 = 5;
	public static int MODE_6 = 6;

  JTextField referenceField = new JTextField(10);
	JTextField secondaryField = new JTextField(9);
	JCheckBox checkBox = new JCheckBox();
	PackingDocument packingDocument = new PackingDocument();
	public ItemTableModel itemModel;
	com.garsazo.quickreceipt.report.PrintSettings printSettings = new com.garsazo.quickreceipt.report.PrintSettings();
	
	/**
	 * Returns false without queuing while busy is set, as after a failed load; otherwise queues a
	 * ShowDocumentTask on the event dispatch thread.
	 */
	public final boolean saveAsync(){
		if(busy){
			return false;
		}
		ShowDocumentTask sdt = new ShowDocumentTask(this);
		SwingUtilities.invokeLater(sdt);
		return true;
	}

	@Override
	public final boolean canSave(){
		// split drops trailing empty strings, so 41 lines of text give 41 entries even with a
		// final line break and are refused, while 40 pass.
		String[] comments = commentArea.getText().split("\n");
		if(comments.length > 40){
			String[] messageText = {
			 messages.getMessage("documentFrame.lineTooMuch1")
			,messages.getMessage("documentFrame.lineTooMuch2")};
			String title = messages.getMessage("packingListFrame.packingList");
			String confirm = messages.getMessage("packingListFrame.packingList");
			MessageDialog messageDialog = new MessageDialog(this, 
	 messages,
	 title,
	 confirm,
	 messageText,
	 null,
	 IconLoader.loadIcon("images/info32.png")
	);
			messageDialog.setVisible(true);
			saved = false;
			return false;
		}
		return true;
	}
	
	/**
	 * The SaveTask bound to this frame does the saving; this method only starts it.
	 */
	final void startSaveTask(){
		SaveTask st = new SaveTask(this);
		st.start();
	}
	
	@Override
	final void refresh(){
		RefreshTask rt = new RefreshTask(this);
		SwingUtilities.invokeLater(rt);
	}
	
	final void updateRecentList(){
		// Only a document that does not report itself saved is added to the recent list.
		if(packingDocument.isSaved()) return;
		addToRecentList();
	}
	
	public final void print(int copies){
		boolean permission = true;
		// Only documents with a non-empty printed date consult MainFrame.printAgainMode.
		if(packingDocument.getPrintedDate().length() > 0){
			String printAgainMode = MainFrame.printAgainMode;
			
			// ALERT withdraws permission and restores it only if showChoice returns 0.
			if(printAgainMode.equals("ALERT")){
				permission = false;
				String message = packingDocument.getNumber() + " " + messages.getMessage("preferencesFrame.printAgain");
				String title = messages.getMessage("preferencesFrame.alert");
				ChoiceDialog choiceDialog = new ChoiceDialog(this, messages, message, title);
				int option = choiceDialog.showChoice();
				if(option == 0){
					permission = true;
				}
			}
			
			// DISALLOW refuses and explains why; any other mode leaves permission true.
			if(printAgainMode.equals("DISALLOW")){
				permission = false;
				String[] messageText = {messages.getMessage("preferencesFrame.printAgainNotAllow")};
				String title = messages.getMessage("menu.print");
				String confirm = messages.getMessage("menu.print");
				MessageDialog messageDialog = new MessageDialog(this, 
		 messages,
		 title,
		 confirm,
		 messageText,
		 null,
		 IconLoader.loadIcon("images/info32.png")
		);
				messageDialog.setVisible(true);
			}
		}
		
		if(permission){
			// The wait cursor covers the printer job, the save and all copies, and is reset even
			// when createPrintJob returns null.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			PrinterJob printerJob = com.garsazo.quickreceipt.listeners.ReceiptUtils.createPrintJob();
			if (printerJob != null){
				save();
				// The first call passes true and the rest false: copies 3 gives true, false,
				// false; copies 0 or less prints nothing, though the save above still ran.
				for(int i = 1; i <= copies; i++){
					if(i == 1){
						packingDocument.print(printSettings, printerJob, true);
					}
					else{
						packingDocument.print(printSettings, printerJob, false);
					}
				}
			}
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	@Override
	public final void applyItems(Item[] itemArray){
		String defaultQuantity = MainFrame.layoutSettings.getValue("DEFAULT_LOAD_ITEM_QTY");
				
		for(int i = 0; i < itemArray.length; i++){
			
			boolean individualItem = MainFrame.workspaceOpen;
			
			// A line break after the first character splits the item into rows: for Box, a break,
			// then Red, row one holds Box with code, unit, price, VAT, total, barcode and
			// quantity, row two only Red. A break at index 0 keeps a single row.
			if(itemArray[i].getDescription().indexOf("\n") > 0){
				String[] lines = itemArray[i].getDescription().split("\n");
				for(int j = 0; j < lines.length; j++){
					LineItem lineItem = new LineItem();
					if(j ==0){
						lineItem.setCode(itemArray[i].getCode());
						lineItem.setUnit(itemArray[i].getUnit());
						lineItem.setPrice(itemArray[i].getPrice());
						lineItem.setVat(itemArray[i].getVat());
						lineItem.setTotal(itemArray[i].getTotal());
						lineItem.setBarcode(itemArray[i].getBarcode());
						lineItem.setQuantity(defaultQuantity);
					}
					lineItem.setDescription(lines[j]);
			  itemModel.addLine(lineItem);
				}
			}
			else{
			LineItem lineItem = new LineItem();
			lineItem.setCode(itemArray[i].getCode());
			lineItem.setUnit(itemArray[i].getUnit());
			lineItem.setDescription(itemArray[i].getDescription());
			lineItem.setPrice(itemArray[i].getPrice());
			lineItem.setVat(itemArray[i].getVat());
			lineItem.setTotal(itemArray[i].getTotal());
			lineItem.setBarcode(itemArray[i].getBarcode());
			lineItem.setQuantity(defaultQuantity);
		  itemModel.addLine(lineItem);
			}
		}

		// The table is told once, after all rows are added, that its data changed.
		itemModel.fireTableDataChanged();	
		
		refresh();
	}

	@Override
	final void applyRecord(Customer customer){
	
		document.applyCustomer(customer);
		customerNameField.setText(customer.getName());
		address1Field.setText(customer.getAddress1());
		address2Field.setText(customer.getAddress2());
		address3Field.setText(customer.getAddress3());
		billingTelField.setText(customer.getTel());
		emailField.setText(customer.getEmail());
		vatField.setText(customer.getVat());
		remarksField.setText(customer.getRemarks());

	}
	
	public ReceiptDialog(JFrame frame, Messages messages, File file, boolean isNew, Account account){
		this(frame, messages, file, isNew, null, account);
	}
	

	public ReceiptDialog(JFrame frame, Messages messages, File file, boolean isNew, Document2 refDocument, Account account){
		super(frame, messages, file, account);
		contentLayout = new com.garsazo.quickreceipt.listeners.ItemTable();
		// An existing file is loaded, cast to PackingDocument and given its path and modification
		// time; a null load keeps the empty field-initialized document and sets busy.
		if(!isNew){
			Document2 document = Document2.load(file);
			if(document != null){
				packingDocument = (PackingDocument)document;
				packingDocument.setFilePath(file.getAbsolutePath());
				packingDocument.setLastModified(new Timestamp(file.lastModified()));
			}
			else{
				busy = true;
			}
		}
		
		// These four values override any loaded from the file.
		if(refDocument != null){
			packingDocument.setDocumentNumber(refDocument.getDocNumber());
			packingDocument.setDocumentDate(refDocument.getDate());
			packingDocument.setCustomerPhone(refDocument.getPhone());
			packingDocument.setCustomerEmail(refDocument.getEmail());
		}
		
		// Assigned last so the superclass's document field points to the final instance, loaded or
		// not.
		document = packingDocument;
	}
	
	@Override
	final JPanel createNumberPanel(){
		JPanel numberPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// The field starts with the document's reference, and a listener tied to this frame
		// watches it for edits.
		referenceField.setText(packingDocument.getReference());
		referenceField.getDocument().addDocumentListener(new ReferenceFieldListener(this));
		numberPanel.add(referenceField);
		return numberPanel;
	}
}
