/*
 * Computes and stores an invoice's totals (item sum, discount, services, two taxes, grand total,
 * tendered and change), writes them as XML, reads them back, and prints or archives a rendered
 * image. The constructor loads the invoice layout and default tax rates from the database, and
 * reads the layout's column and field entries to decide which totals take part. parseInvoices
 * walks a JDOM tree through parseNode. parseNode fills each invoice from the text nodes, then
 * calls recalculate before adding the invoice to the result. recalculate derives the output
 * amounts from the line items plus inputs such as discount amount, tax amounts, services and
 * tendered, and overwrites the outputs according to the show flags.
 */
package com.garsazo.quickreceipt.report;

import com.garsazo.quickreceipt.app.AppUtil;
import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.app.MessageDialog;
import com.garsazo.quickreceipt.listeners.FileUtils2;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.ImageUtils;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;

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

/**
 * Passes "inv" to the Document2 constructor and uses DocumentSequence.INVOICE_TYPE both when
 * loading from the database and when writing the inherited part of the XML.
 */
public final class Invoice extends Document2
{
    /**
     * Sum of item quantities; recalculate replaces it only when showTotalQty is on, otherwise it
     * keeps a parsed or set value.
     */
    private double totalQty;
    /**
     * discountAmount, taxAmount, taxAmount2, services and tendered are inputs to recalculate.
     * subtotal, discount, tax, tax2, grandTotal and change are outputs it overwrites according to
     * the show flags. Percentages are plain numbers, so 5 means five percent.
     */
    private double subtotal, discount, discountAmount, discountPercent, services, totalBeforeTax, tax, taxAmount, taxPercent, tax2, taxAmount2, taxPercent2,
            grandTotal, tendered, change;
    /**
     * These flags do more than control display: each one decides whether its step runs in
     * recalculate. For example, with showDiscount off nothing is subtracted even when
     * discountPercent is set.
     */
    private boolean showTotalQty, showSubtotal, showDiscount, showTax, showTax2, showTotal;
    /**
     * unitPriceEnabled and qtyEnabled come from the layout's column entries and choose how
     * recalculate derives item amounts. toXml does not write them and parseNode does not read
     * them, so only the constructor's layout sets them.
     */
    private boolean showTendered, showChange, showServices, unitPriceEnabled, qtyEnabled;

    public Invoice()
    {
        // Every field below starts at zero or false. If the database step fails those values
        // remain, including zero tax percentages.
        super("inv");
        totalQty = 0;
        subtotal = 0;
        discount = 0;
        discountAmount = 0;
        discountPercent = 0;
        services = 0;
        totalBeforeTax = 0;
        tax = 0;
        taxAmount = 0;
        taxPercent = 0;
        tax2 = 0;
        taxAmount2 = 0;
        taxPercent2 = 0;
        grandTotal = 0;
        tendered = 0;
        change = 0;
        showTotalQty = false;
        showSubtotal = false;
        showDiscount = false;
        showServices = false;
        showTax = false;
        showTax2 = false;
        showTotal = false;
        showTendered = false;
        showChange = false;
        unitPriceEnabled = false;
        qtyEnabled = false;
        // Each construction opens a connection and loads a layout, so parsing XML with N invoice
        // elements performs N + 1 loads.
        try (final Connection db = AppUtil.openDatabase())
        {
            // Must run first: it fills the inherited layout and defaultTaxPercent values that the
            // following lines read.
            super.load(db, MainFrame.settings, DocumentSequence.INVOICE_TYPE);
            taxPercent = defaultTaxPercent;
            taxPercent2 = defaultTaxPercent2;

            // Only entries whose value is "true", ignoring case, switch a flag on, and nothing
            // here switches one off. A later duplicate entry with another value therefore cannot
            // undo an earlier "true".
            for (final ColumnDef columnDef : (ArrayList<ColumnDef>) layout.getLineItemFields())
            {
                // Column entries pick how item amounts are derived.
                if (columnDef.getKind().equalsIgnoreCase("column"))
                {
                    final String columnName = columnDef.getName();
                    switch (columnName)
                    {
                        case "lifUnitPrice":
                            if (columnDef.getValue().equalsIgnoreCase("true"))
                                unitPriceEnabled = true;
                            break;
                        case "lifQty":
                            if (columnDef.getValue().equalsIgnoreCase("true"))
                                qtyEnabled = true;
                            break;
                    }
                }
                // Field entries turn on the total lines; names not listed below are ignored.
                if (columnDef.getKind().equalsIgnoreCase("field"))
                {
                    final String fieldName = columnDef.getName();
                    switch (fieldName)
                    {
                        case "lifTotalQty":
                            if (columnDef.getValue().equalsIgnoreCase("true"))
                                showTotalQty = true;
                            break;
                        case "lifSubTotal":
                            if (columnDef.getValue().equalsIgnoreCase("true"))
                                showSubtotal = true;
                            break;
                        case "lifDiscount":
                            if (columnDef.getValue().equalsIgnoreCase("true"))
                                showDiscount = true;
                            break;
                        case "lifTotal":
                            if (columnDef.getValue().equalsIgnoreCase("true"))
                                showTotal = true;
                            break;
                        case "lifTax1":
                            if (columnDef.getValue().equalsIgnoreCase("true"))
                                showTax = true;
                            break;
                        case "lifTax2":
                            if (columnDef.getValue().equalsIgnoreCase("true"))
                                showTax2 = true;
                            break;
                        case "lifService":
                            if (columnDef.getValue().equalsIgnoreCase("true"))
                                showServices = true;
                            break;
                        case "lifTendered":
                            if (columnDef.getValue().equalsIgnoreCase("true"))
                                showTendered = true;
                            break;
                        case "lifChange":
                            if (columnDef.getValue().equalsIgnoreCase("true"))
                                showChange = true;
                            break;
                    }
                }
            }
            db.close();
        }
        catch (final SQLException e)
        {
        }
    }

