/*
 * Edits a packing list in a document window. The constructor loads or creates the PackingList and
 * can copy fields in from a source document. scheduleBuild then queues DocumentFrameBuilder2 on
 * the Swing event thread, and that builder creates itemTableModel and all the widgets. applyLines
 * depends on that model, so it works only after the build has run. canSave checks the notes before
 * saving, and printDocument decides whether a document that was already printed may be printed
 * again. The same PackingList object is held both in document2 and in the inherited document
 * field, so the base frame sees every change.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.sql.Timestamp;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.garsazo.quickreceipt.model.Customer;
import com.garsazo.quickreceipt.model.Document2;
import com.garsazo.quickreceipt.model.LineItem;
import com.garsazo.quickreceipt.model.LineItemLayout;
import com.garsazo.quickreceipt.model.PackingList;
import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.model.Receipt2;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.listeners.ItemTable;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;

public final class DocumentFrame2 extends BaseDocumentFrame {
	/**
	 * Column positions that the builder compares with table column indexes to pick width limits
	 * and cell alignment. They are mutable statics, so a change affects every frame.
	 */
	public static int COLUMN_INDEX_0 = 0;

	public static int COLUMN_INDEX_1 = 1;

	public static int COLUMN_INDEX_2 = 2;

	public static int COLUMN_INDEX_3 = 3;

	public static int COLUMN_INDEX_4 = 4;

	public static int COLUMN_INDEX_5 = 5;

	public static int COLUMN_INDEX_6 = 6;

	JTextField titleField = new JTextField(10);

	JTextField totalQtyField = new JTextField(9);

	JCheckBox totalQtyCheckBox = new JCheckBox();

	/**
	 * The packing list being edited. The constructor always replaces this null with a PackingList.
	 */
	PackingList document2 = null;

	/**
	 * Stays null until DocumentFrameBuilder2 runs. applyLines calls it directly, so it must not
	 * run before the build.
	 */
	public PackingListTableModel itemTableModel;

	LineItemLayout emptyState = new LineItemLayout();

	/** Creates a new instance of DocumentFrame2 */
	public DocumentFrame2(JFrame parent, Localizer msg, File file, boolean newDoc, Receipt receipt) {
		this(parent, msg, file, newDoc, null, receipt);
	}

	/**
	 * Starts from an empty PackingList. An existing file replaces it when Document2.read succeeds,
	 * and the result is cast to PackingList, so the file is expected to hold one. When the read
	 * returns null, busy is set and scheduleBuild will refuse to build.
	 */
	public DocumentFrame2(JFrame parent, Localizer msg, File file, boolean newDoc,
			Document2 document2, Receipt receipt) {
		super(parent, msg, file, receipt);
		itemTable = new ItemTable();
		this.document2 = new PackingList();
		if (!newDoc) {
			Document2 doc;

			if ((doc = Document2.read(file)) != null) {
				this.document2 = (PackingList) doc;
				this.document2.setFilePath(file.getAbsolutePath());
				try {
					FileTime lastModifiedTime = Files.getLastModifiedTime(file.toPath());
					this.document2.setModifiedTime(lastModifiedTime);
				} catch (IOException e) {
					// Fallback when the NIO call fails. File.lastModified returns 0 when the time
					// cannot be read, which gives the epoch instant.
					this.document2.setModifiedTime(FileTime.from(new Timestamp(file.lastModified()).toInstant()));
				}
			} else {
				busy = true;
			}
		}

		// This document2 is the constructor parameter, which shadows the field. When a source
		// document is given, its number (stored as the record number), sales, customer and items
		// overwrite whatever was read from the file.
		if (document2 != null) {
			this.document2.setRecordNumber(document2.getNumber());
			this.document2.setSales(document2.getSales());
			this.document2.setCustomer(document2.getCustomer());
			this.document2.setItems(document2.getItems());
		}

		// Points the inherited document at the same object, so base-class save and XML handling
		// act on this packing list.
		document = this.document2;
	}

	/**
	 * Returns false without building when the file could not be read. Otherwise the build is only
	 * queued, so the UI exists only after the event thread runs it.
	 */
	public final boolean scheduleBuild() {

		if (busy) {
			return false;
		}

		DocumentFrameBuilder2 builder;
		SwingUtilities.invokeLater(builder = new DocumentFrameBuilder2(this));
		return true;
	}

	@Override
	public final boolean canSave() {
		// split drops trailing empty strings, so blank lines at the end do not count. Empty text
		// gives one element and passes. For example, 41 non-empty lines give length 41, which
		// triggers the dialog.
		String[] lines = commentArea.getText().split("\n");

		if (lines.length > 40) {
			String[] details = { messages.getString("documentFrame.lineTooMuch1"),
					messages.getString("documentFrame.lineTooMuch2") };
			AccountDao.showDialog(this, messages.getString("packingListFrame.packingList"),
					messages.getString("packingListFrame.packingList"), details, null);

			// Clears saved before refusing, so the document stays marked as unsaved.
			saved = false;
			return false;
		}

		return true;
	}

	final void startImageLoader() {

		// Starts a new thread on every call.
		ImageLoaderThread3 imageLoader;
		(imageLoader = new ImageLoaderThread3(this)).start();
	}

	@Override
	final void refresh() {

		DecimalPrecisionUpdater updater;
		// Defers the update to the event thread rather than running it inline.
		SwingUtilities.invokeLater(updater = new DecimalPrecisionUpdater(this));
	}

	/**
	 * Despite the name, this only adds the document to the recent list, and skips even that while
	 * the number is empty.
	 */
	final void saveIfNeeded() {
		if (document2.isNumberEmpty()) {
			return;
		}

		addToRecentList();
	}

	public final void printDocument(int copies) {
		boolean print = true;

		// A non-empty last-printed value means the document was printed before. "ALERT" prints
		// only if the dialog returns YES_OPTION. "DISALLOW" never prints. Any other setting reprints
		// without asking.
		if (document2.getLastPrinted().length() > 0) {
			if (MainFrame.alertPrintAgain.equals("ALERT")) {
				int ret;
				// Under ALERT, printing starts out refused and is allowed again only when the
				// dialog returns YES_OPTION.
				print = false;
				OptionDialog confirmDialog;
				if ((ret = (confirmDialog = new OptionDialog(this, messages,
						document2.getNumber() + " " + messages.getString("preferencesFrame.printAgain"),
						messages.getString("preferencesFrame.alert"))).show()) == JOptionPane.YES_OPTION) {
					print = true;
				}
			}

			if (MainFrame.alertPrintAgain.equals("DISALLOW")) {
				print = false;
				String[] errors = { messages.getString("preferencesFrame.printAgainNotAllow") };
				AccountDao.showDialog(this, messages.getString("menu.print"), messages.getString("menu.print"),
						errors, null);
			}
		}

		if (print) {
			// The document is saved right before printing, but only when a printer job was
			// obtained. A null job means nothing is saved or printed, and the cursor is reset
			// either way.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			PrinterJob job;
			if ((job = ReceiptUtils.createPrinterJob()) != null) {
				save();
				document2.print(job, copies);
			}

			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Each Receipt2 becomes one or more table rows with the quantity taken from the
	 * DEFAULT_LOAD_ITEM_QTY setting, which is an empty string when unset. The table is notified
	 * once after all inserts, and then refresh queues the decimal update.
	 */
	@Override
	public final void applyLines(Receipt2[] details) {
		String value = MainFrame.settings.getOrEmpty("DEFAULT_LOAD_ITEM_QTY");

		for (int i = 0; i < details.length; i++) {
			boolean useBrSubDesc = MainFrame.isFirstRun;

			// indexOf > 0 sends a description with a break to the split path only when the first
			// break is not at position 0. A leading break takes the single-item path. For example,
			// "Bolt\nM6" gives two rows.
			if (details[i].getDescription().indexOf("\n") > 0) {
				String[] descs = details[i].getDescription().split("\n");
				for (int j = 0; j < descs.length; j++) {
					LineItem item = new LineItem();

					// Only the first row of a split description gets the id, brand, spec, unit,
					// amounts and quantity. Each continuation row carries only its line of
					// description.
					if (j == 0) {
						item.setInputId(details[i].getInputId());
						item.setBrand(details[i].getBrand());
						item.setSpec(details[i].getSpec());
						item.setUnit(details[i].getUnit());
						item.setPrice(details[i].getCost());
						item.setCost(details[i].getPrice());
						item.setQty(value);
					}

					item.setDescription(descs[j]);

					itemTableModel.insertItem(item);
				}
			} else {
				LineItem item = new LineItem();
				item.setInputId(details[i].getInputId());
				item.setBrand(details[i].getBrand());
				item.setDescription(details[i].getDescription());
				item.setSpec(details[i].getSpec());
				item.setUnit(details[i].getUnit());
				item.setPrice(details[i].getCost());
				item.setCost(details[i].getPrice());

				item.setQty(value);

				itemTableModel.insertItem(item);
			}
		}
		itemTableModel.fireTableDataChanged();

		refresh();
	}

	@Override
	final void applyState(Customer customer) {

		// Stores the customer on the document and then mirrors each customer value into its form
		// field.
		document.setCustomer(customer);
		billToField.setText(customer.getBillTo());
		customerIdField.setText(customer.getCustomerId());
		addressField1.setText(customer.getShippingAddress1());
		addressField2.setText(customer.getShippingAddress2());
		addressField3.setText(customer.getShippingAddress3());
		telField.setText(customer.getBillingTel());
		emailField.setText(customer.getEmail());
		vatField.setText(customer.getBillingVat());
		remarksField.setText(customer.getRemarks());
	}

	@Override
	final JPanel createExtraPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));

		// The text is set before the listener is added, so filling in the initial record number
		// does not notify SearchFieldListener2.
		titleField.setText(document2.getRecordNumber());
		titleField.getDocument().addDocumentListener(new SearchFieldListener2(this));
		panel.add(titleField);

		return panel;
	}
}
