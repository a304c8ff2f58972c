/*
 * Prints the selected invoice, receipt and packing-list files as one batch. Each file is read as
 * text, the part after its first line is parsed, and a single resulting document is kept.
 * Documents that already carry a last-printed value are gathered into a list of numbers, and the
 * MainFrame.alertPrintAgain setting decides whether printing goes ahead. When it does, every kept
 * document prints on one shared PrinterJob. An empty selection shows a prompt instead.
 */
package com.garsazo.quickreceipt.app;

import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import com.garsazo.quickreceipt.model.Invoice;
import com.garsazo.quickreceipt.model.PackingList;
import com.garsazo.quickreceipt.model.Receipt3;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.MessageBoxThread;
import com.garsazo.quickreceipt.support.ReceiptUtils;

final class PrintDocumentAction implements Runnable {
	private CommandListener listener;

	PrintDocumentAction(CommandListener listener) {
		this.listener  = listener;
	}

	@Override
	public final void run() {
		if (listener.mainFrame.selectedFiles != null && listener.mainFrame.selectedFiles.length > 0) {
			// Holds Invoice, Receipt3 and PackingList objects in selection order; the print loop
			// dispatches on their runtime type.
			ArrayList<Object> docList = new ArrayList<Object>();
			String fileNames = "";
			// Files without a line break (empty ones too) or whose extension is not inv, rec or
			// pks are skipped, and so is a file that fails to read or parse.
			for (int i = 0; i < listener.mainFrame.selectedFiles.length; i++) {
				try {
					File file = listener.mainFrame.selectedFiles[i];
					String fileType = ReceiptUtils.getFileExtension(file);
					String s = FileUtil.readText(file);
					if (s.indexOf("\n") >= 0) {
						if (fileType.equals("inv")) {
							// The text from the first line break onward is trimmed and parsed,
							// which drops the first line, so "H\nbody" parses as "body".
							ArrayList<?> list = Invoice.parseInvoices(s.substring(s.indexOf("\n")).trim());
							// Only a file that parses to exactly one document is kept; zero or
							// several documents leave it out of the batch.
							if (list.size() == 1) {
								Invoice invoice = (Invoice)list.get(0);
								// The absolute path of the source file is stored on the document
								// before it is queued.
								invoice.setFilePath(file.getAbsolutePath());
								// Documents printed before are listed by number in the
								// warning, comma-separated, e.g. "1001, 1002".
								if (invoice.getLastPrinted().length() > 0) {
									if (fileNames.length() > 0) {
										fileNames += ", ";
									}
									fileNames += invoice.getNumber();
								}
								docList.add(invoice);
							}
						} else if (fileType.equals("rec")) {
							ArrayList<?> list = Receipt3.parseReceipts(s.substring(s.indexOf("\n")).trim());
							if (list.size() == 1) {
								Receipt3 receipt = (Receipt3)list.get(0);
								receipt.setFilePath(file.getAbsolutePath());
								if (receipt.getLastPrinted().length() > 0) {
									if (fileNames.length() > 0) {
										fileNames += ", ";
									}
									fileNames += receipt.getNumber();
								}
								docList.add(receipt);
							}
						} else if (fileType.equals("pks")) {
							ArrayList<?> list = PackingList.parsePackingLists(s.substring(s.indexOf("\n")).trim());
							if (list.size() == 1) {
								PackingList packingList = (PackingList)list.get(0);
								packingList.setFilePath(file.getAbsolutePath());
								if (packingList.getLastPrinted().length() > 0) {
									if (fileNames.length() > 0) {
										fileNames += ", ";
									}
									fileNames += packingList.getNumber();
								}
								docList.add(packingList);
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// Starts true, so a batch with no reprinted documents, or a setting other than ALERT
			// or DISALLOW, prints directly.
			boolean proceed = true;
			// If no document is listed, printing goes ahead without asking. ALERT asks and
			// continues only on YES_OPTION, DISALLOW blocks with a notice, and any other value
			// prints.
			if (fileNames.length() > 0) {
				if (MainFrame.alertPrintAgain.equals("ALERT")) {
					proceed = false;
					OptionDialog dialog = new OptionDialog(listener.mainFrame,
							listener.mainFrame.messages, 
							listener.mainFrame.messages.getString("preferencesFrame.printAgain2") + "\n" + fileNames, 
							listener.mainFrame.messages.getString("preferencesFrame.alert"));
					if (dialog.show() == JOptionPane.YES_OPTION) {
						proceed = true;
					}
				}
				if (MainFrame.alertPrintAgain.equals("DISALLOW")) {
					proceed = false;
					String[] lines = new String[] {
							listener.mainFrame.messages.getString("preferencesFrame.printAgainNotAllow")
					};
					String title = listener.mainFrame.messages.getString("menu.print");
					AccountDao.showDialog(listener.mainFrame, title, title, lines, null);
				}
			}
			if (proceed) {
				// A null printer job means nothing is printed and no message appears.
				PrinterJob printerJob = ReceiptUtils.createPrinterJob();
				if (printerJob != null) {
					for (Object item : docList) {
						if (item instanceof Invoice) {
							Invoice invoice = (Invoice)item;
							// Each document is printed with the argument 1 onto the same job.
							invoice.print(printerJob, 1);
						} else if (item instanceof Receipt3) {
							Receipt3 receipt = (Receipt3)item;
							receipt.printReceipt(printerJob, 1);
						} else if (item instanceof PackingList) {
							PackingList packingList = (PackingList)item;
							packingList.print(printerJob, 1);
						}
					}
				}
			}
		} else { 
			// A null or empty selection only shows the click-highlighted prompt.
			MessageBoxThread thread = new MessageBoxThread(listener.mainFrame, listener.mainFrame.messages.getString("ccFrame.clickHighlighted"));
			thread.start();
		}
	}
}
