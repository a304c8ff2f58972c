/*
 * Holds the shared state of a business document (customer, line items, currency, tax settings,
 * status, highlight colour, notes) and turns it into XML fragments and a one-line file header. A
 * new instance takes defaults from the constructor and MainFrame; load then fills the template,
 * tax settings, notes and salesperson from the database and a key map. On disk a document is a
 * header line of fields joined by ":_:_:", followed by XML passed through FileUtil.transformXml
 * with FileUtil.encrypt. serialize produces that form, and read turns it back into a PackingList,
 * Invoice or Receipt3 chosen by file extension. withHighlightColor and withStatusId patch one
 * value in both the header and the XML of an existing file, and savedText keeps the XML captured
 * at read time so isSameAs can tell whether the document was edited.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.dao.NoteDao;
import com.garsazo.quickreceipt.dao.SalesDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.ReceiptUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.attribute.FileTime;
import java.sql.Connection;
import java.sql.Timestamp;
import java.time.Instant;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom2.output.XMLOutputter;

/**
 * Base data model for documents such as invoices, packing lists and receipts.
 */
public class Document2 
{
    /**
     * Five six-digit hex colour codes; the highlightColor field and the COLOR- header field hold a
     * colour as plain text, with an empty string meaning none is set.
     */
    public static final String[] highlightColors = {"FBFBB3", "FFA0A0", "FFCC99", "BCDBF9", "CCFFCC"};
    /**
     * Semicolon-separated key:value style strings; the header style differs from the default only
     * in size, 12 instead of 8.
     */
    public static String defaultStyle = "alignment:left;bold:false;underline:false;italic:false;size:8;";
    public static String headerStyle = "alignment:left;bold:false;underline:false;italic:false;size:12;";
    public static XMLOutputter xmlOutputter;
    String type;
    String docName;
    Timestamp date;
    String dateFormat; 
    String editor;
    String lastPrinted;
    DocumentTemplate documentTemplate;
    String number;
    Customer customer;
    ArrayList<LineItem> items;
    private String decimalFormat;
    int decimalPlaces;
    String sales;
    Currency currency;
    FileTime modifiedTime;
    /**
     * Document-level tax settings stay at zero unless load finds a non-empty value under the
     * matching key.
     */
    double taxRate = 0.0;
	double taxRate2 = 0.0;
	int taxCalc = 0;
	int taxCalc2 = 0;
    String comment;
    /**
     * -1 is the status given to new documents and written into file headers that carry no status
     * field.
     */
    long statusId;
    String highlightColor;
    String notes;
    boolean taxExclusive;
    private String savedText = ""; //internal use only. Used to store result of toXml()
    /**
     * Both start empty and are only stored and returned by the accessors below.
     */
    String filePath="", qrCodeText="";
    public final String getFilePath() {
		return filePath;
	}
	public final void setFilePath(String path) {
		filePath = path;
	}

    /**
     * Every field gets a non-null default, so buildDocumentXml and serialize can run on a document
     * that was never loaded; currency and dateFormat are copied from MainFrame at construction
     * time.
     */
    public Document2(String type) {
        this.type = type;
        documentTemplate = new DocumentTemplate();
        date = new Timestamp(System.currentTimeMillis());
        lastPrinted = "";
        dateFormat = MainFrame.dateFormat;
        customer = new Customer();
        number = "";
        items = new ArrayList();
        sales = "";
        docName = "";
        currency = MainFrame.defaultCurrency;
        decimalFormat = "0.00";
        decimalPlaces = 2;
        modifiedTime = FileTime.from(Instant.now());
        editor = "";
        comment = "";
        statusId = -1L;
        highlightColor = "";
        notes = "";
        taxExclusive = true;
    }
      