    @Override
    public final String toXml(boolean recalculate)
    {
        return toXml(false, null, null);
    }

    /**
     * Built by string concatenation: the inherited XML from Document2 is nested inside invoice,
     * followed by the money fields, show flags and tax_digit. Doubles appear in Double.toString
     * form, e.g. 18.9, or 1.0E7 from ten million upward, and parseNode reads either form back with
     * Double.parseDouble. total_before_tax is written as the literal 0.0, and tax_digit is
     * computed anew on each call.
     */
    @Override
    public final String toXml(boolean recalculate, String response, File toUpload)
    {
        final StringBuffer buf = new StringBuffer();
        buf.append("<invoice>");
        buf.append(super.toXml(null, null, DocumentSequence.INVOICE_TYPE));
        buf.append("<total_qty>" + totalQty + "</total_qty>");
        buf.append("<subtotal>" + subtotal + "</subtotal>");
        buf.append("<discount>" + discount + "</discount>");
        buf.append("<discount_amount>" + discountAmount + "</discount_amount>");
        buf.append("<discount_percent>" + discountPercent + "</discount_percent>");
        buf.append("<services>" + services + "</services>");
        buf.append("<total_before_tax>" + 0.0 + "</total_before_tax>");
        buf.append("<tax_calc>" + taxCalc + "</tax_calc>");
        buf.append("<tax_calc2>" + taxCalc2 + "</tax_calc2>");
        buf.append("<tax>" + tax + "</tax>");
        buf.append("<tax_amount>" + taxAmount + "</tax_amount>");
        buf.append("<tax_percent>" + taxPercent + "</tax_percent>");
        buf.append("<tax2>" + tax2 + "</tax2>");
        buf.append("<tax_amount2>" + taxAmount2 + "</tax_amount2>");
        buf.append("<tax_percent2>" + taxPercent2 + "</tax_percent2>");
        // parseNode accepts both grand_total and total for this value.
        buf.append("<grand_total>" + grandTotal + "</grand_total>");
        buf.append("<tendered>" + tendered + "</tendered>");
        buf.append("<change>" + change + "</change>");

        buf.append("<show_total_qty>" + showTotalQty + "</show_total_qty>");
        buf.append("<show_subtotal>" + showSubtotal + "</show_subtotal>");
        buf.append("<show_discount>" + showDiscount + "</show_discount>");
        buf.append("<show_services>" + showServices + "</show_services>");
        buf.append("<show_tax>" + showTax + "</show_tax>");
        buf.append("<show_tax2>" + showTax2 + "</show_tax2>");
        buf.append("<show_total>" + showTotal + "</show_total>");
        buf.append("<show_tendered>" + showTendered + "</show_tendered>");
        buf.append("<show_change>" + showChange + "</show_change>");
        buf.append("<tax_digit>" + getTaxDigit() + "</tax_digit>");
        buf.append("</invoice>");
        return buf.toString();
    }

