/*
 * Models an invoice that keeps money totals and display flags on top of the shared document state
 * it inherits from Document2. The constructor loads settings from the database and turns the
 * template's enabled line-item columns and fields into boolean flags. computeTotals uses those
 * flags to work out line totals, subtotal, discount, services, up to two taxes, grand total and
 * change, and most amounts are rounded through their setters. toXml writes these values under an
 * invoice root, and parseInvoices reads such XML back by walking the JDOM tree, building one
 * Invoice per invoice element and recomputing its totals. print renders a receipt, sends copies to
 * the printer, saves a JPEG of the page and appends the print time before rewriting the invoice
 * file.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.app.AppHelpers;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.ImageUtils;
import com.garsazo.quickreceipt.support.ReceiptUtils;

import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.print.PrintException;
import javax.swing.JFrame;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

public final class Invoice extends Document2 {

	/**
	 * Sum of the quantities of non-empty lines; computeTotals updates it only when showTotalQty is
	 * set, otherwise it keeps the parsed or earlier value.
	 */
	private double totalQty = 0;
	private double subtotal = 0;
	private double discount = 0;
	/**
	 * Fixed discount, used by computeTotals only when discountPercent is not positive; a positive
	 * percent always wins over it.
	 */
	private double discountAmount = 0;
	private double discountPercent = 0;
	private double services = 0;
	private double adjustment = 0;
	/**
	 * tax holds the computed first tax, taxAmount a fixed amount used when taxPercent is not
	 * positive, and taxPercent starts from the inherited taxRate; the fields ending in 2 mirror
	 * this for the second tax.
	 */
	private double tax = 0;
	private double taxAmount = 0;
	private double taxPercent = 0;
	private double tax2 = 0;
	private double taxAmount2 = 0;
	private double taxPercent2 = 0;
	private double grandTotal = 0;
	/**
	 * Amount paid and the resulting change; change can go negative when tendered is below the
	 * grand total.
	 */
	private double tendered = 0;
	private double change = 0;
	/**
	 * Display flags start false and are switched on only by enabled template fields in the
	 * constructor or by parsed XML; in computeTotals they also decide which amounts are computed
	 * at all.
	 */
	private boolean showTotalQty = false;
	private boolean showSubtotal = false;
	private boolean showDiscount = false;
	private boolean showServices = false;
	private boolean showTax = false;
	private boolean showTax2 = false;
	private boolean showTotal = false;
	private boolean showTendered = false;
	private boolean showChange = false;
	/**
	 * These two column flags pick how computeTotals gets each line total: from the typed total,
	 * from the price alone, or from price times quantity.
	 */
	private boolean unitPriceEnabled = false;
	private boolean quantityEnabled = false;

	/**
	 * Constructor that loads the document settings from the database and
	 * reads which line item columns and fields are enabled
	 */
	public Invoice() {
		super("inv");
		showTax = false;
		showTax2 = false;
		showTendered = false;
		showChange = false;
		unitPriceEnabled = false;
		quantityEnabled = false;

		// If opening or reading the database throws SQLException, the trace is printed and the
		// invoice keeps zero tax percents and every flag false.
		try (final Connection conn = AppHelpers.openDatabase()) {
			// The inherited taxRate, taxRate2 and documentTemplate are read right after this call,
			// so the load has to come first.
			super.load(conn, MainFrame.settings,
					NumberSequence.INVOICE_TYPE);
			taxPercent = taxRate;
			taxPercent2 = taxRate2;

			// Types and enable values are compared ignoring case, codes exactly; unknown codes are
			// ignored, and flags only go from false to true, so a later duplicate entry with
			// enable false does not clear a flag an earlier one set.
			for (final LineItemField doctItem : documentTemplate.getLineItemFields()) {
				if (doctItem.getType().equalsIgnoreCase("column")) {
					switch (doctItem.getCode()) {
					case "lifUnitPrice":
						if (doctItem.getEnable().equalsIgnoreCase("true"))
							unitPriceEnabled = true;
						break;

					case "lifQty":
						if (doctItem.getEnable().equalsIgnoreCase("true"))
							quantityEnabled = true;
						break;
					}
				}

				if (doctItem.getType().equalsIgnoreCase("field")) {

					switch (doctItem.getCode()) {
					case "lifDiscount":
						if (doctItem.getEnable().equalsIgnoreCase("true"))
							showDiscount = true;
						break;

					case "lifService":
						if (doctItem.getEnable().equalsIgnoreCase("true"))
							showServices = true;
						break;

					case "lifTax1":
						if (doctItem.getEnable().equalsIgnoreCase("true"))
							showTax = true;
						break;

					case "lifTax2":
						if (doctItem.getEnable().equalsIgnoreCase("true"))
							showTax2 = true;
						break;

					case "lifTotal":
						if (doctItem.getEnable().equalsIgnoreCase("true"))
							showTotal = true;
						break;

					case "lifTotalQty":
						if (doctItem.getEnable().equalsIgnoreCase("true"))
							showTotalQty = true;
						break;

					case "lifSubTotal":
						if (doctItem.getEnable().equalsIgnoreCase("true"))
							showSubtotal = true;
						break;

					case "lifTendered":
						if (doctItem.getEnable().equalsIgnoreCase("true"))
							showTendered = true;
						break;

					case "lifChange":
						if (doctItem.getEnable().equalsIgnoreCase("true"))
							showChange = true;
						break;
					}
				}
			}

			conn.close();
		} catch (final SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toXml(final boolean includeExternalFields) {
		// Delegates with fixed arguments, so the caller's includeExternalFields value has no
		// effect on the result.
		return this.toXml(false, null, null);
	}

	/**
	 * Builds the xml of the invoice with its totals and display flags. The
	 * parameters are not used.
	 *
	 * @param includeExternalFields
	 *            not used
	 * @param saleFile
	 *            not used
	 * @param lineItemsFile
	 *            not used
	 * @return String representing the invoice in xml format
	 */
	@Override
	public final String toXml(final boolean includeExternalFields,
			final String saleFile, final File lineItemsFile) {
		// Numbers are appended through string concatenation, which uses Double.toString: 12.5
		// becomes "12.5", and 10000000.0 becomes "1.0E7", so readers must accept that form.
		final StringBuffer xmlBuffer = new StringBuffer();

		xmlBuffer.append("<invoice>");

		// The inherited document elements come first inside the invoice root, before the
		// invoice-specific totals and flags.
		xmlBuffer.append(super.buildDocumentXml(null, null,
				NumberSequence.INVOICE_TYPE));

		xmlBuffer.append("<total_qty>" + totalQty + "</total_qty>");
		xmlBuffer.append("<subtotal>" + subtotal + "</subtotal>");
		xmlBuffer.append("<discount>" + discount + "</discount>");
		xmlBuffer.append("<discount_amount>" + discountAmount
				+ "</discount_amount>");
		xmlBuffer.append("<discount_percent>" + discountPercent
				+ "</discount_percent>");
		xmlBuffer.append("<services>" + services + "</services>");
		// total_before_tax is always written as the fixed text 0.0; computeTotals keeps its
		// before-tax value only in a local variable.
		xmlBuffer.append("<total_before_tax>0.0" + "</total_before_tax>");
		xmlBuffer.append("<tax_calc>" + taxCalc + "</tax_calc>");
		xmlBuffer.append("<tax_calc2>" + taxCalc2 + "</tax_calc2>");
		xmlBuffer.append("<tax>" + tax + "</tax>");
		xmlBuffer.append("<tax_amount>" + taxAmount + "</tax_amount>");
		xmlBuffer.append("<tax_percent>" + taxPercent + "</tax_percent>");

		xmlBuffer.append("<tax2>" + tax2 + "</tax2>");
		xmlBuffer.append("<tax_amount2>" + taxAmount2 + "</tax_amount2>");
		xmlBuffer.append("<tax_percent2>" + taxPercent2 + "</tax_percent2>");
		xmlBuffer.append("<grand_total>" + grandTotal + "</grand_total>");
		xmlBuffer.append("<tendered>" + tendered + "</tendered>");
		xmlBuffer.append("<change>" + change + "</change>");
		xmlBuffer.append("<show_total_qty>" + showTotalQty
				+ "</show_total_qty>");
		xmlBuffer.append("<show_subtotal>" + showSubtotal + "</show_subtotal>");
		xmlBuffer.append("<show_discount>" + showDiscount + "</show_discount>");
		xmlBuffer.append("<show_services>" + showServices + "</show_services>");
		xmlBuffer.append("<show_tax>" + showTax + "</show_tax>");
		xmlBuffer.append("<show_tax2>" + showTax2 + "</show_tax2>");
		xmlBuffer.append("<show_total>" + showTotal + "</show_total>");
		xmlBuffer.append("<show_tendered>" + showTendered + "</show_tendered>");
		xmlBuffer.append("<show_change>" + showChange + "</show_change>");
		// tax_digit is the decimal count countDecimals derives from both tax percents.
		xmlBuffer.append("<tax_digit>" + this.getTaxDigits() + "</tax_digit>");

		xmlBuffer.append("</invoice>");
		return xmlBuffer.toString();
	}

	/**
	 * Returns an ArrayList of Invoice that have been parsed from the xml passed
	 * as parameter.
	 *
	 * @param xml
	 *            The xml
	 * @return ArrayList of Invoice elements
	 */
	public static ArrayList parseInvoices(String xml) {
		// walkNode and its sub-parsers use this static outputter to turn subtrees back into XML
		// text, so it must be set before the walk starts.
		xmlOutputter = new XMLOutputter();
		// Text containing no "number" substring is taken to be encoded and is first run through
		// FileUtil.transformXml with FileUtil.decrypt.
		if (xml.indexOf("number") < 0) {
			xml = FileUtil.transformXml(xml, FileUtil.decrypt);
		}
		final ArrayList result = new ArrayList();
		// Empty or all-whitespace input yields an empty list.
		if (xml.trim().length() > 0) {
			try {
				final StringReader reader = new StringReader(xml);
				final SAXBuilder builder = new SAXBuilder();
				// no DOCTYPE, so no external entities are resolved
				builder.setFeature(
						"http://apache.org/xml/features/disallow-doctype-decl",
						true);
				final Document doc = builder.build(reader);
				// The starting Invoice is only a placeholder, which runs the constructor and its
				// database load once more, and each invoice element replaces it; text outside any
				// invoice element lands in the placeholder, which is never added to the result.
				walkNode(result, new Invoice(), "", doc, 0, xml);
			} catch (final IOException e) {
				e.printStackTrace();
			} catch (final JDOMException e) {
				// On a failure in parsing or walking, the trace is printed and the list comes back
				// holding any invoices already added.
				e.printStackTrace();
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Auxiliary method that walk the xml jdom tree and fills the array with
	 * invoices.
	 *
	 * @param result
	 *            The array of Invoice
	 * @param current
	 *            The current invoice
	 * @param parentName
	 *            The name of the parent node
	 * @param object
	 *            The xml node (or text) to be processed
	 * @param level
	 *            the level of the xml node
	 * @param xml
	 *            the original xml
	 */
	private static void walkNode(final ArrayList result, Invoice current,
			String parentName, final Object object, final int level,
			final String xml) {
		if (object instanceof Element) {
			final Element element = (Element) object;

			// current is a parameter, so the new Invoice is seen only by this call and the calls
			// it makes for the element's children; the caller's current is left unchanged.
			if (element.getName().equals("invoice")) {
				current = new Invoice();
			}

			final String name = element.getName();

			// These four elements are passed whole, as XML text, to their own parsers and are not
			// walked any further here.
			if (name.equals("doct")) {
				current.documentTemplate = DocumentTemplate.parse(xmlOutputter
						.outputString(element));
			} else if (name.equals("currency")) {
				final ArrayList currencies = Currency.parseXml(xmlOutputter
						.outputString(element));
				// If the parser returns no entry or several, the invoice keeps its existing
				// currency.
				if (currencies.size() == 1) {
					current.currency = (Currency) currencies.get(0); // only
																			// a
																			// single
																			// entry
																			// is
																			// taken
				}
			} else if (name.equals("customer")) {
				final ArrayList customers = Customer.parseXml(xmlOutputter
						.outputString(element));
				if (customers.size() == 1) {
					current.customer = (Customer) customers.get(0); // only
																		// a
																		// single
																		// entry
																		// is
																		// taken
				}
			} else if (name.equals("line_item_list")) {
				current.items = LineItem.parseList(xmlOutputter
						.outputString(element));
			} else {
				// Any other element is walked child by child with its own name as parentName, so a
				// text child knows which element it belongs to.
				final List elements = element.getContent();
				for (final Object o : elements) {
					walkNode(result, current, name, o, level + 1, xml);
				}
			}
			// Runs after all children are read, so computeTotals sees the parsed flags, percents
			// and items; amounts it recomputes overwrite the parsed values.
			if (element.getName().equalsIgnoreCase("invoice")) {
				current.computeTotals();
				result.add(current);
			}
		} else if (object instanceof Document) {
			final Document document = (Document) object;
			// Below the document node parentName stays empty, so text there matches no branch.
			final List elements = document.getContent();
			for (final Object o : elements) {
				walkNode(result, current, parentName, o, level + 1, xml);
			}
		} else if (object instanceof Text) {

			final Text text = (Text) object;
			// Whitespace text between elements carries the enclosing element's name, such as
			// invoice, which matches no branch and is ignored; any parse failure below prints a
			// trace and leaves the field unchanged.
			if (parentName.equals("doc_name")) {
				current.docName = text.getText();
			} else if (parentName.equals("highlight_color")) {
				current.highlightColor = text.getText();
			} else if (parentName.equals("last_printed")) {
				current.lastPrinted = text.getText();
			} else if (parentName.equals("date")) {
				try {
					// Timestamp.valueOf needs the form yyyy-[m]m-[d]d hh:mm:ss[.f...]; anything
					// else throws IllegalArgumentException.
					current.date = Timestamp.valueOf(text.getText());
				} catch (final IllegalArgumentException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("date_format")) {
				current.dateFormat = text.getText();
			} else if (parentName.equals("number")) {
				current.number = text.getText();
			} else if (parentName.equals("status_id")) {
				try {
					current.statusId = Long.parseLong(text.getText());
				} catch (final NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("total_qty")) {
				try {
					current.totalQty = Double.parseDouble(text.getText());
				} catch (final NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("subtotal")) {
				try {
					// Amounts go through their setters and are rounded to the decimalPlaces that
					// the new Invoice's constructor loaded, while percents and services are stored
					// as parsed.
					current.setSubtotal(Double.parseDouble(text.getText()));
				} catch (final NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("discount")) {
				try {
					current.setDiscount(Double.parseDouble(text.getText()));
				} catch (final NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("discount_amount")) {

				try {
					current.setDiscountAmount(Double.parseDouble(text.getText()));
				} catch (final NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("discount_percent")) {
				try {
					current.discountPercent = Double.parseDouble(text.getText());
				} catch (final NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("services")) {
				try {
					current.services = Double.parseDouble(text.getText());
				} catch (final NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("total")) {
				// Both total and grand_total set the grand total, so whichever comes later in the
				// document wins.
				try {
					current.setGrandTotal(Double.parseDouble(text.getText()));
				} catch (final NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("tax_exclusive")) {
				// Boolean.valueOf gives true only for "true" in any letter case; any other text
				// gives false.
				current.taxExclusive = Boolean.valueOf(text.getText());
			} else if (parentName.equals("tax_calc")) {
				try {
					current.taxCalc = Integer.parseInt(text.getText());
				} catch (final NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("tax_calc2")) {
				try {
					current.taxCalc2 = Integer.parseInt(text.getText());
				} catch (final NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("tax")) {
				try {
					current.setTax(Double.parseDouble(text.getText()));
				} catch (final NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("tax_amount")) {
				try {
					current.setTaxAmount(Double.parseDouble(text.getText()));
				} catch (final NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("tax_percent")) {
				try {
					current.taxPercent = Double.parseDouble(text.getText());
				} catch (final NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("tax2")) {
				try {
					current.setTax2(Double.parseDouble(text.getText()));
				} catch (final NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("tax_amount2")) {
				try {
					current.setTaxAmount2(Double.parseDouble(text.getText()));
				} catch (final NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("tax_percent2")) {
				try {
					current.taxPercent2 = Double.parseDouble(text.getText());
				} catch (final NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("grand_total")) {
				try {
					current.setGrandTotal(Double.parseDouble(text.getText()));
				} catch (final NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("tendered")) {
				try {
					current.setTendered(Double.parseDouble(text.getText()));
				} catch (final NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("change")) {
				try {
					current.setChange(Double.parseDouble(text.getText()));
				} catch (final NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("show_total_qty")) {
				current.showTotalQty = Boolean.valueOf(text.getText());
			} else if (parentName.equals("show_subtotal")) {
				current.showSubtotal = Boolean.valueOf(text.getText());
			} else if (parentName.equals("show_discount")) {
				current.showDiscount = Boolean.valueOf(text.getText());
			} else if (parentName.equals("show_services")) {
				current.showServices = Boolean.valueOf(text.getText());
			} else if (parentName.equals("show_tax")) {
				current.showTax = Boolean.valueOf(text.getText());
			} else if (parentName.equals("show_tax2")) {
				current.showTax2 = Boolean.valueOf(text.getText());
			} else if (parentName.equals("show_total")) {
				current.showTotal = Boolean.valueOf(text.getText());
			} else if (parentName.equals("show_tendered")) {
				current.showTendered = Boolean.valueOf(text.getText());
			} else if (parentName.equals("show_change")) {
				current.showChange = Boolean.valueOf(text.getText());
			} else if (parentName.equals("notes")) {
				current.notes = text.getText();
			} else if (parentName.equals("sales")) {
				current.sales = text.getText();
			} else if (parentName.equals("comment")) {
				current.comment = text.getText();
			} else if (parentName.equals("editor")) {
				current.editor = text.getText();
			}
		}
	}

	/**
	 * @return the tax
	 */
	public final double getTax() {
		return tax;
	}

	/**
	 * @param tax
	 *            the tax to set
	 */
	public final void setTax(final double tax) {
		// Every amount setter rounds half up to decimalPlaces; with 2 places, 12.3456 is stored as
		// 12.35.
		this.tax = ReceiptUtils.roundHalfUp(this.decimalPlaces, tax);
	}

	/**
	 * @return the subtotal
	 */
	public final double getSubtotal() {
		return subtotal;
	}

	/**
	 * @param subtotal
	 *            the subtotal to set
	 */
	public final void setSubtotal(final double subtotal) {
		this.subtotal = ReceiptUtils.roundHalfUp(this.decimalPlaces, subtotal);
	}

	/**
	 * @return the showSubtotal
	 */
	public final boolean isShowSubtotal() {
		return showSubtotal;
	}

	/**
	 * @param showSubtotal
	 *            the showSubtotal to set
	 */
	public final void setShowSubtotal(final boolean showSubtotal) {
		this.showSubtotal = showSubtotal;
	}

	/**
	 * @return the showTax
	 */
	public final boolean isShowTax() {
		return showTax;
	}

	/**
	 * @param showTax
	 *            the showTax to set
	 */
	public final void setShowTax(final boolean showTax) {
		this.showTax = showTax;
	}

	/**
	 * @return the discount
	 */
	public final double getDiscount() {
		return discount;
	}

	/**
	 * @param discount
	 *            the discount to set
	 */
	public final void setDiscount(final double discount) {
		this.discount = ReceiptUtils.roundHalfUp(this.decimalPlaces, discount);
	}

	/**
	 * @return the showDiscount
	 */
	public final boolean isShowDiscount() {
		return showDiscount;
	}

	/**
	 * @param showDiscount
	 *            the showDiscount to set
	 */
	public final void setShowDiscount(final boolean showDiscount) {
		this.showDiscount = showDiscount;
	}

	/**
	 * @return the taxPercent
	 */
	public final double getTaxPercent() {
		return taxPercent;
	}

	/**
	 * @param taxPercent
	 *            the taxPercent to set
	 */
	public final void setTaxPercent(final double taxPercent) {
		// Percents are stored as given, with no rounding.
		this.taxPercent = taxPercent;
	}

	/**
	 * @return the taxAmount
	 */
	public final double getTaxAmount() {
		return taxAmount;
	}

	/**
	 * @param taxAmount
	 *            the taxAmount to set
	 */
	public final void setTaxAmount(final double taxAmount) {
		this.taxAmount = ReceiptUtils.roundHalfUp(this.decimalPlaces, taxAmount);
	}

	/**
	 * @return the discountAmount
	 */
	public final double getDiscountAmount() {
		return discountAmount;
	}

	/**
	 * @param discountAmount
	 *            the discountAmount to set
	 */
	public final void setDiscountAmount(final double discountAmount) {
		this.discountAmount = ReceiptUtils.roundHalfUp(this.decimalPlaces,
				discountAmount);
	}

	/**
	 * @return the discountPercent
	 */
	public final double getDiscountPercent() {
		return discountPercent;
	}

	/**
	 * @param discountPercent
	 *            the discountPercent to set
	 */
	public final void setDiscountPercent(final double discountPercent) {
		this.discountPercent = discountPercent;
	}

	/**
	 * @return the tax2
	 */
	public final double getTax2() {
		return tax2;
	}

	/**
	 * @param tax2
	 *            the tax2 to set
	 */
	public final void setTax2(final double tax2) {
		this.tax2 = ReceiptUtils.roundHalfUp(this.decimalPlaces, tax2);
	}

	/**
	 * @return the taxAmount2
	 */
	public final double getTaxAmount2() {
		return taxAmount2;
	}

	/**
	 * @param taxAmount2
	 *            the taxAmount2 to set
	 */
	public final void setTaxAmount2(final double taxAmount2) {
		this.taxAmount2 = ReceiptUtils.roundHalfUp(this.decimalPlaces, taxAmount2);
	}

	/**
	 * @return the taxPercent2
	 */
	public final double getTaxPercent2() {
		return taxPercent2;
	}

	/**
	 * @param taxPercent2
	 *            the taxPercent2 to set
	 */
	public final void setTaxPercent2(final double taxPercent2) {
		this.taxPercent2 = taxPercent2;
	}

	/**
	 * @return the showTax2
	 */
	public final boolean isShowTax2() {
		return showTax2;
	}

	/**
	 * @param showTax2
	 *            the showTax2 to set
	 */
	public final void setShowTax2(final boolean showTax2) {
		this.showTax2 = showTax2;
	}

	/**
	 * @return the showTotal
	 */
	public final boolean isShowTotal() {
		return showTotal;
	}

	/**
	 * @param showTotal
	 *            the showTotal to set
	 */
	public final void setShowTotal(final boolean showTotal) {
		this.showTotal = showTotal;
	}

	/**
	 * @return the grandTotal
	 */
	public final double getGrandTotal() {
		return grandTotal;
	}

	/**
	 * @param grandTotal
	 *            the grandTotal to set
	 */
	public final void setGrandTotal(final double grandTotal) {
		this.grandTotal = ReceiptUtils.roundHalfUp(this.decimalPlaces, grandTotal);
	}

	/**
	 * @return the tendered
	 */
	public final double getTendered() {
		return tendered;
	}

	/**
	 * @param tendered
	 *            the tendered to set
	 */
	public final void setTendered(final double tendered) {
		this.tendered = ReceiptUtils.roundHalfUp(this.decimalPlaces, tendered);
	}

	/**
	 * @return the change
	 */
	public final double getChange() {
		return change;
	}

	/**
	 * @param change
	 *            the change to set
	 */
	public final void setChange(final double change) {
		this.change = ReceiptUtils.roundHalfUp(this.decimalPlaces, change);
	}

	/**
	 * @return the showTendered
	 */
	public final boolean isShowTendered() {
		return showTendered;
	}

	/**
	 * @param showTendered
	 *            the showTendered to set
	 */
	public final void setShowTendered(final boolean showTendered) {
		this.showTendered = showTendered;
	}

	/**
	 * @return the showChange
	 */
	public final boolean isShowChange() {
		return showChange;
	}

	/**
	 * @param showChange
	 *            the showChange to set
	 */
	public final void setShowChange(final boolean showChange) {
		this.showChange = showChange;
	}

	@Override
	public final double getExtraAmount() {
		// For an invoice the extra amount is the grand total.
		return this.grandTotal;
	}

	public final int getTaxDigits() {
		return countDecimals(this.taxPercent, this.taxPercent2);
	}

	/**
	 * @return the services
	 */
	public final double getServices() {
		return services;
	}

	/**
	 * @param services
	 *            the services to set
	 */
	public final void setServices(final double services) {
		// Unlike the other amount setters, services is stored without rounding.
		this.services = services;
	}

	/**
	 * @return the showServices
	 */
	public final boolean isShowServices() {
		return showServices;
	}

	/**
	 * @param showServices
	 *            the showServices to set
	 */
	public final void setShowServices(final boolean showServices) {
		this.showServices = showServices;
	}

	/**
	 * Requires items to be set; it walks every line, fills in line totals, then builds the grand
	 * total step by step, and each step depends on the flags loaded from the template or the XML.
	 */
	public final void computeTotals() {
		double subtotalAux = 0;
		double totalQtyAux = 0;

		for (final LineItem item : items) {

			// if the line is not empty then recalculate the total
			if (!item.isEmpty()) {
				double itemTotal = 0;

				// Without a price column the typed total is used as it is and is not rewritten;
				// with a price but no quantity column the price is the line total.
				if (!unitPriceEnabled) {
					if (item.getTotal().length() > 0) {
						itemTotal = item.getTotalValue();
					}
				} else if (!quantityEnabled) {
					if (item.getPrice().length() > 0) {
						itemTotal = item.getPriceValue();
						item.setTotal(ReceiptUtils.formatCurrency(
								itemTotal, false));
					}
				} else {
					if (item.getPrice().length() > 0
							&& item.getQty().length() > 0) {
						// Price times quantity, rounded by AppHelpers; for example price 2.50 and
						// quantity 3 give 7.50, which is also written back as the line's total
						// text.
						itemTotal = AppHelpers.multiplyRounded(item.getPriceValue(), item.getQtyValue());
						item.setTotal(ReceiptUtils.formatCurrency(
								itemTotal, false));
					} else {
						// A line missing its price or quantity gets a blank total and adds 0 to
						// the subtotal.
						item.setTotal("");
					}
				}

				// add the line total as formatted, so rounding matches the
				// displayed value
				final double itemTotalAux = Double.parseDouble(ReceiptUtils
						.formatCurrency(itemTotal, false));
				subtotalAux += itemTotalAux;
				// Quantity is counted for every non-empty line, even when the quantity column is
				// off.
				totalQtyAux += item.getQtyValue();
			}
		}

		if (showTotalQty) {
			totalQty = totalQtyAux;
		}

		if (showSubtotal) {
			setSubtotal(subtotalAux);
		}

		// The before-tax total starts from the unrounded line sum, whether or not the subtotal is
		// shown.
		double totalBeforeTax = subtotalAux;

		if (showDiscount) {
			try {
				// A positive percent takes precedence: 10 percent of 80.00 gives a factor of 0.1,
				// a discount of 8.00 and a before-tax total of 72.00.
				if (discountPercent > 0) {
					final double factor = AppHelpers.divideRounded(discountPercent, 100.00);
					setDiscount(AppHelpers.multiplyRounded(factor, totalBeforeTax));
				} else if (discountAmount > 0) {
					setDiscount(discountAmount);
				} else {
					setDiscount(0);
				}

				totalBeforeTax -= this.discount;
			} catch (final NumberFormatException e) {
			}
		}

		// Services are added after the discount, so a discount percent never applies to them.
		if (showServices) {
			totalBeforeTax += this.services;
		}

		double totalAfterTax = totalBeforeTax;

		// Both taxes use the same base, the total after discount and services, and neither
		// compounds on the other: 5 percent of 72.00 adds 3.60, giving 75.60.
		if (showTax) {
			try {
				if (taxPercent > 0) {
					final double factor = AppHelpers.divideRounded(this.taxPercent, 100.00);
					setTax(AppHelpers.multiplyRounded(factor, totalBeforeTax));
				} else if (taxAmount > 0) {
					setTax(this.taxAmount);
				} else {
					setTax(0);
				}

				totalAfterTax += this.tax;
			} catch (final NumberFormatException e) {
				e.printStackTrace();
			}
		}

		if (showTax2) {
			try {
				if (taxPercent2 > 0) {
					final double factor = AppHelpers.divideRounded(this.taxPercent2, 100.00);
					setTax2(AppHelpers.multiplyRounded(factor, totalBeforeTax));
				} else if (taxAmount2 > 0) {
					setTax2(this.taxAmount2);
				} else {
					setTax2(0);
				}
				totalAfterTax += this.tax2;
			} catch (final NumberFormatException e) {
				e.printStackTrace();
			}
		}

		// This is the tax-exclusive grand total; the block below adjusts it when prices already
		// include tax.
		setGrandTotal(totalAfterTax);

		// When prices include tax, the tax added above is taken back out of the grand total, and
		// with a percent the tax is worked out afresh as the share already inside the line sum,
		// subtotal divided by 100 plus the percent, times the percent.
		if (!taxExclusive) {
			if (taxPercent > 0)   // extract separate tax
			{
				// grandtotal is already disc + taxes
				double taxCount = showTax ? this.tax : 0;
				// taxed amount
				double taxDivide = AppHelpers.divideRounded(subtotalAux, (100 + taxPercent));
				// With a line sum of 105 and 5 percent, 105 / 105 = 1 and 1 * 5 gives a tax of 5;
				// the subtotal drops to 100 and, with no discount or services, the grand total
				// goes back to 105.
				double tax = AppHelpers.multiplyRounded(taxDivide, taxPercent);
				setTax(tax);
				if (showSubtotal) {
					setSubtotal(subtotal - tax);
				}
				setGrandTotal(grandTotal - taxCount);
			} else {
				// With no percent, a fixed tax amount counts as already included and is taken off
				// both the subtotal and the grand total.
				double taxCount = showTax ? this.tax : 0;
				if (showSubtotal) {
					setSubtotal(subtotal - taxCount);
				}
				setGrandTotal(grandTotal - taxCount);
			}

			// The second tax goes through the same extraction, so the subtotal is reduced by both
			// included taxes in turn.
			if (taxPercent2 > 0)   // extract separate tax
			{
				// grandtotal is already disc + taxes
				double taxCount = showTax2 ? this.tax2 : 0;
				// taxed amount
				double taxDivide = AppHelpers.divideRounded(subtotalAux, (100 + taxPercent2));
				double tax2 = AppHelpers.multiplyRounded(taxDivide, taxPercent2);
				setTax2(tax2);
				if (showSubtotal) {
					setSubtotal(subtotal - tax2);
				}
				setGrandTotal(grandTotal - taxCount);
			} else {
				double taxCount = showTax2 ? this.tax2 : 0;
				if (showSubtotal) {
					setSubtotal(subtotal - taxCount);
				}
				setGrandTotal(grandTotal - taxCount);
			}
		}

		// Change is tendered minus grand total: 100.00 tendered against 75.60 gives 24.40. It
		// stays 0 when tendered is hidden, and the change field is left alone when change is
		// hidden.
		double change = 0;
		if (showTendered) {
			change = this.tendered - this.grandTotal;
		}
		if (showChange) {
			setChange(change);
		}
	}

	/**
	 * @return the unitPriceEnabled
	 */
	public final boolean isUnitPriceEnabled() {
		// Set only by the constructor from the template; there is no setter.
		return unitPriceEnabled;
	}

	public final void print(final PrinterJob job, final int copies) {
		// check license
		final boolean licensed = AppHelpers.verifyLicense();
		if (!licensed) {
			final ArrayList<String> list = new ArrayList();
			list.add("If you found this software useful, please consider purchase a license.");
			final String[] lines = new String[1];
			AccountDao.showDialog(new JFrame(),"Order now",
					"Order now and get a full version", list.toArray(lines),null);
		}

		// The layout takes the print time and this invoice before initCanvas runs, and the same
		// millisecond value later names the saved image and is recorded in lastPrinted.
		final ReceiptLayout layout = new ReceiptLayout();
		final long now = System.currentTimeMillis();
		layout.setPrintTime(new Timestamp(now));
		layout.setSale(this);
		layout.initCanvas();

		new PrintSender();

		try {
			// Each copy is sent as its own print run; a copies value below 1 prints nothing, yet
			// the image and the print time are still saved.
			for (int copy = 1; copy <= copies; copy++) {
				PrintSender.printPages(layout, job);
			}

		} catch (final PrintException pe) {
			pe.printStackTrace();
			return;
		}

		try {
			//build printed image
			final File folder = new File(this.filePath + ".files");
			// create the folder holding the printed images
			folder.mkdirs();
			final File printed = new File(folder, "printed-" + now + ".jpg");
			try (FileOutputStream fos = new FileOutputStream(printed)) {
				// The page image is written at quality 1.0, the JPEG writer's highest setting.
				ImageUtils.writeJpeg(layout.getPageImage(), 1.0F, fos);
			}

			// last printed is a list of print times separated by ":_:_:"
			String newLastPrinted = this.lastPrinted;
			// The separator goes in only when earlier times exist, so a first print stores just
			// the new time and a second gives first:_:_:second.
			if (newLastPrinted.length() > 0) {
				newLastPrinted += ":_:_:";
			}
			newLastPrinted += now;
			this.lastPrinted = newLastPrinted;
			final String invXml = this.serialize();
			//store invoice
			this.modifiedTime = FileUtil.writeTextAndGetModified(
					new File(this.filePath), invXml);
		} catch (final IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * @return the totalQty
	 */
	public final double getTotalQty() {
		return totalQty;
	}

	/**
	 * @param totalQty the totalQty to set
	 */
	public final void setTotalQty(final double totalQty) {
		this.totalQty = totalQty;
	}

	/**
	 * @return the showTotalQty
	 */
	public final boolean isShowTotalQty() {
		return showTotalQty;
	}

	/**
	 * @param showTotalQty the showTotalQty to set
	 */
	public final void setShowTotalQty(final boolean showTotalQty) {
		this.showTotalQty = showTotalQty;
	}

	/**
	 * @return the quantityEnabled
	 */
	public final boolean isQuantityEnabled() {
		// Set only by the constructor from the template; together with isUnitPriceEnabled it tells
		// which line-total mode computeTotals uses.
		return quantityEnabled;
	}
}