    final void load(Connection conn, StringMap map, String template) {
        //Load Document Type Attributes
        try {
            //Load Document Template
            documentTemplate = DocumentTemplate.load(conn, template);
            // Decimal settings follow the current currency, so currency must already be set; the
            // constructor sets it to MainFrame's default.
            decimalFormat = currency.getDecimalPattern();
            decimalPlaces = currency.getDigits();
            // Any value other than "exclusive" (case ignored), including an empty one, makes
            // line-item tax inclusive.
            if (map.getOrEmpty("LINE_ITEM_TAX").equalsIgnoreCase("exclusive"))
            	taxExclusive = true;
            else
            	taxExclusive = false;
            
            // An epoch timestamp marks a document that should start with no date.
            if (map.getOrEmpty("DOC_DATE").equalsIgnoreCase("EMPTY"))
            	date = new Timestamp(0);
            // Document level tax fields are only applied when set
            String val = map.getOrEmpty("TAX_RATE");
            // A non-numeric value throws NumberFormatException, which the DatabaseException
            // handler below does not catch, so it propagates to the caller.
            if (val.length() > 0)
            	taxRate = Double.parseDouble(map.getOrEmpty("TAX_RATE"));
            val = map.getOrEmpty("TAX_RATE2");
            if (val.length() > 0)
            	taxRate2 = Double.parseDouble(map.getOrEmpty("TAX_RATE2"));
            val = map.getOrEmpty("TAX_CALC");
            if (val.length() > 0)
            	taxCalc = Integer.parseInt(map.getOrEmpty("TAX_CALC"));
            val = map.getOrEmpty("TAX_CALC2");
            if (val.length() > 0)
            	taxCalc2 = Integer.parseInt(map.getOrEmpty("TAX_CALC2"));
            //Load Notes and Sales
        	NoteDao noteDao = new NoteDao();
        	// The upper-cased document type is the search text, and the label of the note found
        	// becomes this document's notes.
        	notes = noteDao.findByDefaultContaining(conn, type.toUpperCase()).getLabel();
        	SalesDao salesDao = new SalesDao();
            sales = salesDao.loadDefault(conn).getName();
            
        } catch (DatabaseException ex) {
            // A database failure is only printed; fields assigned before the failure keep their
            // new values and the rest keep the constructor defaults.
            ex.printStackTrace();
       } 
    }

	/**
	 * These base versions return an empty string, so serialize and read produce an empty XML
	 * section unless a subclass supplies its own.
	 */
	public String toXml(boolean rewriteLineItems) {
		return "";
	}
	public String toXml(boolean rewriteLineItems, String encoding, File file) {
		return "";
	}

