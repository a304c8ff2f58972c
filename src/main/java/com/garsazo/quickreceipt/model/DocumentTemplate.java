/*
 * Holds one receipt template's settings in memory and converts them to and from an XML string.
 * parse builds a JDOM tree and hands it to parseNode, which walks it recursively. A doct element
 * starts a new template, and text under simple tags sets the flags, fonts, name and layout.
 * Section tags are delegated to PaperSettings, HeaderConfig, HeaderField, LineItemField,
 * FooterConfig and ReceiptLabel. Line items get a unit column added when needed and are reordered
 * by arrangeLineItems before being stored. toXml writes the same tags back, and load and save
 * reach the database through ReportRenderer using the caller's Connection.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.ReportRenderer;
import com.garsazo.quickreceipt.support.TextStyle;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;

public final class DocumentTemplate {
   
   /**
    * Filled from the text of the doct_name tag during parsing and escaped again when written by
    * toXml.
    */
   private String name = "";
   private PaperSettings paper = new PaperSettings();
   private HeaderConfig header = new HeaderConfig();
   /**
    * Header field list; setFields pads it with one blank entry when it is given fewer than three.
    */
   private ArrayList<HeaderField> fields = new ArrayList();
   private boolean hasCustomerInfo = true;
   private boolean hasCustomerId = false;
   private boolean hasCustomerAddr = false;
   private boolean hasCustomerTel = false;
   private boolean hasCustomerEmail = false;
   private boolean hasCustomerVat = false;
   private boolean hasCustomerRemarks = false;
   /**
    * Font settings are kept as style strings of the same form as the one built for the inserted
    * unit column in parseNode, and are copied between XML text and these fields as they are.
    */
   private String customerInfoFont = TextStyle.DEFAULT_STYLE;
   private ArrayList<LineItemField> lineItemFields = new ArrayList();
   private boolean itemFullLine = false;
   private boolean hasQrcode = false;
   private boolean hasNotes = true;
   private String notesFont = TextStyle.DEFAULT_STYLE;
   private boolean hasAmountInWords = true;
   private String amountInWordsFont = TextStyle.DEFAULT_STYLE;
   private FooterConfig footer = new FooterConfig();
   /**
    * Free layout text; hasCustomerInfo searches it for the [customer_info] marker.
    */
   private String layout = "";
   /**
    * Raw list of ReceiptLabel objects, turned into a code-to-rename map by getLabelMap.
    */
   private ArrayList labels = new ArrayList();
   /**
    * Holds the string produced by the latest toXml call.
    */
   private String xml = "";
   
   //{{{  load() method
   public static DocumentTemplate load(Connection con, String reportTemplateName) throws DatabaseException {
      // ReportRenderer fetches the stored XML for the named template, and parse turns it into an
      // object, falling back to a default template when that XML is blank or cannot be parsed.
      ReportRenderer renderer = new ReportRenderer();
      return parse(renderer.loadTemplate(con,reportTemplateName));
   } //}}}
   
   //{{{  save() method
   public final void save(Connection con) throws DatabaseException {
      // Hands this template to ReportRenderer, which stores it through the given connection.
      ReportRenderer renderer = new ReportRenderer();
      renderer.saveTemplate(con,this);
   } //}}}
   
   //{{{  parse() method
   public static DocumentTemplate parse(String xml) {

      StringReader sr = new StringReader(xml);
      ArrayList templates = new ArrayList();
      // Blank or whitespace-only input skips parsing, so templates stays empty and a default
      // template is returned below.
      if (xml.trim().length()>0) {
         SAXBuilder sb = new SAXBuilder();
         // no DOCTYPE, so no external entities are resolved
         sb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
         try {
            Document doc = sb.build(sr);
            // Starts from a throwaway template and an empty node name; the doct element replaces
            // the template as soon as the walk reaches it.
            parseNode(templates,new DocumentTemplate(),"",doc,0,xml);
         }
         catch (JDOMException jdome) {
            // Parse errors are only printed; the method goes on and returns whatever templates
            // were collected before the failure, usually none.
            jdome.printStackTrace();
         }
         catch (IOException ioe) {
            ioe.printStackTrace();
         }
      }
      // When the XML holds several doct elements, only the first one completed is returned.
      if (templates.size()>0) {
         return (DocumentTemplate)templates.get(0);
      }
      
      return new DocumentTemplate();
   } //}}}
   
   //{{{  parseNode() method
   private static void parseNode(ArrayList templates, DocumentTemplate docTemplate, String nodeName, Object node, int depth, String xml) {

      // {{{ element
      if (node instanceof Element) {
         
         Element element = (Element)node;
         // The fresh template replaces the local parameter only, so it reaches this element's
         // children through the recursive calls below and is added to templates once they are
         // done.
         if (element.getName().equals("doct")) {
            docTemplate = new DocumentTemplate(); 
         }
         
         String elementName = element.getName();
      
         // Section elements are handled whole by their own classes, and their child nodes are not
         // visited by this walk.
         if (elementName.equals("paper")) {
            // The whole XML string is passed rather than this element, and the result is used only
            // when exactly one entry comes back; otherwise the default paper settings stay.
            ArrayList paperSettings = PaperSettings.parsePaperSettings(xml);
            if (paperSettings.size()==1) {
               docTemplate.setPaper((PaperSettings)paperSettings.get(0));
            }
         }
         else
         
         // header
         if (elementName.equals("header")) {
            ArrayList headerConfig = HeaderConfig.fromXml(xml);
            if (headerConfig.size()==1) {
               docTemplate.setHeader((HeaderConfig)headerConfig.get(0));
            }
         }
         else
         
         // fields
         if (elementName.equals("header_field_list")) {
            // Header fields are stored whatever their count; setFields may append a blank one.
            ArrayList headerFields = HeaderField.fromXml(xml);
            docTemplate.setFields(headerFields);
         }
         else
         
         // line item fields
         if (elementName.equals("line_item_field_list")) {
            ArrayList lineItems = LineItemField.parseList(xml);
            ArrayList lineItemsArranged;
            
            boolean hasUnit = false;
            // check if special line item (has unit field)
            int indexToInsert = -1;
            // Records the index of the last lifSpec seen and stops at the first lifUnit, so
            // hasUnit ends true exactly when any lifUnit exists.
            for (int i=0;i<lineItems.size();i++) {
               LineItemField lineItem = (LineItemField)lineItems.get(i);
               if (lineItem.getCode().equalsIgnoreCase("lifSpec")) {
                  indexToInsert = i;
               }
               if (lineItem.getCode().equalsIgnoreCase("lifUnit")) {
                  hasUnit = true;
                  break;
               }
            }
            // A unit column is added only when no lifUnit exists and a lifSpec does. For codes
            // A(0), lifSpec(1), B(2) the result is A(0), lifSpec(1), lifUnit(2), B(3).
            if (hasUnit==false && indexToInsert!=-1) {
               ArrayList tempLineItems = new ArrayList();
               for (int i=0;i<lineItems.size();i++) {
                  LineItemField lineItem = (LineItemField)lineItems.get(i);
                  // Items up to and including lifSpec are copied as they are, the new unit column
                  // goes right after it, and every later item has its id raised by one.
                  if (i<=indexToInsert) {
                     tempLineItems.add(lineItem);
                  }
                  if (i==indexToInsert) {
                     // The added column is disabled, left aligned and zero wide.
                     LineItemField lineItemUnit = new LineItemField();
                     lineItemUnit.setId(i+1);
                     lineItemUnit.setCode("lifUnit");
                     lineItemUnit.setType("column");
                     lineItemUnit.setEnable("false");
                     lineItemUnit.setWidth(0);
                     lineItemUnit.setAlignment("left");
                     lineItemUnit.setFont("alignment:left;bold:false;underline:false;italic:false;size:8;font:Default Font;");
                     tempLineItems.add(lineItemUnit);   
                  }
                  if (i>indexToInsert) {
                     lineItem.setId(lineItem.getId()+1);
                     tempLineItems.add(lineItem);
                  }
               }
               lineItemsArranged = tempLineItems;
            }
            else {
               lineItemsArranged = lineItems;
            }
            // arrangeLineItems removes duplicates and renumbers again, so the ids set above only
            // fix the order going in.
            docTemplate.setLineItemFields(arrangeLineItems(lineItemsArranged));
         }
         else
         
         // footer
         if (elementName.equals("footer")) {
            ArrayList footerConfig = FooterConfig.fromXml(xml);
            if (footerConfig.size()==1) {
               docTemplate.setFooter((FooterConfig)footerConfig.get(0));
            }
         }
         else
         
         // labels
         if (elementName.equals("label_list")) {
            // Replaces any labels set before with the list parsed from the XML.
            docTemplate.setLabels(ReceiptLabel.parseList(xml));
         }
         // not a template page node
         else { 
            // Any other element, including doct and the simple value tags, is walked into, and its
            // own name is passed down so its text children know which tag holds them.
            List content = element.getContent();
            for (Object o : content) {
               parseNode(templates,docTemplate,elementName,o,depth+1,xml);
            }
         }
         
         // Runs after all children are processed, so the template added to the list is fully
         // filled.
         if (element.getName().equalsIgnoreCase("doct")) {
            templates.add(docTemplate);
         }
      } //}}}
      // {{{ document
      else
      if (node instanceof org.jdom2.Document) {
         // The document node itself only forwards its top-level content, keeping the empty node
         // name.
         org.jdom2.Document doc = (org.jdom2.Document)node;
         List content = doc.getContent();
         for (Object o : content) {
            parseNode(templates,docTemplate,nodeName,o,depth+1,xml);
         }
      } //}}}
      // {{{ text                    
      else
      if (node instanceof Text) {
         Text text = (Text)node;
         // Text nodes are dispatched by the name of the enclosing element; whitespace text
         // directly under doct carries the name doct and matches no branch.
         if (nodeName.equals("doct_name")) {
            docTemplate.setName(text.getText());
         } 
         else
         if (nodeName.equals("doct_layout")) {
            docTemplate.setLayout(text.getText());
         } 
         else
         if (nodeName.equals("has_customer_id")) {
            // Any text other than true in some letter case gives false: TRUE sets the flag, yes
            // clears it.
            if (text.getText().equalsIgnoreCase("true")) {
               docTemplate.setHasCustomerId(true);
            }
            else {
               docTemplate.setHasCustomerId(false);
            }
         } 
         else
         if (nodeName.equals("has_customer_addr")) {
            if (text.getText().equalsIgnoreCase("true")) {
               docTemplate.setHasCustomerAddr(true);
            }
            else {
               docTemplate.setHasCustomerAddr(false);
            }
         } 
         else
         if (nodeName.equals("has_customer_tel")) {
            if (text.getText().equalsIgnoreCase("true")) {
               docTemplate.setHasCustomerTel(true);
            }
            else {
               docTemplate.setHasCustomerTel(false);
            }
         } 
         else
         if (nodeName.equals("has_customer_email")) {
            if (text.getText().equalsIgnoreCase("true")) {
               docTemplate.setHasCustomerEmail(true);
            }
            else {
               docTemplate.setHasCustomerEmail(false);
            }
         } 
         else
         if (nodeName.equals("has_customer_vat")) {
            if (text.getText().equalsIgnoreCase("true")) {
               docTemplate.setHasCustomerVat(true);
            }
            else {
               docTemplate.setHasCustomerVat(false);
            }
         }
         else
         if (nodeName.equals("has_customer_remarks")) {
            if (text.getText().equalsIgnoreCase("true")) {
               docTemplate.setHasCustomerRemarks(true);
            }
            else {
               docTemplate.setHasCustomerRemarks(false);
            }
         }
         else
         if (nodeName.equals("item_full_line")) {
            if (text.getText().equalsIgnoreCase("true")) {
               docTemplate.setItemFullLine(true);
            }
            else {
               docTemplate.setItemFullLine(false);
            }
         } 
         else
         if (nodeName.equals("customer_info_font")) {
            // Font text is stored as it appears, with no check of its format.
            docTemplate.setCustomerInfoFont(text.getText());
         }
         else
         if (nodeName.equals("has_qrcode")) {
            docTemplate.setHasQrcode(text.getText().equalsIgnoreCase("true"));
         }
         else
         if (nodeName.equals("has_notes")) {
            docTemplate.setHasNotes(text.getText().equalsIgnoreCase("true"));
         }
         else
         if (nodeName.equals("has_amount_in_words")) {
            docTemplate.setHasAmountInWords(text.getText().equalsIgnoreCase("true"));
         }
         else
         if (nodeName.equals("notes_font")) {
            docTemplate.setNotesFont(text.getText());
         }
         else
         if (nodeName.equals("amount_in_words_font")) {
            docTemplate.setAmountInWordsFont(text.getText());
         }
      } //}}}
   } //}}}
   
   //{{{  arrangeLineItems() method
   private static ArrayList arrangeLineItems(ArrayList lineItems) {
      // drop duplicate codes and re-number line items
      HashSet seenCodes = new HashSet();
      ArrayList unique = new ArrayList();
      int ctr = 0;
      for (int j=0;j<lineItems.size();j++) {
         LineItemField itemField = (LineItemField)lineItems.get(j);
         // Codes are compared case-sensitively and the first occurrence wins; the ids given in
         // this pass are overwritten by the second pass.
         if (!seenCodes.contains(itemField.getCode())) {
            // lifTotalQty is forced to the field type so it always lands in the field group below.
            if (itemField.getCode().equalsIgnoreCase("lifTotalQty")) {
               itemField.setType("field");
            }
            itemField.setId(ctr++);
            unique.add(itemField);
            seenCodes.add(itemField.getCode());
         }
      }
      // place columns before fields
      ArrayList newList = new ArrayList();
      int newCtr = 0;
      // Example: X column, Y field, Z column, Y column becomes X(0), Z(1), Y(2). Items whose type
      // is neither column nor field, in any case, are left out of the result.
      for (int i=0;i<unique.size();i++) {
         LineItemField itemField = (LineItemField)unique.get(i);
         if (itemField.getType().equalsIgnoreCase("column")) {
            itemField.setId(newCtr++);
            newList.add(itemField);
         }
      }
      for (int i=0;i<unique.size();i++) {
         LineItemField itemField = (LineItemField)unique.get(i);
         if (itemField.getType().equalsIgnoreCase("field")) {
            itemField.setId(newCtr++);
            newList.add(itemField);
         }
      }
      
      // A new list is returned, but the LineItemField objects in it are the ones passed in, with
      // their ids and types changed.
      return newList;
   } //}}}
   
   //{{{  getName() method
   /**
    * Get the template name.
    */
   public final String getName() {
      
      return name;
   } //}}}
   
   //{{{  setName() method
   /**
    * Set the template name.
    */
   public final void setName(String name) {
   
      this.name = name;
   } //}}}
   
   //{{{  getPaper() method
   /**
    * Returns the paper config.
    */
   public final PaperSettings getPaper() {
      
      return paper;
   } //}}}
   
   //{{{  setPaper() method
   /**
    * Sets the paper config.
    */
   public final void setPaper(PaperSettings paper) {
   
      this.paper = paper;
   } //}}}
   
   //{{{  getHeader() method
   /**
    * Returns the header config.
    */
   public final HeaderConfig getHeader() {
      
      return header;
   } //}}}
   
   //{{{  setHeader() method
   /**
    * Sets the header.
    */
   public final void setHeader(HeaderConfig header) {
   
      this.header = header;
   } //}}}
   
   //{{{  getFields() method
   /**
    * Returns the header fields.
    */
   public final ArrayList<HeaderField> getFields() {
      
      return fields;
   } //}}}
   
   //{{{  setFields() method
   /**
    * Sets the header fields.
    */
   public final void setFields(ArrayList fields) {
   
      // add an empty field when there are fewer than three
      if (fields.size() < 3) {
         // Only one blank field is added, so two fields become three while an empty list becomes
         // one; the caller's list is changed and kept rather than copied.
         fields.add(new HeaderField());
      }
      this.fields = fields;
   } //}}}
   
   //{{{  getLineItemFields() method
   /**
    * Returns the line item fields.
    */
   public final ArrayList<LineItemField> getLineItemFields() {
      
      return lineItemFields;
   } //}}}
   
   //{{{  setLineItemFields() method
   /**
    * Sets the line item fields.
    */
   public final void setLineItemFields(ArrayList lineItemFields) {
   
      this.lineItemFields = lineItemFields;
   } //}}}
   
   //{{{  getFooter() method
   /**
    * Returns the footer.
    */
   public final FooterConfig getFooter() {
      
      return footer;
   } //}}}
   
   //{{{  setFooter() method
   /**
    * Sets the footer.
    */
   public final void setFooter(FooterConfig footer) {
   
      this.footer = footer;
   } //}}}
   
   //{{{  getLayout() method
   /**
    * Get the layout.
    */
   public final String getLayout() {
      
      return layout;
   } //}}}
   
   //{{{  setLayout() method
   /**
    * Set the layout.
    */
   public final void setLayout(String layout) {
      
      this.layout = layout;
   } //}}}
   
   //{{{  getLabels() method
   /**
    * Get the default labels.
    */
   public final ArrayList getLabels() {
      
      return labels;
   } //}}}
   
   //{{{  getLabelMap() method
   /**
    * Returns the label map of
    *       <code, rename(label)> pair.
    */
   public final HashMap getLabelMap() {
      
      // Builds a new map on each call; if two labels share a code, the later one's rename wins.
      HashMap map = new HashMap();
      for (int i=0;i<labels.size();i++) {
         ReceiptLabel label = (ReceiptLabel)labels.get(i);
         map.put(label.getCode(),label.getRename());
      }
      
      return map;
   } //}}}
   
   //{{{  setLabels() method
   /**
    * Set the default labels.
    */
   public final void setLabels(ArrayList labels) {
      
      this.labels = labels;
   } //}}}
   
   //{{{  toXml() method
   /**
    * Returns the XML string.
    */
   public final String toXml() {
      
      // Tags are written in the order parseNode expects. Booleans print as true or false, which
      // parseNode reads back with a case-insensitive compare, and name and layout pass through
      // ReceiptUtils.escapeXml.
      StringBuffer buffer = new StringBuffer();
      buffer.append("<doct>");
      buffer.append("<doct_name>" + ReceiptUtils.escapeXml(name) + "</doct_name>");
      buffer.append(paper.toXml());
      buffer.append(header.toXml());
      buffer.append(HeaderField.toXml(fields));
      buffer.append("<has_customer_info>" + hasCustomerInfo + "</has_customer_info>");
      buffer.append("<has_customer_id>" + hasCustomerId + "</has_customer_id>");
      buffer.append("<has_customer_addr>" + hasCustomerAddr + "</has_customer_addr>");
      buffer.append("<has_customer_tel>" + hasCustomerTel + "</has_customer_tel>");
      buffer.append("<has_customer_email>" + hasCustomerEmail + "</has_customer_email>");
      buffer.append("<has_customer_vat>" + hasCustomerVat + "</has_customer_vat>");
      buffer.append("<has_customer_remarks>" + hasCustomerRemarks + "</has_customer_remarks>");
      buffer.append("<customer_info_font>" + customerInfoFont + "</customer_info_font>");
      buffer.append(LineItemField.toXml(lineItemFields));
      buffer.append("<item_full_line>" + itemFullLine + "</item_full_line>");
      buffer.append("<has_qrcode>" + hasQrcode + "</has_qrcode>");
      buffer.append("<has_notes>" + hasNotes + "</has_notes>");
      buffer.append("<notes_font>" + notesFont + "</notes_font>");
      buffer.append("<has_amount_in_words>" + hasAmountInWords + "</has_amount_in_words>");
      buffer.append("<amount_in_words_font>" + amountInWordsFont + "</amount_in_words_font>");
      buffer.append(footer.toXml());
      buffer.append("<doct_layout>" + ReceiptUtils.escapeXml(layout) + "</doct_layout>");
      buffer.append(ReceiptLabel.toXml(labels));
      buffer.append("</doct>");
      
      // The result is kept in the xml field as well as returned.
      xml = buffer.toString();
      
      return xml;
   } //}}}
   
   //{{{  getCustomerInfoFont() method
   /**
    * Returns the customer info font.
    */
   public final String getCustomerInfoFont() {
   
      return customerInfoFont;
   } //}}}
   
   //{{{  setCustomerInfoFont() method
   /**
    * Sets the customer info font.
    */
   public final void setCustomerInfoFont(String customerInfoFont) {
   
      this.customerInfoFont = customerInfoFont;
   } //}}}
   
   //{{{  hasCustomerInfo() method
   /**
    * Returns if has customer info.
    */
   public final boolean hasCustomerInfo() {
   
      // Needs both the marker in the layout and at least one of the id, address, tel, email or vat
      // flags. Layout [header][customer_info] with only hasCustomerTel set gives true, and the
      // same layout with all five clear gives false; the remarks flag does not count.
      if (ReceiptUtils.escapeXml(layout).indexOf("[customer_info]")<0) {
         return false;
      }
      
      if (!hasCustomerId && !hasCustomerAddr && !hasCustomerTel && !hasCustomerEmail && !hasCustomerVat) {
         return false;
      }
      
      return true;
   } //}}}
   
   //{{{  hasCustomerAddr() method
   /**
    * Returns if has customer address.
    */
   public final boolean hasCustomerAddr() {
   
      return hasCustomerAddr;
   } //}}}
   
   //{{{  setHasCustomerAddr() method
   /**
    * Sets if has customer address.
    */
   public final void setHasCustomerAddr(boolean hasCustomerAddr) {
   
      this.hasCustomerAddr = hasCustomerAddr;
   } //}}}
   
   //{{{  hasCustomerTel() method
   /**
    * Returns if has customer tel#.
    */
   public final boolean hasCustomerTel() {
   
      return hasCustomerTel;
   } //}}}
   
   //{{{  setHasCustomerTel() method
   /**
    * Sets if has customer tel#.
    */
   public final void setHasCustomerTel(boolean hasCustomerTel) {
   
      this.hasCustomerTel = hasCustomerTel;
   } //}}}
   
   //{{{  hasCustomerEmail() method
   /**
    * Returns if has customer email address.
    */
   public final boolean hasCustomerEmail() {
   
      return hasCustomerEmail;
   } //}}}
   
   //{{{  setHasCustomerEmail() method
   /**
    * Sets if has customer email address.
    */
   public final void setHasCustomerEmail(boolean hasCustomerEmail) {
   
      this.hasCustomerEmail = hasCustomerEmail;
   } //}}}
   
   //{{{  hasCustomerVat() method
   /**
    * Returns if has customer vat info.
    */
   public final boolean hasCustomerVat() {
   
      return hasCustomerVat;
   } //}}}
   
   //{{{  setHasCustomerVat() method
   /**
    * Sets if has customer vat info.
    */
   public final void setHasCustomerVat(boolean hasCustomerVat) {
   
      this.hasCustomerVat = hasCustomerVat;
   } //}}}
   
   //{{{  hasNotes() method
   /**
    * Returns if has notes.
    */
   public final boolean hasNotes() {
   
      return hasNotes;
   } //}}}
   
   //{{{  setHasNotes() method
   /**
    * Sets if has notes.
    */
   public final void setHasNotes(boolean hasNotes) {
   
      this.hasNotes = hasNotes;
   } //}}}
   
   //{{{  getNotesFont() method
   /**
    * Returns the notes font.
    */
   public final String getNotesFont() {
   
      return notesFont;
   } //}}}
   
   //{{{  setNotesFont() method
   /**
    * Sets the notes font.
    */
   public final void setNotesFont(String notesFont) {
   
      this.notesFont = notesFont;
   } //}}}
   
   //{{{  itemFullLine() method
   /**
    * Returns if item line spans onto the next.
    */
   public final boolean itemFullLine() {
   
      return itemFullLine;
   } //}}}
   
   //{{{  setItemFullLine() method
   /**
    * Sets if item line spans onto the next.
    */
   public final void setItemFullLine(boolean itemFullLine) {
   
      this.itemFullLine = itemFullLine;
   } //}}}
   
   //{{{  hasQrcode() method
   /**
    * Returns if has qrcode.
    */
   public final boolean hasQrcode() {
   
      return hasQrcode;
   } //}}}
   
   //{{{  setHasQrcode() method
   /**
    * Sets if has qrcode.
    */
   public final void setHasQrcode(boolean hasQrcode) {
   
      this.hasQrcode = hasQrcode;
   } //}}}
   
   //{{{  hasCustomerRemarks() method
   /**
    * Returns if display customer remarks on receipt.
    */
   public final boolean hasCustomerRemarks() {
   
      return hasCustomerRemarks;
   } //}}}
   
   //{{{  setHasCustomerRemarks() method
   /**
    * Sets if display customer remarks on receipt.
    */
   public final void setHasCustomerRemarks(boolean hasCustomerRemarks) {
   
      this.hasCustomerRemarks = hasCustomerRemarks;
   } //}}}
   
   //{{{  hasAmountInWords() method
   /**
    * Returns if display amount in words.
    */
   public final boolean hasAmountInWords() {
   
      return hasAmountInWords;
   } //}}}
   
   //{{{  setHasAmountInWords() method
   /**
    * Sets if display amount in words.
    */
   public final void setHasAmountInWords(boolean hasAmountInWords) {
   
      this.hasAmountInWords = hasAmountInWords;
   } //}}}
   
   //{{{  getAmountInWordsFont() method
   /**
    * Returns amount in words font.
    */
   public final String getAmountInWordsFont() {
   
      return amountInWordsFont;
   } //}}}
   
   //{{{  setAmountInWordsFont() method
   /**
    * Sets amount in words font.
    */
   public final void setAmountInWordsFont(String amountInWordsFont) {
   
      this.amountInWordsFont = amountInWordsFont;
   } //}}}
   
   
   //{{{  hasCustomerId() method
   /**
    * Returns if has customer id.
    */
   public final boolean hasCustomerId() {
   
      return hasCustomerId;
   } //}}}
   
   //{{{  setHasCustomerId() method
   /**
    * Sets if has customer id.
    */
   public final void setHasCustomerId(boolean hasCustomerId) {
   
      this.hasCustomerId = hasCustomerId;
   } //}}}
}
