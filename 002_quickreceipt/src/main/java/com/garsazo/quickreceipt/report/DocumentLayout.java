/*
 * Holds a printable document's layout settings and converts them to and from an XML string that
 * DocXmlDao stores. The settings cover paper, header, header fields, customer-detail flags,
 * line-item columns, footer, text labels and fonts. loadDocument reads the stored XML by name and
 * hands it to parseXml, which builds a JDOM tree and lets parseElement walk it recursively. The
 * walk creates a fresh layout at each doct element and fills it from simple text elements and from
 * the PageSetup, HeaderInfo, HeaderField, ColumnDef, FooterInfo and Label parsers. Line-item
 * columns are normalized on the way in: a lifUnit column is inserted after lifSpec when absent,
 * and renumberFields removes duplicates and orders columns before fields. toXml writes the same
 * element names back, so a layout written by save can be read again by loadDocument.
 */
package com.garsazo.quickreceipt.report;

import com.garsazo.quickreceipt.dao.DocXmlDao;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.Constants;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;

public final class DocumentLayout {

    private String name = "";
    private PageSetup paper = new PageSetup();
    private HeaderInfo header = new HeaderInfo();    
    /**
     * HeaderField entries, normally set through setHeaderFields, which pads a short list with one
     * blank entry.
     */
    private ArrayList headerFields = new ArrayList();
    private boolean hasCustomerInfo = true;
    private boolean hasCustomerAddr = false;
    private boolean hasCustomerTel = false;
    private boolean hasCustomerEmail = false;
    private boolean hasCustomerVat = false;
    private boolean hasCustomerRemarks = false;    
    private String customerInfoFont = Constants.DEFAULT_FONT;
    
    /**
     * ColumnDef entries; after parsing, all columns come first with indices 0 to n-1 and fields
     * continue the count after them.
     */
    private ArrayList lineItemFields = new ArrayList();
    
    //items in full line
    private boolean itemFullLine = false;
    private boolean hasQrcode = false;
    private boolean hasNotes = true;
    private String notesFont = Constants.DEFAULT_FONT;
    private boolean hasAmountInWords = true;
    private String amountInWordsFont = Constants.DEFAULT_FONT;

    private FooterInfo footer = new FooterInfo();
    /**
     * Free text kept in the doct_layout element; it is escaped on output and read back from that
     * element's text.
     */
    private String layout = "";    
    /**
     * Label entries; getLabelMap turns them into a key-to-value map.
     */
    private ArrayList labels = new ArrayList();


    /**
     * Set by toXml to the same string it returns.
     */
    private String xml = "";

    /**
     * Fetches the stored XML for the document name and parses it; when parsing yields no doct
     * element, the result is a layout with default values rather than null.
     */
    public static DocumentLayout loadDocument(Connection conn, 
            String documentName) throws AppException {
    
        DocXmlDao dao = new DocXmlDao();    	
    	String xml = dao.findXmlByName(conn, documentName);	
        return DocumentLayout.parseXml(xml);
    }

    /**
     * Passes this whole layout to DocXmlDao.saveXml, which decides how it is stored.
     */
    public final void save(Connection conn) throws AppException {

        DocXmlDao dao = new DocXmlDao();
        dao.saveXml(conn, this);
    }
   
