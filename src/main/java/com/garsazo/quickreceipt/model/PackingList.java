/*
 * Represents a packing list document that adds a record number, a total quantity and a show-total
 * flag to the Document2 fields. The constructor reads settings from the database. toXml writes a
 * packing_list element, and parsePackingLists reads any number of them back, handing the nested
 * template, currency, customer and item elements to their own parsers. print lays the list out
 * through LineItemLayout and sends it once per copy. It then saves a JPEG of the page and rewrites
 * the document file with the new print time.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.app.AppHelpers;
import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.ImageUtils;
import com.garsazo.quickreceipt.support.ReceiptUtils;

import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.attribute.FileTime;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.print.PrintException;
import javax.swing.JFrame;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

public final class PackingList extends Document2 {
	private String recordNumber;
	private double totalQty;
	private boolean showTotalQty;
	
	public PackingList() {
		super("pks");
		this.recordNumber = "";
		this.totalQty = 0;
		this.showTotalQty = false;
		
		// Every construction calls AppHelpers.openDatabase, including each PackingList created
		// while parsing. showTotalQty becomes true only when the template has a field entry
		// lifTotalQty enabled with "true". An SQLException is printed, and construction then
		// finishes with the fields not yet set left at their defaults.
		try (Connection con = AppHelpers.openDatabase()) {
			load(con, MainFrame.settings, NumberSequence.PACKSLIP_TYPE);
			
			for (LineItemField lif : documentTemplate.getLineItemFields()) {
				if (lif.getType().equalsIgnoreCase("field")) {
					String code = lif.getCode();
					
					if (code.equals("lifTotalQty")) {
						if (lif.getEnable().equalsIgnoreCase("true")) {
							this.showTotalQty = true;
						}
					}
				}
			}
			
			con.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public final String toXml(boolean addLeadingZero) {
		// The flag is not passed on; this call delegates with false and with no id or attachment.
		return toXml(false, null, null);
	}
	
	@Override
	public final String toXml(boolean addLeadingZero, String id, File attach) {
		StringBuffer ret = new StringBuffer();
		ret.append("<packing_list>");
		
		// document properties
		ret.append(super.buildDocumentXml(null, null, NumberSequence.PACKSLIP_TYPE));
		
		// packing list specifics
		ret.append("<pks_rec_number>" + ReceiptUtils.escapeXml(this.recordNumber) + "</pks_rec_number>");
		// The double is written in Java's default form, so 5 becomes "5.0", which
		// Double.parseDouble reads back in parseNode.
		ret.append("<total_qty>" + this.totalQty + "</total_qty>");
		ret.append("<show_total_qty>" + this.showTotalQty + "</show_total_qty>");
		ret.append("</packing_list>");

		return ret.toString();
	}
	
	public static ArrayList parsePackingLists(String xml) {
		// parseNode re-serializes nested elements with this shared static outputter, so it must be
		// assigned before parsing starts.
		xmlOutputter = new XMLOutputter();
		// XML without a number element is transformed first
		if (xml.indexOf("number") < 0) {
			xml = FileUtil.transformXml(xml, FileUtil.decrypt);
		}
		
		ArrayList ret = new ArrayList();
		// Blank input yields an empty list. On a parse error the error is printed and the packing
		// lists added before the failure are returned.
		if (xml.trim().length() > 0) {
			try {
				StringReader sr = new StringReader(xml);
				SAXBuilder sb = new SAXBuilder();
				Document doc = sb.build(sr);
				parseNode(ret, new PackingList(), "", doc, 0, xml);
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} catch (JDOMException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return ret;
	}
	
	/**
	 * Walks the JDOM tree recursively, and pl is local to each call. Each packing_list element
	 * gets a fresh PackingList that its descendants fill, and that object is added to ret once its
	 * children are read. Values outside any packing_list element land on an object that is never
	 * returned. Text nodes are routed by parentNodeName, the innermost element that took the
	 * generic branch.
	 */
	private static void parseNode(ArrayList ret, PackingList pl, String parentNodeName, Object current, int level, String fullXml) {
		if (current instanceof Document) {
			Document doc = (Document)current;
			
			List children = doc.getContent();
			Iterator i = children.iterator();
			
			while (i.hasNext()) {
				Object child = i.next();
				parseNode(ret, pl, parentNodeName, child, level + 1, fullXml);
			}
		} else if (current instanceof Element) {
			Element element = ((Element)current);
			
			if (element.getName().equals("packing_list")) {
				// re-initialize the packing list on each occurrence of packing list node
				pl = new PackingList();
			}
			
			String elementName = element.getName();
			// These four elements are passed whole, as XML strings, to their own parsers, and
			// their children are not walked here.
			if (elementName.equals("doct")) {
				// parse the document template and set it to the current document
				pl.documentTemplate = DocumentTemplate.parse(xmlOutputter.outputString(element));
			} else if (elementName.equals("currency")) {
				// parse the currency and set it on the packing list
				ArrayList currencies = Currency.parseXml(xmlOutputter.outputString(element));
				// A currency or customer is set only when its element yields exactly one entry;
				// otherwise the previous value stays.
				if (currencies.size() == 1) {
					pl.currency = (Currency)currencies.get(0);
				}
			} else if (elementName.equals("customer")) {
				// parse the customer data and set it on the packing list
				ArrayList customers = Customer.parseXml(xmlOutputter.outputString(element));
				if (customers.size() == 1) {
					pl.customer = (Customer)customers.get(0);
				}
			} else if (elementName.equals("line_item_list")) {
				pl.items = LineItem.parseList(xmlOutputter.outputString(element));
			} else {
				List children = element.getContent();
				Iterator i = children.iterator();
				
				parentNodeName = elementName;
				
				while (i.hasNext()) {
					Object child = i.next();
					parseNode(ret, pl, parentNodeName, child, level + 1, fullXml);
				}
			}
			
			if (element.getName().equalsIgnoreCase("packing_list")) {
				// update some totals on current packing list and save it when we're done reading it
				pl.updateTotalQty();
				ret.add(pl);
			}
		} else if (current instanceof Text) {
			Text t = ((Text)current);
			
			if (parentNodeName.equals("doc_name")) {
				pl.docName = t.getText();
			} else if (parentNodeName.equals("pks_rec_number")) {
				pl.recordNumber = t.getText();
			} else if (parentNodeName.equals("highlight_color")) {
				pl.highlightColor = t.getText();
			} else if (parentNodeName.equals("last_printed")) {
				pl.lastPrinted = t.getText();
			} else if (parentNodeName.equals("date")) {
				try {
					// Timestamp.valueOf needs the JDBC form yyyy-mm-dd hh:mm:ss[.f...]. Any other
					// text is printed as an error and leaves the date unchanged.
					pl.date = Timestamp.valueOf(t.getText());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			} else if (parentNodeName.equals("date_format")) {
				pl.dateFormat = t.getText();
			} else if (parentNodeName.equals("number")) {
				pl.number = t.getText();
			} else if (parentNodeName.equals("status_id")) {
				try {
					pl.statusId = Long.parseLong(t.getText());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (parentNodeName.equals("total_qty")) {
				try {
					pl.totalQty = Double.parseDouble(t.getText());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (parentNodeName.equals("show_total_qty")) {
				// Boolean.valueOf gives true only for "true" in any case, and anything else reads
				// as false.
				pl.showTotalQty = Boolean.valueOf(t.getText()).booleanValue();
			} else if (parentNodeName.equals("notes")) {
				pl.notes = t.getText();
			} else if (parentNodeName.equals("sales")) {
				pl.sales = t.getText();
			} else if (parentNodeName.equals("comment")) {
				pl.comment = t.getText();
			} else if (parentNodeName.equals("editor")) {
				pl.editor = t.getText();
			}
		}
	}
	
	/**
	 * Sums getQtyValue over the non-empty items, so 2 and 3.5 give 5.5. The sum is stored only
	 * when showTotalQty is set; otherwise the existing totalQty, such as one parsed from XML, is
	 * kept.
	 */
	public void updateTotalQty() {
		double qty = 0;
		
		for (Object o : this.items) {
			LineItem li = (LineItem)o;
			
			if (!li.isEmpty()) {
				qty += li.getQtyValue();
			}
		}
		
		if (this.showTotalQty) {
			this.totalQty = qty;
		}
	}
	
	/**
	 * The print time and the packing list are set before initCanvas, and printPages then reads the
	 * page size from the prepared layout. A PrintException is printed and ends the method, so no
	 * image is saved and lastPrinted is not updated.
	 */
	public void print(PrinterJob pj, int numberOfCopies) {
		if (!AppHelpers.verifyLicense()) {
			String[] information = {
				"If you found this software useful, please consider purchase a license."
			};
			
			AccountDao.showDialog(
				new JFrame(), "Order now", "Order now and get a full version", information, null);
		}
		LineItemLayout layout = new LineItemLayout();
		
		// the time the printing took place
		long printTimeInMillis = System.currentTimeMillis();
		layout.setPrintTime(new Timestamp(printTimeInMillis));
		
		// the packing list
		layout.setPackingList(this);

		layout.initCanvas();
		
		// send the print job
		PrintSender ps = new PrintSender();
		try {
			for (int copyIdx = 1; copyIdx <= numberOfCopies; copyIdx++) {
				PrintSender.printPages(layout, pj);
			}
		} catch (PrintException e) {
			e.printStackTrace();
			return;
		}
		
		// save image of printed document
		try {
			// Images go in a "<filePath>.files" directory next to the document's XML file.
			File attachmentDir = new File(this.filePath + ".files");
			attachmentDir.mkdirs();
			File fileImage = new File(attachmentDir, "printed-" + printTimeInMillis + ".jpg");
			BufferedImage bi = layout.getPageImage();
			float quality = 1.0f;
			try (FileOutputStream fos = new FileOutputStream(fileImage)) {
				ImageUtils.writeJpeg(bi, quality, fos);
			}
			
			// set some properties on this packing list
			this.lastPrinted += (this.lastPrinted.length() > 0 ? ":_:_:" : "") + printTimeInMillis;
			
			FileTime modifiedTime = FileUtil.writeTextAndGetModified(
				new File(this.filePath), this.serialize());
			this.modifiedTime = modifiedTime;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @return the totalQty
	 */
	public double getTotalQty() {
		return totalQty;
	}

	/**
	 * @param totalQty the totalQty to set
	 */
	public void setTotalQty(double totalQty) {
		this.totalQty = totalQty;
	}

	/**
	 * @return the showTotalQty
	 */
	public boolean isShowTotalQty() {
		return showTotalQty;
	}

	/**
	 * @param showTotalQty the showTotalQty to set
	 */
	public void setShowTotalQty(boolean showTotalQty) {
		this.showTotalQty = showTotalQty;
	}

	/**
	 * @return the recordNumber
	 */
	public String getRecordNumber() {
		return recordNumber;
	}

	/**
	 * @param recordNumber the recordNumber to set
	 */
	public void setRecordNumber(String recordNumber) {
		this.recordNumber = recordNumber;
	}
}