    public final String buildDocumentXml(String documentImage, File file, String docType) {
        StringBuffer ret = new StringBuffer();
        //Push File Path Element
        if (documentImage != null) {
        	// The extension helper supplies the suffix, so for an image named "scan.jpg" with
        	// extension "jpg", dot_file_path becomes "scan.files" while photo_path keeps the full
        	// name as "scan.jpg.files".
        	File imageFile = new File(documentImage);
             {
			    String oldEnd = "." + ReceiptUtils.getFileExtension(imageFile);
			    String newEnd = ".files";
			    String dotFilePath = ReceiptUtils.replaceFirst(imageFile.getName(), oldEnd, newEnd);
			    ret.append("<dot_file_path>");
			    ret.append(ReceiptUtils.escapeXml(dotFilePath));
			    ret.append("</dot_file_path>");
			    ret.append("<folder_path>");
			    // Only the name of the parent directory is written, not its full path; file must
			    // have a parent directory whenever documentImage is non-null.
			    ret.append(ReceiptUtils.escapeXml(file.getParentFile().getName()));
			    ret.append("</folder_path>");
			    ret.append("<photo_path>");
			    ret.append(ReceiptUtils.escapeXml(imageFile.getName()));
			    ret.append(".files</photo_path>");
             }
        }
        //Push Unique Number
        NumberSequence unique = NumberSequence.forType(docType.toLowerCase());
        ret.append(unique.toXml());
        //Push Document Name
        ret.append("<doc_name>");
        ret.append(ReceiptUtils.escapeXml(docName));
        ret.append("</doc_name>");
        //Push Transaction Date
        ret.append("<date>");
        // The date, last-printed text and date format go in without escaping; the date is written
        // through Timestamp.toString.
        ret.append(date);
        ret.append("</date>");
        //Push Last Printed
        ret.append("<last_printed>");
        ret.append(lastPrinted);
        ret.append("</last_printed>");
        //Push Transaction Date Format
        ret.append("<date_format>");
        ret.append(dateFormat);
        ret.append("</date_format>"); 
        //Push Number
        ret.append("<number>");
        ret.append(ReceiptUtils.escapeXml(number));
        ret.append("</number>");
        //Push Customer
        ret.append(customer.toXml());
        //Push Taxation
        ret.append(documentTemplate.toXml());
        //Push Number Format
        ret.append(currency.toXml());
        //Push Line Items
        ret.append(LineItem.toXml(items, docType.toLowerCase()));
        //Push Number of Line Items
        ret.append("<number_item_line>");
        // Counts lines up to the last non-empty item, so trailing empty rows are excluded, not the
        // item list size.
        ret.append(getItemLineCount());
        ret.append("</number_item_line>");
        //Push Sales Person
        ret.append("<sales>");
        ret.append(ReceiptUtils.escapeXml(sales));
        ret.append("</sales>");
        //Push Status
        ret.append("<status_id>");
        ret.append(statusId);
        ret.append("</status_id>");
        //Push User Editor Alias
        ret.append("<editor>");
        ret.append(ReceiptUtils.escapeXml(editor));
        ret.append("</editor>");
        // A second date_format element carries MainFrame's current global format, which can differ
        // from the format stored in this document.
        ret.append("<date_format>");
        ret.append(MainFrame.dateFormat);
        ret.append("</date_format>");

        ret.append("<tax_exclusive>");
        ret.append(taxExclusive);
        ret.append("</tax_exclusive>");
        
        // Month name tables are emitted only for date format codes C (short names) and F (full
        // names), case ignored; any other code produces no months element.
        if (MainFrame.dateFormatCode.equalsIgnoreCase("C")) {
            ret.append("<months>");
            ret.append("<month id=\"01\">Jan</month>");
            ret.append("<month id=\"02\">Feb</month>");
            ret.append("<month id=\"03\">Mar</month>");
            ret.append("<month id=\"04\">Apr</month>");
            ret.append("<month id=\"05\">May</month>");
            ret.append("<month id=\"06\">Jun</month>");
            ret.append("<month id=\"07\">Jul</month>");
            ret.append("<month id=\"08\">Aug</month>");
            ret.append("<month id=\"09\">Sep</month>");
            ret.append("<month id=\"10\">Oct</month>");
            ret.append("<month id=\"11\">Nov</month>");
            ret.append("<month id=\"12\">Dec</month>");
            ret.append("</months>");
     }
     else if (MainFrame.dateFormatCode.equalsIgnoreCase("F")) {
            ret.append("<months>");
            ret.append("<month id=\"01\">January</month>");
            ret.append("<month id=\"02\">February</month>");
            ret.append("<month id=\"03\">March</month>");
            ret.append("<month id=\"04\">April</month>");
            ret.append("<month id=\"05\">May</month>");
            ret.append("<month id=\"06\">June</month>");
            ret.append("<month id=\"07\">July</month>");
            ret.append("<month id=\"08\">August</month>");
            ret.append("<month id=\"09\">September</month>");
            ret.append("<month id=\"10\">October</month>");
            ret.append("<month id=\"11\">November</month>");
            ret.append("<month id=\"12\">December</month>");
            ret.append("</months>");
     }

        //Push Comment
        ret.append("<comment>");
        ret.append(ReceiptUtils.escapeXml(comment));
        ret.append("</comment>");
        //Push Notes
        ret.append("<notes>");
        ret.append(ReceiptUtils.escapeXml(notes));
        ret.append("</notes>");
         //Push Highlight Color
        ret.append("<highlight_color>");
        // The colour is written unescaped, unlike the text fields around it.
        ret.append(highlightColor);
        ret.append("</highlight_color>");
        return ret.toString();
    }
   
    /**
     * Returns the currency's digit count, or more when either value needs more, e.g. with 2
     * currency digits, 1.5 gives fraction "5" (1 digit, no change) and 0.125 gives "125", so the
     * result is 3.
     */
    public final int countDecimals(double oldVal, double newVal) {
        int decimals = currency.getDigits();
        String oldP = plainDecimal(oldVal);
        String newP = plainDecimal(newVal);
        String[] oldParts = oldP.split("\\.");
        // The all-zeros test only matters for the ".0" that plainDecimal appends to whole numbers:
        // with 0 currency digits, 100.0 yields fraction "0", which is longer than 0 but keeps the
        // result at 0.
        if (oldParts[1].length() > decimals) {
            if (!oldParts[1].matches("0*")) {
                decimals = oldParts[1].length();
            }
        }
        String[] newParts = newP.split("\\.");
        if (newParts[1].length() > decimals) {
            if (!newParts[1].matches("0*")) {
                decimals = newParts[1].length();
            }
        }
        return decimals;
    }

    /**
     * stripTrailingZeros can give exponent form, which toPlainString undoes: 100.0 becomes 1E+2,
     * then "100", then "100.0", so split always finds a fractional part.
     */
    private static String plainDecimal(double v) {
        String s = BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
        return s.indexOf('.') < 0 ? s + ".0" : s;
    }