    /**
     * Returns the first layout built from a doct element in the string. An empty or all-whitespace
     * string, a parse error (printed, not thrown) or a document with no doct element each yield a
     * new layout with default values; xml must not be null, since the StringReader and trim both
     * need a string.
     */
    public static DocumentLayout parseXml(String xml) {

        StringReader stringReader = new StringReader(xml);
        ArrayList list = new ArrayList();

        if (xml.trim().length() > 0) {
            SAXBuilder saxParser = new SAXBuilder();
            //reject DOCTYPE declarations so no external entities are resolved
            saxParser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

            try {
                Document doc = saxParser.build(stringReader);
                // This instance only seeds the walk: parseElement replaces it with a new layout on
                // reaching a doct element, and only layouts created that way are added to list.
                DocumentLayout documentation = new DocumentLayout();
                // The full xml string is passed down because the section parsers below each parse
                // the entire string again rather than the element in hand.
                parseElement(list, documentation, "", doc, 0, xml);
            }
            catch (JDOMException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (list.size() > 0) {
            return (DocumentLayout) list.get(0);
        }
        else {
            return new DocumentLayout();
        }
    }

    /**
     * Walks the XML tree recursively, filling a layout for each doct element
     * and adding it to the list.
     */
    private static void parseElement(ArrayList list, DocumentLayout qxml, 
            String elementName, Object targetNode, int targetLevel, String xml) {

        // An element either starts a new layout (doct), hands a whole section to its own parser,
        // or is descended into with its own name passed as elementName, so each Text child knows
        // which element encloses it.
        if (targetNode instanceof Element) {

            Element targetElement = (Element) targetNode;

            if (targetElement.getName().equals("doct")) {
                // qxml is a local parameter, so the new layout reaches only this call and the
                // recursive calls beneath it; it is added to list once its children are done.
                qxml = new DocumentLayout();
            }

            String targetElementName = targetElement.getName();

            if (targetElementName.equals("paper")) {
                // The result replaces the default paper only when exactly one entry comes back;
                // zero or several leave the current value.
                ArrayList pageSetups = PageSetup.parse(xml);
                if (pageSetups.size() == 1) {
                    qxml.paper = (PageSetup) pageSetups.get(0);
                }
            }
            else if (targetElementName.equals("header")) {
                // As with paper, only a single parsed entry replaces the default header.
                ArrayList list2 = HeaderInfo.parse(xml);
                if (list2.size() == 1) {
                    qxml.header = (HeaderInfo) list2.get(0);
                }
            }            
            else if (targetElementName.equals("header_field_list")) {

                // Goes through setHeaderFields, which adds one blank HeaderField when fewer than
                // three are parsed.
                ArrayList list2 = HeaderField.parse(xml);

                qxml.setHeaderFields(list2);
            }
            else if (targetElementName.equals("line_item_field_list")) {

                ArrayList list2 = ColumnDef.parse(xml);

                //ensure that lifUnit exists right after lifSpec
                ArrayList list3 = new ArrayList();
                // The scan stops at the first lifUnit, so a lifUnit placed before lifSpec still
                // counts as present and nothing is inserted.
                int lifSpecIndex = -1;
                boolean hasUnitColumn = false;

                for (int i = 0; i < list2.size(); i++) {
                    ColumnDef colDef = (ColumnDef) list2.get(i);

                    // Both names are matched in any letter case, unlike the exact-name duplicate
                    // check in renumberFields.
                    if (colDef.getName().equalsIgnoreCase("lifSpec")) {
                        lifSpecIndex = i;
                    }

                    if (colDef.getName().equalsIgnoreCase("lifUnit")) {
                        hasUnitColumn = true;
                        break;
                    }
                }

                // Example: lifCode 0, lifSpec 1, lifQty 2 becomes lifCode 0, lifSpec 1, lifUnit 2,
                // lifQty 3. Entries up to lifSpec are kept, the new column takes lifSpec's list
                // position plus one, and each later entry's index is raised by one.
                if (!hasUnitColumn && lifSpecIndex != -1) {

                        for (int j = 0; j < list2.size(); j++) {
                            ColumnDef lineItemField = (ColumnDef) list2.get(j);

                            if (j <= lifSpecIndex) {
                                list3.add(lineItemField);
                            }

                            if (j == lifSpecIndex) {
                                ColumnDef newCol = new ColumnDef();
                                newCol.setIndex(j + 1);
                                newCol.setName("lifUnit");
                                newCol.setType("column");
                                newCol.setFixed("false");
                                newCol.setWidth(0);
                                newCol.setAlign("left");                            	
                                newCol.setStyle("alignment:left;bold:false;underline:false;italic:false;size:8;font:Default Font;");
                                list3.add(newCol);
                            }

                            if (j > lifSpecIndex) {
                                lineItemField.setIndex(lineItemField.getIndex() + 1);
                                list3.add(lineItemField);
                            }
                        }
                }
                else {
                    list3 = list2;
                }
                
                // Runs whether or not a column was inserted, so the indices stored in the XML are
                // always replaced by sequential ones.
                list3 = renumberFields(list3);
                
                qxml.setLineItemFields(list3);
            }
            else if (targetElementName.equals("footer")) {
                // As with paper, only a single parsed entry replaces the default footer.
                ArrayList list2 = FooterInfo.parse(xml);
                if (list2.size() == 1) {
                    qxml.footer = (FooterInfo) list2.get(0);
                }
            }
            else if (targetElementName.equals("label_list")) {

                ArrayList list2 = Label.parse(xml);
                // Replaces the labels list outright, even when the parser returns an empty list.
                qxml.labels = list2;
            }
            else {
                // Any other element, including doct itself and the simple value elements, is
                // descended into, and its name becomes elementName for its children.
                List elementList = targetElement.getContent();

                for (Object obj : elementList) {
                    parseElement(list, qxml, targetElementName, obj, targetLevel + 1, xml);
                }
            }

            // Checked after the children are processed, so the layout goes into list only once it
            // has been filled.
            if (targetElement.getName().equalsIgnoreCase("doct")) {
                list.add(qxml);
            }

        }
        else if (targetNode instanceof Document) {

            // The Document root has no name, so elementName passes through unchanged (empty when
            // called from parseXml).
            Document document = (Document) targetNode;
            List list2 = document.getContent();

            for (Object object : list2) {
                parseElement(list, qxml, elementName, object, targetLevel + 1, xml);
            }
        }
        else if (targetNode instanceof Text) {

            // A Text node sets a field only when its enclosing element's name matches; text
            // elsewhere, such as whitespace between tags, is ignored.
            Text text = (Text) targetNode;

            if (elementName.equals("doct_name")) {
                qxml.name = text.getText();
            }
            else if (elementName.equals("doct_layout")) {
                qxml.layout = text.getText();
            }
            else if (elementName.equals("has_customer_addr")) {
                // Any value other than true in some letter case, including an empty or misspelt
                // value, sets the flag to false; every flag below follows the same rule.
                if (text.getText().equalsIgnoreCase("true")) {
                    qxml.hasCustomerAddr = true;
                }
                else {
                    qxml.hasCustomerAddr = false;
                }
            }
            else if (elementName.equals("has_customer_tel")) {
                if (text.getText().equalsIgnoreCase("true")) {
                    qxml.hasCustomerTel = true;
                }
                else {
                    qxml.hasCustomerTel = false;
                }
            }
            else if (elementName.equals("has_customer_email")) {
                if (text.getText().equalsIgnoreCase("true")) {
                    qxml.hasCustomerEmail = true;
                }
                else {
                    qxml.hasCustomerEmail = false;
                }
            }
            else if (elementName.equals("has_customer_vat")) {
                if (text.getText().equalsIgnoreCase("true")) {
                    qxml.hasCustomerVat = true;
                }
                else {
                    qxml.hasCustomerVat = false;
                }
            }
            else if (elementName.equals("has_customer_remarks")) {
                if (text.getText().equalsIgnoreCase("true")) {
                    qxml.hasCustomerRemarks = true;
                }
                else {
                    qxml.hasCustomerRemarks = false;
                }
            }            
            else if (elementName.equals("item_full_line")) {
                if (text.getText().equalsIgnoreCase("true")) {
                    qxml.itemFullLine = true;
                }
                else {
                    qxml.itemFullLine = false;
                }
            }            
            else if (elementName.equals("customer_info_font")) {
                qxml.customerInfoFont = text.getText();
            }  
            else if (elementName.equals("notes_font")) {
                qxml.notesFont = text.getText();
            }  
            else if (elementName.equals("has_notes")) {
                qxml.hasNotes = text.getText().equalsIgnoreCase("true");
            }
            else if (elementName.equals("has_qrcode")) {
                qxml.hasQrcode = text.getText().equalsIgnoreCase("true");
            }
            else if (elementName.equals("has_amount_in_words")) {
                qxml.hasAmountInWords = text.getText().equalsIgnoreCase("true");
            }
            else if (elementName.equals("amount_in_words_font")) {
                qxml.amountInWordsFont = text.getText();
            }             
        }
    }
    
    /**
     * Drops duplicate names and renumbers the entries, columns first and
     * fields after them.
     */
    private static ArrayList renumberFields(ArrayList fields) {        
        // Names are compared exactly, so lifQty and LIFQTY both survive; for equal names the first
        // entry is kept and later ones are dropped.
        HashSet nameSet = new HashSet();
        ArrayList list1 = new ArrayList();
        int index = 0;

        //remove duplicates
        for (int i = 0; i < fields.size(); i++) {
            ColumnDef colDef = (ColumnDef) fields.get(i);

            if (!nameSet.contains(colDef.getName())) {

                //treat lifTotalQty as a field, not a column
                if (colDef.getName().equalsIgnoreCase("lifTotalQty")) {
                    // Done before the split into columns and fields below, so lifTotalQty, matched
                    // in any letter case, always ends up among the fields.
                    colDef.setType("field");
                }
                
                //normalize index
                colDef.setIndex(index++);
                list1.add(colDef);
                nameSet.add(colDef.getName());
            }
        }

        // The count restarts at zero: columns keep their relative order and get 0 to n-1, then
        // fields continue from there. Example: A column, B field, C column, A column gives A 0, C
        // 1, B 2. An entry whose type is neither column nor field is left out of the result.
        index = 0;
        ArrayList list2 = new ArrayList();
        
        //renumber columns
        for (int i = 0; i < list1.size(); i++) {
            ColumnDef colDef = (ColumnDef) list1.get(i);

            if (colDef.getType().equalsIgnoreCase("column")) {
                colDef.setIndex(index++);
                list2.add(colDef);
            }
        }
        
        //renumber fields after the columns
        for (int i = 0; i < list1.size(); i++) {
            ColumnDef colDef = (ColumnDef) list1.get(i);

            if (colDef.getType().equalsIgnoreCase("field")) {
                colDef.setIndex(index++);
                list2.add(colDef);
            }            
        }
                
        return list2;  
    }    

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }    
    
    public final HeaderInfo getHeader() {
        return header;
    }

    public final void setHeader(HeaderInfo header) {
        this.header = header;
    }    
    

    public final ArrayList getHeaderFields() {
        return headerFields;
    }

    public final void setHeaderFields(ArrayList headerFields) {
        // Only one blank HeaderField is added, so a list of one ends with two entries, not three.
        // The caller's list itself is changed and kept, not copied.
        if (headerFields.size() < 3) {
            headerFields.add(new HeaderField());
        }
        this.headerFields = headerFields;
    }

    public final ArrayList getLineItemFields() {
        return lineItemFields;
    }

    public final void setLineItemFields(ArrayList lineItemFields) {
        this.lineItemFields = lineItemFields;
    }

    public final FooterInfo getFooter() {
        return footer;
    }

    public final void setFooter(FooterInfo footer) {
        this.footer = footer;
    }

    public final PageSetup getPaper() {
        return paper;
    }
    
    public final void setPaper(PageSetup paper) {
        this.paper = paper;
    }

    public final String getLayout() {
        return layout;
    }

    public final void setLayout(String layout) {
        this.layout = layout;
    }

    public final ArrayList getLabels() {
        return labels;
    }
    
    /**
     * Builds a new map on each call; when two labels share a key, the one later in the list wins.
     */
    public final HashMap getLabelMap() {
        HashMap map = new HashMap();
        
        for (Iterator iter = labels.iterator(); iter.hasNext();) {
            Label label = (Label) iter.next();
            map.put(label.getKey(), label.getValue());
        }
    
        return map;
    }

    public final void setLabels(ArrayList labels) {
        this.labels = labels;
    }

    /**
     * The element names and order here are the ones parseElement and the section parsers read
     * back; name and layout go through ReceiptUtils.escapeXml. The result is also kept in the xml
     * field.
     */
    public final String toXml() {

        StringBuffer qxml = new StringBuffer();
        qxml.append("<doct>");

        qxml.append("<doct_name>").
                append(ReceiptUtils.escapeXml(name)).
                append("</doct_name>");        

        qxml.append(paper.toXml());
        qxml.append(header.toXml());
        qxml.append(HeaderField.toXml(headerFields));
        
        qxml.append("<has_customer_info>").append(hasCustomerInfo).append("</has_customer_info>");
        qxml.append("<has_customer_addr>").append(hasCustomerAddr).append("</has_customer_addr>");
        qxml.append("<has_customer_tel>").append(hasCustomerTel).append("</has_customer_tel>");
        qxml.append("<has_customer_email>").append(hasCustomerEmail).append("</has_customer_email>");
        qxml.append("<has_customer_vat>").append(hasCustomerVat).append("</has_customer_vat>");
        qxml.append("<has_customer_remarks>").append(hasCustomerRemarks).append("</has_customer_remarks>");
        qxml.append("<customer_info_font>").append(customerInfoFont).append("</customer_info_font>");
        
        // Writes lineItemFields in their current order with their current indices.
        qxml.append(ColumnDef.toXml(lineItemFields));
        
        qxml.append("<item_full_line>").append(itemFullLine).append("</item_full_line>");
        qxml.append("<has_qrcode>").append(hasQrcode).append("</has_qrcode>");
        
        qxml.append("<has_notes>").append(hasNotes).append("</has_notes>");
        qxml.append("<notes_font>").append(notesFont).append("</notes_font>");
        
        qxml.append("<has_amount_in_words>").append(hasAmountInWords).append("</has_amount_in_words>");
        qxml.append("<amount_in_words_font>").append(amountInWordsFont).append("</amount_in_words_font>");
        qxml.append(footer.toXml());
        
        qxml.append("<doct_layout>").
                append(ReceiptUtils.escapeXml(layout)).
                append("</doct_layout>");
        qxml.append(Label.toXml(labels));

        qxml.append("</doct>");
        xml = qxml.toString();
        return xml;
    }

    public final String getCustomerInfoFont() {
        return customerInfoFont;
    }

    public final void setCustomerInfoFont(String customerInfoFont) {
        this.customerInfoFont = customerInfoFont;
    }

    /**
     * Remarks are not counted: a layout whose only customer flag set is hasCustomerRemarks returns
     * false.
     */
    public final boolean hasCustomerDetails() {
        if (hasCustomerAddr || hasCustomerTel || 
                hasCustomerEmail || hasCustomerVat) {
            return true;
        }

        return false;
    }
  
    public final boolean hasCustomerAddrFlag() {
        return hasCustomerAddr;
    }
    
    public final void setHasCustomerAddr(boolean hasCustomerAddress) {
        this.hasCustomerAddr = hasCustomerAddress;
    }

    public final boolean hasCustomerTelFlag() {
        return hasCustomerTel;
    }    
    
    public final void setHasCustomerTel(boolean hasCustomerTelephone) {
        this.hasCustomerTel = hasCustomerTelephone;
    }
    
    public final boolean hasCustomerEmailFlag() {
        return hasCustomerEmail;
    }
    
    public final void setHasCustomerEmail(boolean hasCustomerEmail) {
        this.hasCustomerEmail = hasCustomerEmail;
    }
    
    public final boolean hasCustomerVatFlag() {
        return hasCustomerVat;
    }
    
    public final void setHasCustomerVat(boolean hasCustomerVat) {
        this.hasCustomerVat = hasCustomerVat;
    }
    
    public final boolean hasNotesFlag() {
        return hasNotes;
    }    

    public final void setHasNotes(boolean hasNotes) {
        this.hasNotes = hasNotes;
    }

    public final String getNotesFont() {
        return notesFont;
    }

    public final void setNotesFont(String notesFont) {
        this.notesFont = notesFont;
    }

    public final boolean isItemFullLine() {
        return itemFullLine;
    }

    public final void setItemFullLine(boolean itemFullLine) {
        this.itemFullLine = itemFullLine;
    }
    
    public final boolean hasQrcodeFlag() {
        return hasQrcode;
    }    

    public final void setHasQrcode(boolean hasQrcode) {
        this.hasQrcode = hasQrcode;
    }

    public final boolean hasCustomerRemarksFlag() {
        return hasCustomerRemarks;
    }    
    
    public final void setHasCustomerRemarks(boolean hasCustomerRemarks) {
        this.hasCustomerRemarks = hasCustomerRemarks;
    }
    
    public final boolean hasAmountInWordsFlag() {
        return hasAmountInWords;
    }    
    
    public final void setHasAmountInWords(boolean hasAmountInWords) {
        this.hasAmountInWords = hasAmountInWords;
    }

    public final String getAmountInWordsFont() {
        return amountInWordsFont;
    }

    public final void setAmountInWordsFont(String amountInWordsFont) {
        this.amountInWordsFont = amountInWordsFont;
    }      
    
}