    /**
     * Returns a raw list of Invoice objects, one per invoice element that finished parsing. xml
     * must not be null, because indexOf runs outside any try block. Blank input gives an empty
     * list. A failure is printed, and any invoices completed before it stay in the list.
     */
    public static ArrayList parseInvoices(String xml)
    {
        // parseNode uses this static outputter to turn sub-elements back into text, so it is set
        // before the tree is walked.
        outputter = new XMLOutputter();
        // Text that contains no "number" anywhere is first passed through
        // FileUtils2.convertEncoding with FileUtils2.encoding; any other text is parsed as given.
        if (xml.indexOf("number") < 0)
            xml = FileUtils2.convertEncoding(xml, FileUtils2.encoding);
        final ArrayList all = new ArrayList();

        if (xml.trim().length() > 0)
        {
            try
            {
                final StringReader r = new StringReader(xml);
                final SAXBuilder b = new SAXBuilder();
                final Document doc = b.build(r);
                // This first Invoice only receives text lying outside invoice elements; each
                // invoice element swaps in its own instance inside parseNode.
                parseNode(all, new Invoice(), "", doc, 0, xml);
            }
            catch (final IOException e)
            {
                e.printStackTrace();
            }
            catch (final JDOMException e)
            {
                e.printStackTrace();
            }
            catch (final Exception e)
            {
                e.printStackTrace();
            }

        }
        return all;

    }