    /**
     * A number made only of spaces counts as empty.
     */
    public final boolean isNumberEmpty() {
        if (number.trim().length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public final Timestamp getDate() {
        return date;
    }

    public final void setDate(Timestamp date) {
        this.date = date;
    }

    public final ArrayList getItems() {
        return items;
    }

    /**
     * Sums quantities, not amounts: items with quantities 2, 1.5 and 0 total 3.5.
     */
    public final double getTotal() {
        double total = 0.0;
        for (int i = 0; i < items.size(); i++) {
            LineItem item = items.get(i);
            total = total + item.getQtyValue();
        }
        return total;
    }

    public final void setItems(ArrayList items) {
        this.items = items;
    }

    /**
     * Returned trimmed, while the stored value and the XML keep any surrounding spaces.
     */
    public final String getNumber() {
        return number.trim();
    }

    public final void setNumber(String number) {
        this.number = number;
    }

    public final Currency getCurrency() {
        return currency;
    }

    public final FileTime getModifiedTime() {
        return modifiedTime;
    }

    public final void setModifiedTime(FileTime modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public final void setEditor(String editor) {
        this.editor = editor;
    }
      
    /**
     * Scans backwards for the last non-empty item: for items [A, empty, B, empty, empty] it stops
     * at index 2 and returns 3; an all-empty or empty list returns 1.
     */
    private int getItemLineCount() {
        int size = 0;
        for (int i = items.size() - 1; i >= 0; i--) {
            LineItem item = items.get(i);
            if (!item.isEmpty()) {
                size = i;
                break;
            }
        }
        return size + 1;
    }

    public final String getComment() {
        return comment;
    }

    public final void setComment(String comment) {
        this.comment = comment;
    }

    public final long getStatusId() {
        return statusId;
    }

    public final void setStatusId(long statusId) {
        this.statusId = statusId;
    }

    public final int getTaxCalc() {
       return taxCalc;
    }

    public final int getTaxCalc2() {
       return taxCalc2;
    }

    /**
     * Base value for the seventh header field written by serialize.
     */
    public double getExtraAmount() {
        return 0.0;
    }

    public final String getHighlightColor() {
        return highlightColor;
    }

    public final void setHighlightColor(String highlightColor) {
        this.highlightColor = highlightColor;
    }

    public final String getSales() {
        return sales;
    }

    public final void setSales(String sales) {
        this.sales = sales;
    }

    public final String getDateFormat() {
        return dateFormat;
    }

    public final DocumentTemplate getDocumentTemplate() {
        return documentTemplate;
    }

    /**
     * Matches only the exact lower-case type "pks", unlike read, which lower-cases the file
     * extension first.
     */
    public final boolean isPks() {
        boolean pks = false;
        switch (type) {
            case "pks":
                pks = true;
                break;
        }
        return pks;
    }

    public final Customer getCustomer() {
        return customer;
    }

    public final void setCustomer(Customer customer) {
        this.customer = customer;
    }
   
    /**
     * Header field order is number, date, bill-to, STATUS-id, COLOR-colour, first item
     * description, extra amount, comment; e.g. status 3 and colour FFA0A0 give
     * "…:_:_:STATUS-3:_:_:COLOR-FFA0A0:_:_:…". withHighlightColor and withStatusId rely on those
     * prefixes.
     */
    public final String serialize() {
        //Get Description Value
        String desc = "";
        // With no items the description field is empty.
        if (items.size() > 0) {
            desc = items.get(0).getDescription();
        }
        //Build Serialized Value
        String serial = this.number.trim()
                + ":_:_:" + this.date
                + ":_:_:" + this.customer.getBillTo()
                + ":_:_:STATUS-" + this.statusId
                + ":_:_:COLOR-" + this.highlightColor
                + ":_:_:" + desc
                + ":_:_:" + getExtraAmount()
                + ":_:_:" + this.comment
                + "\n";
        // The XML part comes from toXml(false) and is transformed as a whole, after the newline
        // that ends the header.
        serial = serial + FileUtil.transformXml(this.toXml(false), FileUtil.encrypt);
        return serial;
    }

    /**
     * Returns null when the file is missing, unreadable or empty, when the extension is not pks,
     * inv or rec, or when parsing does not yield exactly one document.
     */
    public static Document2 read(File file) {
        String content = "";
        // Read errors are swallowed and leave content empty, which leads to the null return below.
        if (file.exists()) {  //Read Physical File into String Buffer
            try {
                content = FileUtil.readText(file);
            } catch (Exception ex) {
             }
        }
        String extension = ReceiptUtils.getFileExtension(file);  //Get File Extension (HINT: Document Type)
        if (content.length() > 0) {
           //Get XML Content of Document (HINT: Strip Away Summary Info)
            content = content.substring(content.indexOf("\n")).trim();
            content = FileUtil.transformXml(content, FileUtil.decrypt);
            // Parse Known Document Types
            Document2 doc = null;
            // The extension picks the parser; each parser returns a list and only a
            // single-document result is accepted.
            switch (extension.toLowerCase()) {
                case "pks":
                    ArrayList pks = PackingList.parsePackingLists(content);
                    if (pks.size() == 1) {
                        doc = (PackingList) pks.get(0);
                    }
                    break;
                case "inv":
                    ArrayList inv = Invoice.parseInvoices(content);
                    if (inv.size() == 1) {
                        doc = (Invoice) inv.get(0);
                    }
                  break;
                 case "rec":
                    ArrayList rec = Receipt3.parseReceipts(content);
                    if (rec.size() == 1) {
                        doc = (Receipt3) rec.get(0);
                    }
                    break;
            }
            if (doc != null) {
                // Records the freshly read state as the baseline that isSameAs compares against.
                doc.savedText = doc.toXml(false);
            }
            return doc;
        }
        return null;
    }

    public final String getNotes() {
        return notes;
    }

    public final void setNotes(String notes) {
        this.notes = notes;
    }


    public final String getType() {
        return type;
    }

    public final boolean isTaxExclusive() {
        return taxExclusive;
    }

    public final void setTaxExclusive(boolean taxExclusive) {
        this.taxExclusive = taxExclusive;
    }

    
	//compare the pass in text with contents of document (savedText)
	public final boolean isSameAs(String text) {
        // Strips the today and last_printed elements from both sides, so printing alone does not
        // count as an edit; savedText stays stripped after the call, and an empty today element is
        // not removed because the pattern needs at least one character.
        text = text.replaceAll("<today>.+</today>","");
        text = text.replaceAll("<last_printed>.*</last_printed>","");
        savedText = savedText.replaceAll("<today>.+</today>","");
        savedText = savedText.replaceAll("<last_printed>.*</last_printed>","");
    	if (text.equals(savedText))
    		return true;
    	else
    		return false;
	}
	
	//return contents of document (savedText)
	public final String getSavedText() {
    	return savedText;
	}
	
	//set contents of document (savedText)
	public final void setSavedText(String text) {
        savedText = text;
	}	

	public final String getLastPrinted() {
		return this.lastPrinted;
	}
	
	/**
	 * Takes the last ":_:_:" field of lastPrinted as epoch milliseconds; an empty or non-numeric
	 * value falls into the catch and yields Timestamp(0).
	 */
	public final Timestamp getLastPrintedTime() {
		Timestamp t=new Timestamp(0);
		try {
			String parts[] = this.lastPrinted.split(":_:_:");
			t = new Timestamp(Long.parseLong(parts[parts.length-1]));
		}
		catch (Exception e) {}
        return t;
	}
		
    //************ Static Methods ************
	public static String withHighlightColor(File file, String color) {
        // Rewrites an existing document file so that both its header and its XML carry the given
        // colour, returning the new untransformed text.
        String content = "";
        if (file.exists()) {  //Read Physical File into String Buffer
            try {
                content = FileUtil.readText(file);
            } catch (Exception ex) {
            }
        }
        if (content.length() > 0) {
            String header = content.substring(0, content.indexOf("\n"));
            // Headers without STATUS- or COLOR- fields get default ones appended, so the loop
            // below always has a colour field to replace.
            if (header.indexOf(":_:_:STATUS-") < 0) {
            	header = header + ":_:_:STATUS--1";
            }
            if (header.indexOf(":_:_:COLOR-") < 0) {
            	header = header + ":_:_:COLOR-";
            }
            String newHeader = "";
        	// Limit -1 keeps trailing empty fields; e.g. header "A7:_:_:X" becomes
        	// "A7:_:_:X:_:_:STATUS--1:_:_:COLOR-" and then
        	// "A7:_:_:X:_:_:STATUS--1:_:_:COLOR-FBFBB3" for colour FBFBB3.
        	String[] fields = header.split(":_:_:", -1);
            for (int i=0; i < fields.length; i++) {
            	// Index 0 is the document number and is never replaced; the indexOf check ensures
            	// that only the first COLOR- field is rewritten and any later one is copied
            	// unchanged.
            	if (i > 0 && fields[i].startsWith("COLOR-") && newHeader.indexOf(":_:_:COLOR-") < 0) {
            		newHeader = newHeader + "COLOR-" + color;
            	}
            	else {
            		newHeader = newHeader + fields[i];
            	}
            	if (i != fields.length - 1)
            		newHeader = newHeader + ":_:_:";
            }

            //Modify Normal XML element
            String contentXml = content.substring(content.indexOf("\n")).trim();
            contentXml = FileUtil.transformXml(contentXml, FileUtil.decrypt);
            String element = contentXml;
            //HINT: look for a match of existing element
            Pattern replace = Pattern.compile("<highlight_color>.*?</highlight_color>");
            Matcher replacer = replace.matcher(element); 
            if (replacer.find()) {
                element = replacer.replaceAll("<highlight_color>" + color + "</highlight_color>");
            } else {
                element = ReceiptUtils.replaceFirst(element, "</number>", "</number><highlight_color>" + color + "</highlight_color>");
            }
            try {
                // The file gets the encrypted form, while the caller gets the
                // untransformed text. An empty return means either an unreadable or empty file or
                // a failed write.
                FileUtil.writeText(file, newHeader + "\n" + FileUtil.transformXml(element, FileUtil.encrypt));
            } catch (IOException ex) {
                return "";
            }
            // The caller gets the header and plain XML, not the encrypted form just written.
            return newHeader + "\n" + element;
        } 
        else {
            return "";
        }
    }
	
	/**
	 * Same steps as withHighlightColor, applied to the STATUS- header field and the status_id
	 * element: status 4 gives "STATUS-4" and <status_id>4</status_id>; an empty return means an
	 * unreadable or empty file or a failed write.
	 */
	public static String withStatusId(File file, long statusId) {
        String content = "";
        if (file.exists()) {  //Read Physical File into String Buffer
            try {
                content = FileUtil.readText(file);
            } catch (Exception ex) {
            }
        }
        if (content.length() > 0) {
            String header = content.substring(0, content.indexOf("\n"));
            if (header.indexOf(":_:_:STATUS-") < 0) {
            	header = header + ":_:_:STATUS--1";
            }
            if (header.indexOf(":_:_:COLOR-") < 0) {
            	header = header + ":_:_:COLOR-";
            }
            String newHeader = "";
        	String[] fields = header.split(":_:_:", -1);
            for (int i=0; i < fields.length; i++) {
            	// As with the colour, the first field and any STATUS- field after the first one
            	// are copied unchanged.
            	if (i > 0 && fields[i].startsWith("STATUS-") && newHeader.indexOf(":_:_:STATUS-") < 0) {
            		newHeader = newHeader + "STATUS-" + statusId;
            	}
            	else {
            		newHeader = newHeader + fields[i];
            	}
            	if (i != fields.length - 1)
            		newHeader = newHeader + ":_:_:";
            }

            //Modify Normal XML element
            String contentXml = content.substring(content.indexOf("\n")).trim();
            contentXml = FileUtil.transformXml(contentXml, FileUtil.decrypt);
            String element = contentXml;
            //HINT: look for a match of existing element
            Pattern replace = Pattern.compile("<status_id>.*?</status_id>");
            Matcher replacer = replace.matcher(element); 
            if (replacer.find()) {
                element = replacer.replaceAll("<status_id>" + statusId + "</status_id>");
            } else {
                element = ReceiptUtils.replaceFirst(element, "</number>", "</number><status_id>" + statusId + "</status_id>");
            }
            try {
                // The file receives the encrypted XML, while the method returns the untransformed
                // text.
                FileUtil.writeText(file, newHeader + "\n" + FileUtil.transformXml(element, FileUtil.encrypt));
            } catch (IOException ex) {
                return "";
            }
            return newHeader + "\n" + element;
        } 
        else {
            return "";
        }
    }

	/**
	 * Returned exactly as last set; it starts as an empty string.
	 */
	public final String getQrCodeText() {
		return qrCodeText;
	}

	public final void setQrCodeText(String text) {
		qrCodeText = text;
	}
	
}
