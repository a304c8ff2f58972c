/*
 * Models a receipt: it reads layout flags from the database when built, rebuilds receipts from
 * XML, writes them back as XML, recomputes the totals, and prints with a saved snapshot.
 * Construction loads settings and the template, copies the tax rates, and turns on column and
 * display flags from the template's line item fields. parseReceipts builds a JDOM tree and
 * parseNode walks it, filling a fresh instance for each receipt element and calling
 * calculateTotals before adding it, so stored totals are recomputed from the items. The show flags
 * decide which steps calculateTotals applies, and the column flags decide how each line total is
 * found. printReceipt renders and prints, then records the print time and rewrites the file.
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
import java.nio.file.attribute.FileTime;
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

/**
 * The Receipt model data class.
 */
public final class Receipt3 extends Document2 {

    /**
     * Totals and tax fields. Most money setters round through ReceiptUtils.roundHalfUp with
     * decimalPlaces, while the setters for the percents, services and totalQty store values as
     * given.
     */
    private double totalQty = 0;
    private double subtotal = 0;
    private double discount = 0;
    private double discountAmount = 0;
    private double discountPercent = 0;
    private double services = 0;
    private double extraAmount = 0;
    private double tax = 0;
    private double taxAmount = 0;
    private double taxPercent = 0;
    private double tax2 = 0;
    private double taxAmount2 = 0;
    private double taxPercent2 = 0;
    private double grandTotal = 0;
    private double tendered = 0;
    private double change = 0;
    /**
     * Display flags. The constructor only ever sets these to true, from enabled template fields;
     * parseNode may set them either way from XML; calculateTotals applies or skips each matching
     * step.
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
     * Column flags come only from the constructor's template scan. Neither toXml nor parseNode
     * touches them, so a parsed receipt keeps the flags of the template loaded from the database
     * even when a doct element replaces documentTemplate.
     */
    private boolean unitPriceColumn = false;
    private boolean qtyColumn = false;