    /**
     * Recursive walk over the JDOM tree. parentName is the name of the element that owns the
     * current node, so each Text node is routed by the tag it sits in. Known sub-elements go to
     * their own parsers, and all other elements are descended into.
     */
    private static void parseNode(ArrayList list, Invoice invoice, String parentName, Object o, int depth, String allXml)
    {
        if (o instanceof Element)
        {
            final Element e = (Element) o;
            // The replacement lives only in this call's parameter. Values from one invoice
            // therefore cannot reach the next, and siblings after it still see the caller's
            // instance.
            if (e.getName().equals("invoice"))
                invoice = new Invoice();
            final String name = e.getName();

            if (name.equals("doct"))
            {
                // Layout, currency, customer and line item sub-trees are turned back into XML and
                // parsed by their own classes without recursing. Their inner tags therefore never
                // set invoice fields such as number or date.
                invoice.layout = DocumentLayout.parseXml(outputter.outputString(e));
            }
            else if (name.equals("currency"))
            {
                final ArrayList curs = Currency.parseCurrencies(outputter.outputString(e));
                // Only one parsed currency is taken; zero or several leave the field unchanged,
                // and the same holds for customer below.
                if (curs.size() == 1)
                {
                    invoice.currency = ((Currency) curs.get(0));
                }
            }
            else if (name.equals("customer"))
            {
                final ArrayList custs = Customer.parseCustomers(outputter.outputString(e));
                if (custs.size() == 1)
                {
                    invoice.customer = ((Customer) custs.get(0));
                }
            }
            else if (name.equals("line_item_list"))
            {
                // Replaces the whole list that recalculate later sums.
                invoice.lineItems = LineItem.parseLineItems(outputter.outputString(e));
            }
            else
            {
                // Recursion passes this element's name down, so a scalar tag's text arrives with
                // that tag as parentName.
                final List elements = e.getContent();
                for (final Object element : elements)
                {
                    parseNode(list, invoice, name, element, depth + 1, allXml);
                }
            }
            // Runs after all children, so recalculate sees every parsed input. It always
            // overwrites grandTotal and overwrites the other outputs according to the flags and
            // tax mode. Parsed output values therefore survive only where their step is skipped.
            if (e.getName().equalsIgnoreCase("invoice"))
            {
                invoice.recalculate();
                list.add(invoice);
            }
        }
        else if (o instanceof Document)
        {
            // The root document has no name, so the incoming parentName is forwarded unchanged.
            final Document doc = (Document) o;
            final List elements = doc.getContent();
            for (final Object element : elements)
            {
                parseNode(list, invoice, parentName, element, depth + 1, allXml);
            }
        }
        else if (o instanceof Text)
        {
            final Text t = (Text) o;
            // Text is used untrimmed. Whitespace text under unlisted elements, such as indentation
            // inside invoice, matches no branch and is dropped.
            if (parentName.equals("doc_name"))
            {
                invoice.docName = t.getText();
            }
            else if (parentName.equals("highlight_color"))
            {
                invoice.highlightColor = t.getText();
            }
            else if (parentName.equals("last_printed"))
            {
                invoice.lastPrinted = t.getText();
            }
            else if (parentName.equals("date"))
            {
                try
                {
                    // Timestamp.valueOf accepts only the yyyy-[m]m-[d]d hh:mm:ss[.f...] form;
                    // other text is printed and the previous date stays.
                    invoice.date = Timestamp.valueOf(t.getText());
                }
                catch (final IllegalArgumentException ex)
                {
                    ex.printStackTrace();
                }
            }
            else if (parentName.equals("date_format"))
            {
                invoice.dateFormat = t.getText();
            }
            else if (parentName.equals("number"))
            {
                invoice.number = t.getText();
            }
            else if (parentName.equals("status_id"))
            {
                try
                {
                    // Long.parseLong rejects surrounding whitespace, while Double.parseDouble
                    // below trims it. A rejected value is printed and the field keeps its earlier
                    // value.
                    invoice.statusId = Long.parseLong(t.getText());
                }
                catch (final NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (parentName.equals("total_qty"))
            {
                try
                {
                    invoice.totalQty = Double.parseDouble(t.getText());
                }
                catch (final NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (parentName.equals("subtotal"))
            {
                try
                {
                    // Amounts parsed through setters pass through the same decimal scaling as
                    // other updates. Percentages, services and quantity are assigned to the fields
                    // directly.
                    invoice.setSubtotal(Double.parseDouble(t.getText()));
                }
                catch (final NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (parentName.equals("discount"))
            {
                try
                {
                    invoice.setDiscount(Double.parseDouble(t.getText()));
                }
                catch (final NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (parentName.equals("discount_amount"))
            {
                try
                {
                    invoice.setDiscountAmount(Double.parseDouble(t.getText()));
                }
                catch (final NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (parentName.equals("discount_percent"))
            {
                try
                {
                    invoice.discountPercent = Double.parseDouble(t.getText());
                }
                catch (final NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (parentName.equals("services"))
            {
                try
                {
                    invoice.services = Double.parseDouble(t.getText());
                }
                catch (final NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (parentName.equals("total"))
            {
                try
                {
                    invoice.setGrandTotal(Double.parseDouble(t.getText()));
                }
                catch (final NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (parentName.equals("tax_exclusive"))
            {
                // Boolean.valueOf gives true only for "true" in any case; any other text gives
                // false.
                invoice.taxExclusive = Boolean.valueOf(t.getText());
            }
            else if (parentName.equals("tax_calc"))
            {
                try
                {
                    invoice.taxCalc = Integer.parseInt(t.getText());
                }
                catch (final NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (parentName.equals("tax_calc2"))
            {
                try
                {
                    invoice.taxCalc2 = Integer.parseInt(t.getText());
                }
                catch (final NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (parentName.equals("tax"))
            {
                try
                {
                    invoice.setTax(Double.parseDouble(t.getText()));
                }
                catch (final NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (parentName.equals("tax_amount"))
            {
                try
                {
                    invoice.setTaxAmount(Double.parseDouble(t.getText()));
                }
                catch (final NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (parentName.equals("tax_percent"))
            {
                try
                {
                    invoice.taxPercent = Double.parseDouble(t.getText());
                }
                catch (final NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (parentName.equals("tax2"))
            {
                try
                {
                    invoice.setTax2(Double.parseDouble(t.getText()));
                }
                catch (final NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (parentName.equals("tax_amount2"))
            {
                try
                {
                    invoice.setTaxAmount2(Double.parseDouble(t.getText()));
                }
                catch (final NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (parentName.equals("tax_percent2"))
            {
                try
                {
                    invoice.taxPercent2 = Double.parseDouble(t.getText());
                }
                catch (final NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (parentName.equals("grand_total"))
            {
                try
                {
                    invoice.setGrandTotal(Double.parseDouble(t.getText()));
                }
                catch (final NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (parentName.equals("tendered"))
            {
                try
                {
                    invoice.setTendered(Double.parseDouble(t.getText()));
                }
                catch (final NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (parentName.equals("change"))
            {
                try
                {
                    invoice.setChange(Double.parseDouble(t.getText()));
                }
                catch (final NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (parentName.equals("show_total_qty"))
            {
                // Flags read from the XML replace the ones the constructor took from the database
                // layout, so recalculate uses the flags saved with the invoice.
                invoice.showTotalQty = Boolean.valueOf(t.getText());
            }
            else if (parentName.equals("show_subtotal"))
            {
                invoice.showSubtotal = Boolean.valueOf(t.getText());
            }
            else if (parentName.equals("show_discount"))
            {
                invoice.showDiscount = Boolean.valueOf(t.getText());
            }
            else if (parentName.equals("show_services"))
            {
                invoice.showServices = Boolean.valueOf(t.getText());
            }
            else if (parentName.equals("show_tax"))
            {
                invoice.showTax = Boolean.valueOf(t.getText());
            }
            else if (parentName.equals("show_tax2"))
            {
                invoice.showTax2 = Boolean.valueOf(t.getText());
            }
            else if (parentName.equals("show_total"))
            {
                invoice.showTotal = Boolean.valueOf(t.getText());
            }
            else if (parentName.equals("show_tendered"))
            {
                invoice.showTendered = Boolean.valueOf(t.getText());
            }
            else if (parentName.equals("show_change"))
            {
                invoice.showChange = Boolean.valueOf(t.getText());
            }
            else if (parentName.equals("notes"))
            {
                invoice.notes = t.getText();
            }
            else if (parentName.equals("sales"))
            {
                invoice.sales = t.getText();
            }
            else if (parentName.equals("comment"))
            {
                invoice.comment = t.getText();
            }
            else if (parentName.equals("editor"))
            {
                invoice.editor = t.getText();
            }
        }
    }

    /**
     * @return the tax
     */
    public final double getTax()
    {
        return tax;
    }

    /**
     * @param tax
     *         the tax to set
     */
    public final void setTax(double tax)
    {
        // Every amount setter in this class except setServices passes its value through
        // ReceiptUtils.roundToScale with the inherited decimals value.
        this.tax = ReceiptUtils.roundToScale(this.decimals, tax);
    }

    public final double getSubtotal()
    {
        return subtotal;
    }

    public final void setSubtotal(double subtotal)
    {
        this.subtotal = ReceiptUtils.roundToScale(this.decimals, subtotal);
    }

    /**
     * @return the showSubtotal
     */
    public final boolean getShowSubtotal()
    {
        return showSubtotal;
    }

    /**
     * @param showSubtotal
     *         the showSubtotal to set
     */
    public final void setShowSubtotal(boolean showSubtotal)
    {
        this.showSubtotal = showSubtotal;
    }

    /**
     * @return the showTax
     */
    public final boolean getShowTax()
    {
        return showTax;
    }

    /**
     * @param showTax
     *         the showTax to set
     */
    public final void setShowTax(boolean showTax)
    {
        this.showTax = showTax;
    }

    /**
     * @return the discount
     */
    public final double getDiscount()
    {
        return discount;
    }

    /**
     * @param discount
     *         the discount to set
     */
    public final void setDiscount(double discount)
    {
        this.discount = ReceiptUtils.roundToScale(this.decimals, discount);
    }

    /**
     * @return the showDiscount
     */
    public final boolean getShowDiscount()
    {
        return showDiscount;
    }

    /**
     * @param showDiscount
     *         the showDiscount to set
     */
    public final void setShowDiscount(boolean showDiscount)
    {
        this.showDiscount = showDiscount;
    }

    /**
     * @return the taxPercent
     */
    public final double getTaxPercent()
    {
        return taxPercent;
    }

    /**
     * @param taxPercent
     *         the taxPercent to set
     */
    public final void setTaxPercent(double taxPercent)
    {
        // Stored unscaled; recalculate divides by 100, so 7.5 means seven and a half percent.
        this.taxPercent = taxPercent;
    }

    /**
     * @return the taxAmount
     */
    public final double getTaxAmount()
    {
        return taxAmount;
    }

    /**
     * @param taxAmount
     *         the taxAmount to set
     */
    public final void setTaxAmount(double taxAmount)
    {
        this.taxAmount = ReceiptUtils.roundToScale(this.decimals, taxAmount);
    }

    /**
     * @return the discountAmount
     */
    public final double getDiscountAmount()
    {
        return discountAmount;
    }

    public final void setDiscountAmount(double discountAmount)
    {
        this.discountAmount = ReceiptUtils.roundToScale(this.decimals, discountAmount);
    }

    public final double getDiscountPercent()
    {
        return discountPercent;
    }

    public final void setDiscountPercent(double discountPercent)
    {
        this.discountPercent = discountPercent;
    }

    public final double getTax2()
    {
        return tax2;
    }

    public final void setTax2(double tax2)
    {
        this.tax2 = ReceiptUtils.roundToScale(this.decimals, tax2);
    }

    public final double getTaxAmount2()
    {
        return taxAmount2;
    }

    public final void setTaxAmount2(double taxAmount2)
    {
        this.taxAmount2 = ReceiptUtils.roundToScale(this.decimals, taxAmount2);
    }

    public final double getTaxPercent2()
    {
        return taxPercent2;
    }

    public final void setTaxPercent2(double taxPercent2)
    {
        this.taxPercent2 = taxPercent2;
    }

    public final boolean getShowTax2()
    {
        return showTax2;
    }

    public final void setShowTax2(boolean showTax2)
    {
        this.showTax2 = showTax2;
    }

    public final boolean getShowTotal()
    {
        return showTotal;
    }

    public final void setShowTotal(boolean showTotal)
    {
        this.showTotal = showTotal;
    }

    public final double getGrandTotal()
    {
        return grandTotal;
    }

    public final void setGrandTotal(double grandTotal)
    {
        this.grandTotal = ReceiptUtils.roundToScale(this.decimals, grandTotal);
    }

    public final double getTendered()
    {
        return tendered;
    }

    public final void setTendered(double tendered)
    {
        this.tendered = ReceiptUtils.roundToScale(this.decimals, tendered);
    }

    public final double getChange()
    {
        return change;
    }

    public final void setChange(double change)
    {
        this.change = ReceiptUtils.roundToScale(this.decimals, change);
    }

    public final boolean isShowTendered()
    {
        return showTendered;
    }

    public final void setShowTendered(boolean showTendered)
    {
        this.showTendered = showTendered;
    }

    public final boolean isShowChange()
    {
        return showChange;
    }

    public final void setShowChange(boolean showChange)
    {
        this.showChange = showChange;
    }

    @Override
    public final double getAmountDue()
    {
        // The amount due is the grand total from the last recalculation; tendered money is not
        // deducted.
        return grandTotal;
    }

    public final int getTaxDigit()
    {
        // Derived on each call from both percentages through the inherited computeTaxDigit. toXml
        // writes it, but parseNode does not read it back.
        return computeTaxDigit(taxPercent, taxPercent2);

    }

    public final double getServices()
    {
        return services;
    }

    public final void setServices(double services)
    {
        // Stored without the roundToScale step the other amount setters apply; recalculate adds it
        // as given when showServices is on.
        this.services = services;
    }

    public final boolean isShowServices()
    {
        return showServices;
    }

    public final void setShowServices(boolean showServices)
    {
        this.showServices = showServices;
    }

    /**
     * The steps run in a fixed order, each using the running total left by the ones before: item
     * sum, subtotal, discount, services, both taxes on one base, grand total, tax-inclusive
     * adjustment, change. Example with 5 percent tax, showTax and showSubtotal on, and nothing
     * else: items of 21 give tax 1.05 and grand total 22.05. In inclusive mode these become tax
     * 1.0, subtotal 20 and grand total 21.
     */
    public final void recalculate()
    {
        // sub = sum of all items amount
        // grandtotal = subTotal
        // discount
        // services = amt
        // tax = percent
        double subTotal = 0;
        double qty = 0;
        for (final LineItem item : (ArrayList<LineItem>) lineItems)
        {
            // Blank items add neither amount nor quantity.
            if (!item.isBlank())
            {
                double itemAmount = 0;
                // Without unit prices the entered amount is used, and empty amount text counts as
                // zero.
                if (!unitPriceEnabled)
                {
                    if (item.getAmountText().length() > 0)
                    {
                        itemAmount = item.getAmount();
                    }
                }
                else
                {
                    if (!qtyEnabled)
                    {
                        // qty disabled
                        if (item.getUnitPriceText().length() > 0)
                        {
                            // Unit price with no quantity column: the price is the amount, and the
                            // amount text is rewritten to match it.
                            itemAmount = item.getUnitPrice();
                            item.setAmountText(ReceiptUtils.formatCurrency(itemAmount, false));
                        }
                    }
                    else
                    {
                        // qty enabled
                        if (item.getUnitPriceText().length() > 0 && item.getQtyText().length() > 0)
                        {
                            // For example, 2.5 × 4 gives 10, and the formatted result is written
                            // back so the item's amount text follows the calculation.
                            itemAmount = AppUtil.multiplyDouble(item.getUnitPrice(), item.getQty());
                            item.setAmountText(ReceiptUtils.formatCurrency(itemAmount, false));
                        }
                        else
                        {
                            // If either input is empty, the amount text is cleared and the item
                            // adds zero.
                            item.setAmountText("");
                        }
                    }
                }
                // Each item is formatted as currency and parsed back, so the subtotal sums values
                // as formatted. That text must parse as a double, because a NumberFormatException
                // here is not caught.
                subTotal += Double.parseDouble(ReceiptUtils.formatCurrency(itemAmount, false));
                qty += item.getQty();
            }
        }

        if (showTotalQty)
        {
            this.totalQty = qty;
        }
        // The running total starts from the item sum even when showSubtotal is off and the
        // subtotal field is left alone.
        double total = subTotal;
        if (showSubtotal)
        {
            setSubtotal(subTotal);
        }

        if (showDiscount)
        {
            try
            {
                // A positive percentage wins: with items of 20 and 10 percent, the discount is 2
                // and the total is 18 even if discountAmount holds 5. If neither the percentage
                // nor the amount is positive, the discount is zero.
                if (discountPercent > 0)
                {
                    setDiscount(AppUtil.multiplyDouble(AppUtil.divideDouble(discountPercent, 100), subTotal));
                }
                else
                {
                    if (discountAmount > 0)
                    {
                        setDiscount(discountAmount);
                    }
                    else
                    {
                        setDiscount(0);
                    }
                }
                total -= discount;
            }
            catch (final NumberFormatException e)
            {
            }
        }

        if (showServices)
        {
            // Services are added after the discount, so a percentage discount does not reduce
            // them.
            total += services;
        }

        // both taxes are computed on the total after discount and services
        final double taxableTotal = total;

        if (showTax)
        {
            try
            {
                if (taxPercent > 0)
                {
                    // For example, 5 percent of 18 is 0.9. Without a percentage, a positive fixed
                    // taxAmount is used instead, and otherwise the tax is zero.
                    setTax(AppUtil.multiplyDouble(AppUtil.divideDouble(taxPercent, 100), taxableTotal));
                }
                else
                {
                    if (taxAmount > 0)
                    {
                        setTax(taxAmount);
                    }
                    else
                    {
                        setTax(0);
                    }
                }
                total += tax;
            }
            catch (final NumberFormatException e)
            {
                e.printStackTrace();
            }
        }
        if (showTax2)
        {
            try
            {
                if (taxPercent2 > 0)
                {
                    // Uses the same base as the first tax, so 2 percent of 18 is 0.36, with no tax
                    // charged on the first tax.
                    setTax2(AppUtil.multiplyDouble(AppUtil.divideDouble(taxPercent2, 100), taxableTotal));
                }
                else
                {
                    if (taxAmount2 > 0)
                    {
                        setTax2(taxAmount2);
                    }
                    else
                    {
                        setTax2(0);
                    }
                }
                total += tax2;
            }
            catch (final NumberFormatException e)
            {
                e.printStackTrace();
            }
        }
        // Stored before the inclusive adjustment, which then subtracts from this stored value.
        setGrandTotal(total);
        // In inclusive mode the added tax is taken back out, and the tax becomes the share
        // contained in the item sum: subTotal × p / (100 + p).
        if (!taxExclusive)
        {
            if (taxPercent > 0)
            {
                // taxx is what was added above, zero when showTax is off. The included share uses
                // subTotal, the item sum, not the discounted base.
                final double taxx = showTax ? tax : 0;
                final double divisor = 100 + taxPercent;
                final double gg = AppUtil.divideDouble(subTotal,divisor);
                final double factor = AppUtil.multiplyDouble(gg,taxPercent);
                setTax(factor);
                if(showSubtotal)
                    setSubtotal(subtotal-factor);
                setGrandTotal(grandTotal - taxx);
            }
            else
            {
                // Without a percentage, the current tax field is subtracted from the subtotal and
                // grand total; this branch does not check showTax.
                final double taxx = tax;
                if(showSubtotal)
                    setSubtotal(subtotal-taxx);
                setGrandTotal(grandTotal - taxx);
            }
            if (taxPercent2 > 0)
            {
                // Repeats the same step for the second tax on the values already adjusted above,
                // so both shares come out in turn.
                final double taxx = showTax2 ? tax2 : 0;
                final double divisor = 100 + taxPercent2;
                final double gg = AppUtil.divideDouble(subTotal,divisor);
                final double factor = AppUtil.multiplyDouble(gg,taxPercent2);
                setTax2(factor);
                if(showSubtotal)
                setSubtotal(subtotal-factor);
                setGrandTotal(grandTotal - taxx);
            }
            else
            {
                final double taxx = tax2;
                if(showSubtotal)
                setSubtotal(subtotal - taxx);
                setGrandTotal(grandTotal - taxx); 
            }
        }

        // For example, 25 tendered against 21 gives 4, and underpayment gives a negative value.
        // With showTendered off the change is zero.
        double change = 0;
        if (showTendered)
        {
            final double tendered = this.tendered;
            change = tendered - grandTotal;
        }

        // With showChange off the field keeps its earlier value.
        if (showChange)
            setChange(change);
    }

    /**
     * @return the unitPriceEnabled
     */
    public final boolean isUnitPriceEnabled()
    {
        return unitPriceEnabled;
    }
    
    /**
     * Shows a purchase prompt when AppUtil.checkLicense returns false, then prints through
     * PrintJobRunner either way. A PrintException is printed and the method carries on, so with
     * saveToFile the image is still archived. Saving writes ps.getImage() as a JPEG at quality 1.0
     * into currentFolder plus ".files", then rewrites the document file at currentFolder.
     */
    public final void print(PrintSettings ps, PrinterJob job, boolean saveToFile)
    {
        if(!AppUtil.checkLicense())
        {
            final String message = "If you found this software useful, please consider purchase a license.";
            final MessageDialog md = new MessageDialog(new JFrame(),new Messages(),"Order now","Order now and get a full version",new String [] {message},null,IconLoader.loadIcon("images/info32.png"));
            md.setVisible(true);
        }
        new PrintJobRunner();
        try
        {
            PrintJobRunner.printJob( ps, job);
        }
        catch (PrintException e)
        {
            e.printStackTrace();
        }
        
        if(saveToFile)
        {
            try
            {
                // One timestamp both names the image and is added to lastPrinted, so each archived
                // image matches its entry.
                long currTime = System.currentTimeMillis();
                final File setFilesDir = new File(currentFolder + ".files");
                // The result is not checked; if the folder is missing, the FileOutputStream below
                // throws an IOException, which is printed.
                setFilesDir.mkdirs();
                final File imgFile = new File(setFilesDir,"printed-"+currTime+".jpg");
                ImageUtils.writeJpeg(ps.getImage(), 1.0f, new FileOutputStream(imgFile));
    
                String lastPrintedTemp = lastPrinted;
                // Entries are joined by ":_:_:", so "1000" becomes "1000:_:_:2000". lastPrinted
                // must not be null, because length() is called on it.
                if(lastPrintedTemp.length()>0)
                    lastPrintedTemp+=":_:_:";
                lastPrintedTemp+=currTime;
                lastPrinted = lastPrintedTemp;
                final File docFile = new File(currentFolder);
                // Written after lastPrinted changes, so the saved XML includes the new print
                // entry.
                FileUtils2.writeFile(docFile,buildXml());
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * @return the totalQty
     */
    public final double getTotalQty()
    {
        return totalQty;
    }

    /**
     * @param totalQty
     *            the totalQty to set
     */
    public final void setTotalQty(double totalQty)
    {
        this.totalQty = totalQty;
    }

    /**
     * @return the showTotalQty
     */
    public final boolean isShowTotalQty()
    {
        return showTotalQty;
    }

    /**
     * @param showTotalQty the showTotalQty to set
     */
    public final void setShowTotalQty(boolean showTotalQty)
    {
        this.showTotalQty = showTotalQty;
    }

    /**
     * @return the qtyEnabled
     */
    public final boolean isQtyEnabled()
    {
        // Only the constructor's layout scan sets it. Together with unitPriceEnabled, it makes
        // recalculate multiply unit price by quantity.
        return qtyEnabled;
    }

    
}