    /**
     * The connection is held for the whole setup and closed by try-with-resources. load must run
     * first because it supplies taxRate, taxRate2 and documentTemplate. On an SQLException the
     * stack trace is printed, every flag stays false and both tax percents stay at zero.
     */
    public Receipt3() {
        super("rec");
        try (Connection c = AppHelpers.openDatabase()) {

            this.load(c, MainFrame.settings, NumberSequence.RECEIPT_TYPE);
            // The rates from load become the default percents; parsed XML can overwrite them
            // through tax_percent and tax_percent2.
            taxPercent = taxRate;
            taxPercent2 = taxRate2;
            // A field counts only when its type is "column" or "field" and its enable text equals
            // "true", ignoring case. Codes not listed are ignored, and a disabled field leaves its
            // flag false rather than clearing it.
            for (LineItemField lif : documentTemplate.getLineItemFields()){
                if ( lif.getType().equalsIgnoreCase( "column" ) ) {
                    switch ( lif.getCode() ) {
                        case "lifUnitPrice":
                            if( lif.getEnable().equalsIgnoreCase("true") ) unitPriceColumn = true;
                            break;
                        case "lifQty":
                            if( lif.getEnable().equalsIgnoreCase("true") ) qtyColumn = true;
                            break;
                    }
                }

                if ( lif.getType().equalsIgnoreCase( "field" ) ) {
                    switch ( lif.getCode() ) {
                        case "lifTotal":
                            if( lif.getEnable().equalsIgnoreCase("true") ) showTotal = true;
                            break;
                        case "lifTendered":
                            if( lif.getEnable().equalsIgnoreCase("true") ) showTendered = true;
                            break;
                        case "lifChange":
                            if( lif.getEnable().equalsIgnoreCase("true") ) showChange = true;
                            break;
                        case "lifSubTotal":
                            if( lif.getEnable().equalsIgnoreCase("true") ) showSubtotal = true;
                            break;
                        case "lifDiscount":
                            if( lif.getEnable().equalsIgnoreCase("true") ) showDiscount = true;
                            break;
                        case "lifService":
                            if( lif.getEnable().equalsIgnoreCase("true") ) showServices = true;
                            break;
                        case "lifTax1":
                            if( lif.getEnable().equalsIgnoreCase("true") ) showTax = true;
                            break;
                        case "lifTax2":
                            if( lif.getEnable().equalsIgnoreCase("true") ) showTax2 = true;
                            break;
                        case "lifTotalQty":
                            if( lif.getEnable().equalsIgnoreCase("true") ) showTotalQty = true;
                            break;
                    }
                }
            }


        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is not used; the call delegates to the three-argument form with no image directory.
     */
    @Override
    public String toXml(boolean createNewTemplate) {
        return this.toXml(false, null, null);
    }

    @Override
    public String toXml(boolean createNewTemplate, String imageDir, File imageDirFile) {
        // Writes the receipt root with the base document XML first, then each total and flag
        // appended directly as number or boolean text. createNewTemplate, imageDir and
        // imageDirFile are not passed on, because buildDocumentXml receives nulls.
        StringBuffer buffer = new StringBuffer();

        buffer.append("<receipt>");

        buffer.append(super.buildDocumentXml(null, null, NumberSequence.RECEIPT_TYPE));
        buffer.append("<total_qty>").append(totalQty).append("</total_qty>");
        buffer.append("<subtotal>").append(subtotal).append("</subtotal>");
        buffer.append("<discount>").append(discount).append("</discount>");
        buffer.append("<discount_amount>").append(discountAmount).append("</discount_amount>");
        buffer.append("<discount_percent>").append(discountPercent).append("</discount_percent>");
        buffer.append("<services>").append(services).append("</services>");
        // total_before_tax is always written as 0.0, and parseNode has no branch for it, so it is
        // not read back.
        buffer.append("<total_before_tax>0.0").append("</total_before_tax>");
        buffer.append("<tax_calc>").append(taxCalc).append("</tax_calc>");
        buffer.append("<tax_calc2>").append(taxCalc2).append("</tax_calc2>");
        buffer.append("<tax>").append(tax).append("</tax>");
        buffer.append("<tax_amount>").append(taxAmount).append("</tax_amount>");
        buffer.append("<tax_percent>").append(taxPercent).append("</tax_percent>");
        buffer.append("<tax2>").append(tax2).append("</tax2>");
        buffer.append("<tax_amount2>").append(taxAmount2).append("</tax_amount2>");
        buffer.append("<tax_percent2>").append(taxPercent2).append("</tax_percent2>");
        buffer.append("<grand_total>").append(grandTotal).append("</grand_total>");
        buffer.append("<tendered>").append(tendered).append("</tendered>");
        buffer.append("<change>").append(change).append("</change>");
        buffer.append("<show_total_qty>").append(showTotalQty).append("</show_total_qty>");
        buffer.append("<show_subtotal>").append(showSubtotal).append("</show_subtotal>");
        buffer.append("<show_discount>").append(showDiscount).append("</show_discount>");
        buffer.append("<show_services>").append(showServices).append("</show_services>");
        buffer.append("<show_tax>").append(showTax).append("</show_tax>");
        buffer.append("<show_tax2>").append(showTax2).append("</show_tax2>");
        buffer.append("<show_total>").append(showTotal).append("</show_total>");
        buffer.append("<show_tendered>").append(showTendered).append("</show_tendered>");
        buffer.append("<show_change>").append(showChange).append("</show_change>");
        // tax_digit is derived from the two tax percents on each write, and parseNode does not
        // read it back. unitPriceColumn and qtyColumn are not written at all.
        buffer.append("<tax_digit>").append(this.getTaxDigit()).append("</tax_digit>");

        buffer.append("</receipt>");
        return buffer.toString();
    }

    /**
     * Parse XML into a list of receipts.
     *
     */
    public static ArrayList parseReceipts(String data) {
        // xmlOutputter is a static shared by every parse call, and parseNode uses it to turn
        // subtrees back into text. It is reset here before any walk begins.
        xmlOutputter = new XMLOutputter();
        // data without a number tag is transformed before parsing
        if (data.indexOf("number") < 0) {
            data = FileUtil.transformXml(data, FileUtil.decrypt);
        }
        // Blank or whitespace-only input returns this empty list without parsing.
        ArrayList receipts = new ArrayList();

        if (data.trim().length() > 0) {
            try {
                StringReader reader = new StringReader(data);
                SAXBuilder builder = new SAXBuilder();
                // These three features turn off external general entities, external parameter
                // entities and loading of external DTDs, so the parser does not pull content from
                // outside the given string through those routes.
                builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                Document doc = builder.build(reader);
                // The Receipt3 passed here only collects text that lies outside any receipt
                // element, and it is never added to the list; each receipt element gets its own
                // instance. Every Receipt3 constructor opens a database connection, so a document
                // with three receipts opens four. Any exception is printed, and receipts completed
                // before it stay in the returned list.
                parseNode(receipts, new Receipt3(), "", doc, 0, data);

            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (JDOMException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return receipts;
    }

    /**
     * Walk the XMLTree recursively to parse the nodes into receipts.
     *
     * @param rec The Receipt currently being parsed.
     * @param tag The tag name of the element parsed.
     * @param node Node dispatched to the appropriate type of object.
     * @param depth The depth of the element in the tree.
     */
    private static void parseNode(ArrayList list, Receipt3 rec, String tag, Object node, int depth, String data) {
        // Dispatches on the kind of node. Elements update rec or recurse, the Document root
        // recurses into its content, and text is stored according to the enclosing tag name passed
        // in as tag.
        if (node instanceof Element) {
            Element element = (Element) node;
            // rec is a local parameter, so the fresh instance reaches only this element's
            // descendants. Siblings of this receipt keep the caller's instance.
            if (element.getName().equals("receipt")) {
                rec = new Receipt3();
            }
            String currentTag = element.getName();
            // The doct, currency, customer and line_item_list subtrees are serialized back to XML
            // and handed to their own parsers, and their children are not walked here. Currency
            // and customer are set only when exactly one entry parses; zero or several entries
            // leave the field unchanged.
            if (currentTag.equals("doct")) {

                DocumentTemplate doct = DocumentTemplate.parse(xmlOutputter.outputString(element));
                rec.documentTemplate = doct;
            } else if (currentTag.equals("currency")) {
                ArrayList currencyList =
                        Currency.parseXml(xmlOutputter.outputString(element));
                if (currencyList.size() == 1) {
                    rec.currency = (Currency) currencyList.get(0);
                }
            } else if (currentTag.equals("customer")) {
                ArrayList customerList = Customer.parseXml(xmlOutputter.outputString(element));
                if (customerList.size() == 1) {
                    rec.customer = (Customer) customerList.get(0);
                }
            } else if (currentTag.equals("line_item_list")) {
                rec.items = LineItem.parseList(xmlOutputter.outputString(element));
            } else {
                // Any other element recurses into all of its content, including whitespace text,
                // with its own name as the tag. Text under an unlisted tag matches no branch and
                // is dropped.
                List children = element.getContent();
                for (Object child : children) {
                    parseNode(list, rec, currentTag, child, depth + 1, data);
                }
            }

            // Totals are recomputed only after every child has been read, so calculateTotals sees
            // the items, percents, amounts and show flags from the XML. The grand total is always
            // replaced, and the stored subtotal, discount, tax and change are replaced wherever
            // the matching show flag is on.
            if (element.getName().equalsIgnoreCase("receipt")) {
                rec.calculateTotals();
                list.add(rec);

            }
        } else if (node instanceof Document) {
            Document doc = (Document) node;
            List children = doc.getContent();
            for (Object child : children) {
                parseNode(list, rec, tag, child, depth + 1, data);
            }
        } else if (node instanceof Text) {
            // Text is matched on its parent's tag. A malformed number or date prints its stack
            // trace and leaves that field at its previous value. Boolean.valueOf gives false for
            // anything other than "true" in any case.
            Text text = (Text) node;
            if (tag.equals("doc_name")) {
                rec.docName = text.getText();
            } else if (tag.equals("highlight_color")) {
                rec.highlightColor = text.getText();
            } else if (tag.equals("last_printed")) {
                rec.lastPrinted = text.getText();
            } else if (tag.equals("date")) {
                try {
                    // Timestamp.valueOf expects the JDBC escape form yyyy-[m]m-[d]d
                    // hh:mm:ss[.f...]; any other text is rejected.
                    rec.date = Timestamp.valueOf(text.getText());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else if (tag.equals("date_format")) {
                rec.dateFormat = text.getText();
            } else if (tag.equals("number")) {
                rec.number = text.getText();
            } else if (tag.equals("status_id")) {
                try {
                    rec.statusId = Long.parseLong(text.getText());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (tag.equals("total_qty")) {
                try {
                    rec.totalQty = Double.parseDouble(text.getText());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (tag.equals("subtotal")) {
                try {
                    // The money setters round to decimalPlaces. On this instance that value came
                    // from the constructor's settings load, not from the XML.
                    rec.setSubtotal(Double.parseDouble(text.getText()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }  else if (tag.equals("discount")) {
                try {
                    rec.setDiscount(Double.parseDouble(text.getText()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (tag.equals("discount_amount")) {
                try {
                    rec.setDiscountAmount(Double.parseDouble(text.getText()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            else if (tag.equals("discount_percent")) {
                try {
                    // Percents and services are assigned directly, with no rounding.
                    rec.discountPercent = Double.parseDouble(text.getText());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (tag.equals("services")) {
                try {
                    rec.services = Double.parseDouble(text.getText());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (tag.equals("total")) {
                // Both total and grand_total set the grand total. When both appear, the later one
                // in the document wins, though calculateTotals replaces it afterwards.
                try {
                    rec.setGrandTotal(Double.parseDouble(text.getText()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (tag.equals("tax_exclusive")) {
                rec.taxExclusive = Boolean.valueOf(text.getText());
            } else if (tag.equals("tax_calc")) {
                try {
                    rec.taxCalc = Integer.parseInt(text.getText());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }else if (tag.equals("tax_calc2")) {
                try {
                    rec.taxCalc2 = Integer.parseInt(text.getText());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }    else if (tag.equals("tax")) {
                try {
                    rec.setTax(Double.parseDouble(text.getText()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (tag.equals("tax_amount")) {
                try {
                    rec.setTaxAmount(Double.parseDouble(text.getText()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (tag.equals("tax_percent")) {
                try {
                   rec.taxPercent = Double.parseDouble(text.getText());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }  else if (tag.equals("tax2")) {
                try {
                    rec.setTax2(Double.parseDouble(text.getText()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (tag.equals("tax_amount2")) {
                try {
                    rec.setTaxAmount2(Double.parseDouble(text.getText()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (tag.equals("tax_percent2")) {
                try {
                    rec.taxPercent2 = Double.parseDouble(text.getText());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            else if (tag.equals("grand_total")) {
                try {
                    rec.setGrandTotal(Double.parseDouble(text.getText()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (tag.equals("tendered")) {
                try {
                    rec.setTendered(Double.parseDouble(text.getText()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (tag.equals("change")) {
                try {
                    rec.setChange(Double.parseDouble(text.getText()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (tag.equals("show_total_qty")) {
                rec.showTotalQty = Boolean.valueOf(text.getText());
            }

            else if (tag.equals("show_subtotal")) {
                rec.showSubtotal = Boolean.valueOf(text.getText());
            } else if (tag.equals("show_discount")) {
                rec.showDiscount = Boolean.valueOf(text.getText());
            } else if (tag.equals("show_services")) {
                rec.showServices = Boolean.valueOf(text.getText());
            } else if (tag.equals("show_tax")) {
                rec.showTax = Boolean.valueOf(text.getText());
            } else if (tag.equals("show_tax2")) {
                rec.showTax2 = Boolean.valueOf(text.getText());
            } else if (tag.equals("showTotal") || tag.equals("show_total")) {
                rec.showTotal = Boolean.valueOf(text.getText());
            } else if (tag.equals("show_tendered")) {
                rec.showTendered = Boolean.valueOf(text.getText());
            } else if (tag.equals("show_change")) {
                rec.showChange = Boolean.valueOf(text.getText());
            } else if (tag.equals("notes")) {
                rec.notes = text.getText();
            } else if (tag.equals("sales")) {
                rec.sales = text.getText();
            } else if (tag.equals("comment")) {
                rec.comment = text.getText();
            } else if (tag.equals("editor")) {
                rec.editor = text.getText();
            }

        }
    }

    public double getTax() {
        return tax;
    }

    /**
     * Rounds half up to decimalPlaces before storing, so getTax returns the rounded figure.
     * calculateTotals uses this setter for both the added tax and the included tax.
     */
    public void setTax(double tax) {
        this.tax = ReceiptUtils.roundHalfUp(decimalPlaces,tax);
    }


    public double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(double subtotal) {
        this.subtotal = ReceiptUtils.roundHalfUp(decimalPlaces,subtotal);
    }

    public boolean isShowSubtotal() {
        return showSubtotal;
    }

    public void setShowSubtotal(boolean showSubtotal) {
        this.showSubtotal = showSubtotal;
    }

    public boolean isShowTax() {
        return showTax;
    }

    public void setShowTax(boolean showTax) {
        this.showTax = showTax;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = ReceiptUtils.roundHalfUp(decimalPlaces,discount);
    }

    public boolean isShowDiscount() {
        return showDiscount;
    }

    public void setShowDiscount(boolean showDiscount) {
        this.showDiscount = showDiscount;
    }

    public double getTaxPercent() {
        return taxPercent;
    }

    /**
     * Stored as given. calculateTotals divides it by 100, so 7.5 means 7.5 percent.
     */
    public void setTaxPercent(double taxPercent) {
        this.taxPercent = taxPercent;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = ReceiptUtils.roundHalfUp(decimalPlaces,taxAmount);
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = ReceiptUtils.roundHalfUp(decimalPlaces,discountAmount);
    }

    public double getDiscountPercent() {
        return discountPercent;
    }

    /**
     * In calculateTotals a value above zero takes priority over discountAmount.
     */
    public void setDiscountPercent(double discountPercent) {
        this.discountPercent = discountPercent;
    }

    public double getTax2() {
        return tax2;
    }

    public void setTax2(double tax2) {
        this.tax2 = ReceiptUtils.roundHalfUp(decimalPlaces,tax2);
    }

    public double getTaxAmount2() {
        return taxAmount2;
    }
/**
 * Set the second tax amount, rounded to the decimal places.
 */
    public void setTaxAmount2(double taxAmount2) {
        this.taxAmount2 = ReceiptUtils.roundHalfUp(decimalPlaces,taxAmount2);
    }

    public double getTaxPercent2() {
        return taxPercent2;
    }

    public void setTaxPercent2(double taxPercent2) {
        this.taxPercent2 = taxPercent2;
    }

    public boolean isShowTax2() {
        return showTax2;
    }

    public void setShowTax2(boolean showTax2) {
        this.showTax2 = showTax2;
    }

    public boolean isShowTotal() {
        return showTotal;
    }

    public void setShowTotal(boolean showTotal) {
        this.showTotal = showTotal;
    }

    public double getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(double grandTotal) {
        this.grandTotal = ReceiptUtils.roundHalfUp(decimalPlaces,grandTotal);
    }

    public double getTendered() {
        return tendered;
    }

    public void setTendered(double tendered) {
        this.tendered = ReceiptUtils.roundHalfUp(decimalPlaces,tendered);
    }

    public double getChange() {
        return change;
    }

    public void setChange(double change) {
        this.change = ReceiptUtils.roundHalfUp(decimalPlaces,change);
    }

    public boolean isShowTendered() {
        return showTendered;
    }

    public void setShowTendered(boolean showTendered) {
        this.showTendered = showTendered;
    }

    public boolean isShowChange() {
        return showChange;
    }

    public void setShowChange(boolean showChange) {
        this.showChange = showChange;
    }

    /**
     * Reports the rounded grand total as the extra amount.
     */
    @Override
    public double getExtraAmount() {
        return getGrandTotal();
    }

    /**
     * Passes both tax percents to countDecimals; toXml writes the result as tax_digit.
     */
    public int getTaxDigit() {
        return countDecimals(this.taxPercent, this.taxPercent2);
    }
    public double getServices() {
        return services;
    }

    /**
     * Unlike the money setters, services is not rounded. calculateTotals adds it as stored when
     * showServices is on.
     */
    public void setServices(double services) {
        this.services = services;
    }
    public boolean isShowServices() {
        return showServices;
    }

    public void setShowServices(boolean showServices) {
        this.showServices = showServices;
    }

    /**
     * Recomputes line totals, then applies the discount, services and up to two taxes in that
     * order, and finally adjusts for tax-inclusive pricing and change. Worked example with values
     * that need no rounding: one item totalling 110, taxPercent 10, showSubtotal and showTax on,
     * other steps off, taxExclusive false. Tax is 11 and the grand total 121. The inclusive pass
     * then sets tax to 110 / 110 * 10 = 10, the subtotal to 100, and the grand total back to 110.
     */
    public void calculateTotals() {
        double xSubTotal = 0;
        double xTotalQty = 0;
        for (LineItem li : items) {
            if ( ! li.isEmpty() ) {
            double total = 0;

                // Without a unit price column, the typed line total is used as is. With a price
                // but no quantity column, the price becomes the total. With both, price times
                // quantity is rounded and written back, and a missing price or quantity clears the
                // line total and adds zero. Empty total text also adds zero.
                if (unitPriceColumn == false) {
                    if (li.getTotal().length() > 0 ) {
                        total = li.getTotalValue();
                    }
                } else {
                    if (qtyColumn == false) {
                        if (li.getPrice().length() > 0) {
                            total = li.getPriceValue();
                            li.setTotal( ReceiptUtils.formatCurrency(total, false) );
                        }
                    } else {
                        if ((li.getPrice().length() > 0) && (li.getQty().length() > 0)) {
                            total = AppHelpers.multiplyRounded(li.getPriceValue(), li.getQtyValue());
                            li.setTotal( ReceiptUtils.formatCurrency(total, false) );
                        } else {
                            li.setTotal("");
                        }
                    }
                }
                // Formatting and parsing back rounds each line the same way the written-back
                // totals are formatted, before summing. If the formatted text fails to parse, a
                // NumberFormatException leaves this method.
                total = Double.parseDouble(ReceiptUtils.formatCurrency(total,false));
                xSubTotal += total;
                // Quantity is summed for every non-empty line, even without a quantity column, but
                // it is stored only when showTotalQty is on.
                xTotalQty += li.getQtyValue();
            }
        }
        if ( this.showTotalQty ) {
            this.totalQty = xTotalQty;
        }
        // total starts at the line sum. The subtotal is stored only when showSubtotal is on;
        // otherwise the previous subtotal stays.
        double total = xSubTotal;
        if ( this.showSubtotal ) {
            this.setSubtotal(xSubTotal);
        }

        if (this.showDiscount) {
            try {
                // A positive percent wins over a fixed amount: 10 percent of 200 gives a discount
                // of 20, whatever discountAmount holds. With neither positive, the discount
                // becomes 0.
                if (discountPercent > 0.0d) {
                    this.setDiscount(AppHelpers.multiplyRounded(AppHelpers.divideRounded(this.discountPercent, 100.0), total));
                } else if (discountAmount > 0.0d) {
                    this.setDiscount(this.discountAmount);
                }  else {
                    this.setDiscount(0.0d);
                }
                total = total - this.discount;
            } catch (NumberFormatException nfe) {
            }
        }

        if (this.showServices) {
            total = total + this.services;
        }

        // both taxes are computed on the total before any tax is added
        double basis = total;

        // Same pattern as the discount: a positive percent of basis, else a positive fixed
        // taxAmount, else zero, added to total only when showTax is on. For example, 8 percent on
        // a basis of 50 adds 4.
        if (this.showTax) {
            try {
                if (this.taxPercent > 0.0d) {
                    setTax((AppHelpers.multiplyRounded(AppHelpers.divideRounded(this.taxPercent, 100.0), basis)));
                } else if (this.taxAmount > 0.0d) {
                    this.setTax(this.taxAmount);
                } else {
                    this.setTax(0);
                }
                total = total + this.tax;
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        }

        // The second tax uses the same basis, so it is not compounded on the first. With a basis
        // of 100, taxes of 10 and 5 percent add 10 and 5, not 10 and 5.5.
        if (this.showTax2) {
            try {
                if (this.taxPercent2 > 0.0d) {
                    setTax2(AppHelpers.multiplyRounded(AppHelpers.divideRounded(this.taxPercent2, 100.0), basis));
                } else if (this.taxAmount2 > 0.0d) {
                    this.setTax2(this.taxAmount2);
                } else {
                    this.setTax2(0);
                }
                total = total + this.tax2;
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        }

        // Stored here first; the tax-inclusive branch below adjusts from this stored value.
        this.setGrandTotal(total );

        // When prices include tax, the tax added above is taken off the grand total again. The
        // included tax is carved out of the pre-discount line sum xSubTotal as sum / (100 +
        // percent) * percent; that figure replaces tax and is removed from the subtotal when the
        // subtotal is shown. With no percent, any fixed tax that was added is removed from both
        // the subtotal and the grand total instead.
        if ( ! taxExclusive ) {
            if (taxPercent > 0) {
                // addedTax is read before setTax overwrites tax with the included figure, so the
                // grand total loses exactly what was added above.
                double addedTax = showTax ? tax : 0;
                // prices are tax inclusive
                double includedTax = AppHelpers.divideRounded(xSubTotal,100.0 + taxPercent);
                includedTax = AppHelpers.multiplyRounded(includedTax, taxPercent);
                setTax(includedTax);
                if ( showSubtotal ) {
                    setSubtotal(subtotal - includedTax);
                }
                setGrandTotal(grandTotal - addedTax);
            } else {
                double addedTax = showTax ? tax : 0;
                if ( showSubtotal ) {
                    setSubtotal( subtotal - addedTax);
                }
                setGrandTotal(grandTotal - addedTax );
            }
            // The second tax repeats these steps on the same xSubTotal, so with both percents set
            // the subtotal loses both included amounts.
            if (taxPercent2 > 0) {
                double addedTax = showTax2 ? tax2 : 0;
                // prices are tax inclusive
                double includedTax = AppHelpers.divideRounded( xSubTotal,100.0 + taxPercent2);
                includedTax = AppHelpers.multiplyRounded(includedTax, taxPercent2);
                setTax2(includedTax);
                if ( showSubtotal ) {
                    setSubtotal(subtotal - includedTax);
                }
                setGrandTotal(grandTotal - addedTax);
            } else {
                double addedTax = showTax2 ? tax2 : 0;
                if ( showSubtotal ) {
                    setSubtotal( subtotal - addedTax);
                }
                setGrandTotal(grandTotal - addedTax );
            }



        }

        // Change is tendered minus the final grand total: 120 tendered on 110 gives 10. If
        // tendered is not shown, change is set to 0; if change is not shown, it keeps its previous
        // value. Negative results are stored as they are.
        double changeDue = 0;
        if (this.showTendered) {
            changeDue = this.tendered - this.grandTotal;
        }
        if (this.showChange) {
            this.setChange(changeDue);
        }
    }

    /**
     * Set only by the constructor. When false, calculateTotals takes each line's typed total
     * instead of its price.
     */
    public boolean hasUnitPriceColumn() {
        return unitPriceColumn;
    }

    /**
     * When verifyLicense returns false a dialog is shown first, and printing continues either way.
     */
    public void printReceipt(PrinterJob printerJob, int numberOfCopies) {
        boolean licensed = AppHelpers.verifyLicense();

        if ( ! licensed ) {
            String option = "If you found this software useful, please consider purchase a license.";
            String[] options = { option };
            AccountDao.showDialog(new JFrame(), "Order now", "Order now and get a full version", options, null);
        }
        
        // The renderer needs its print time, document and canvas set before any page is printed.
        // The same timestamp names the snapshot and is appended to lastPrinted.
        ReceiptLinesRenderer renderer = new ReceiptLinesRenderer();
        long lastPrinted = System.currentTimeMillis();
        renderer.setPrintTime( new Timestamp(lastPrinted) );
        renderer.setDocument(this);
        renderer.initCanvas();
        new PrintSender();
        // A print failure stops the remaining copies, and no snapshot or print time is recorded.
        try {
            // Copies are counted from 1, so a count of zero or less prints nothing but still saves
            // the snapshot and print time below.
            for (int i = 1; i <= numberOfCopies; i++) {
                PrintSender.printPages(renderer, printerJob);
            }
        } catch (PrintException e) {
            e.printStackTrace();
            return;
        }
        try {
            // The snapshot goes in a directory named after the document path plus .files, created
            // along with any missing parents. The page image is written as JPEG at quality 1.0.
            File xmlDir = new File(this.filePath + ".files");
            xmlDir.mkdirs();
            File imageFile = new File(xmlDir, "printed-" + lastPrinted + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                ImageUtils.writeJpeg(
                        renderer.getPageImage(),
                        1.0F,
                        fos
                );
            }
            // Print times build up in lastPrinted as millisecond values joined by ":_:_:", and an
            // empty value gets no leading separator. For example, "1000" followed by a print at
            // 2000 gives "1000:_:_:2000".
            if (this.lastPrinted.length() > 0) {
                this.lastPrinted = this.lastPrinted + ":_:_:";
            }
            this.lastPrinted = this.lastPrinted + lastPrinted;
            // The whole document is serialized and written back to filePath, and modifiedTime
            // takes the file's new time. An IOException anywhere in this block stops the later
            // steps, so a failed image write leaves lastPrinted and the file unchanged.
            FileTime time = FileUtil.writeTextAndGetModified(new File(this.filePath), serialize());
            this.modifiedTime = time;

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public double getTotalQty() {
        return totalQty;
    }

    /**
     * Set directly, without rounding. calculateTotals overwrites it only when showTotalQty is on.
     */
    public void setTotalQty(double totalQty) {
        this.totalQty = totalQty;
    }

    public boolean isShowTotalQty() {
        return showTotalQty;
    }

    public void setShowTotalQty(boolean showTotalQty) {
        this.showTotalQty = showTotalQty;
    }

    /**
     * Set only by the constructor's template scan. calculateTotals multiplies price by quantity
     * only when this flag and the unit price column are both on.
     */
    public boolean hasQtyColumn() {
        return qtyColumn;
    }
}
