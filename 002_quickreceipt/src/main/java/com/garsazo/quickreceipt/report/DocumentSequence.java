/*
 * Represents one document-number sequence, identified by a type code in ext, together with its
 * display name, start and current numbers, number pattern, barcode setting and an optional monthly
 * or yearly reset. Instances live in the static sequenceCache keyed by lowercase ext. loadAll
 * refills the cache from DocumentationDao, and lookup serves from it or loads one sequence on a
 * new database connection without caching it. store and updateCurrNumber write through the DAO and
 * then update the cache. generateNumber turns the current number into text by filling date tokens
 * and zero-padding at the first '#' in the pattern, resetting the sequence first when its period
 * has changed; it does not advance currNumber.
 */
package com.garsazo.quickreceipt.report;

import com.garsazo.quickreceipt.app.AppUtil;
import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.dao.DocumentationDao;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Document sequence for transaction numbers. Sequence includes number patterns.
 */
public final class DocumentSequence implements Cloneable {

    /**
     * Upper-case forms of the three standard codes; DEFAULT_TYPES keeps the lower-case forms.
     */
    public static final String INVOICE_TYPE = "inv".toUpperCase();
    public static final String RECEIPT_TYPE = "rec".toUpperCase();
    public static final String PACKING_SLIP_TYPE = "pks".toUpperCase();
    
    private long id;
    private String name;
    /**
     * Display name returned by toString; loadAll sets it from messages for the gpr, isr, csr and
     * raw codes.
     */
    private String rename;
    /**
     * Type code; the cache key is its lowercase form, while isStandardType compares it exactly as
     * stored.
     */
    private String ext;
    private long initNumber;
    private long currNumber;
    private String numberPattern;
    private String barcode;
    
    //flag whether this document is shown
    private boolean show;
    
    /**
     * Blank means no reset; generateNumber acts only on MONTH or YEAR, in any letter case.
     */
    private String resetPeriod = "";
    /**
     * Value given to both initNumber and currNumber whenever a reset happens.
     */
    private int resetStart = -1;
    /**
     * Month (1 to 12) or year of the last reset, depending on resetPeriod; -1 until a reset has
     * happened.
     */
    private int lastResetIndex = -1;
    
    public static final String[] DEFAULT_TYPES = {"inv", "rec", "pks"};
    /**
     * Same codes as DEFAULT_TYPES, but each constructor call upper-cases its elements in place.
     * Once any instance exists, it holds INV, REC and PKS while DEFAULT_TYPES stays lower-case.
     */
    public static final String[] TYPE_CODES = { "inv", "rec", "pks" };
    /**
     * Shared by all callers and keyed by lowercase ext; it holds the instances themselves, so a
     * change to a sequence returned from it is seen through the cache.
     */
    public static HashMap sequenceCache = new HashMap();    
    
    public DocumentSequence() {
        this.id = -1;
        this.rename = "";
        this.name = "";
        this.ext = "";
        this.initNumber = 0;
        this.currNumber = 0;
        this.numberPattern = "";
        this.barcode = "";
        this.show = true;
        
        // Writes into the static array, so the change is visible everywhere; repeating it on later
        // constructions leaves the values as they are.
        for (int i = 0; i < TYPE_CODES.length; i++) {
            TYPE_CODES[i] = TYPE_CODES[i].toUpperCase();
        }        
    }

    @Override
    public final String toString() {
        return rename;
    }

    /**
     * Shallow field copy through Object.clone; the class implements Cloneable, so the null branch
     * is not reached.
     */
    @Override
    public final Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Subunit and thousand separator come from the static MainFrame settings, not from this
     * sequence, and the reset fields are not written. Only name and rename are escaped.
     */
    public final String toXml() {
        StringBuffer buf = new StringBuffer();
        buf.append("<documentation>");
        buf.append("<registered>true</registered>");
        buf.append("<id>").append(id).append("</id>");
        buf.append("<name>").append(ReceiptUtils.escapeXml(name)).
                append("</name>");
        buf.append("<rename>").append(ReceiptUtils.escapeXml(rename)).
                append("</rename>");
        buf.append("<ext>").append(ext).append("</ext>");
        buf.append("<init_number>").append(initNumber).append("</init_number>");
        buf.append("<curr_number>").append(currNumber).append("</curr_number>");
        buf.append("<number_pattern>").append(numberPattern).
                append("</number_pattern>");
        buf.append("<subunit>").
                append(MainFrame.fontSettings.getSubunit()).
                append("</subunit>");
        buf.append("<thousand_separator>").
                append(MainFrame.thousandSeparator).
                append("</thousand_separator>");
        buf.append("<doc_barcode>").
                append(barcode).
                append("</doc_barcode>");
        
        buf.append("<doc_show>").
                append(show).
                append("</doc_show>");        
        
        buf.append("</documentation>");

        return buf.toString();
    }
    
    /**
     * Each listed row supplies only its ext. The cache is cleared first, so lookup misses and
     * loads a fresh sequence for that ext on its own connection, and that loaded object is what
     * gets cached. If two rows share an ext ignoring case, the second lookup returns the object
     * cached for the first.
     */
    public static void loadAll(Connection conn, 
            Messages messages) throws AppException {
        
        DocumentSequence.sequenceCache.clear();
        
        DocumentationDao dao = new DocumentationDao();        
        ArrayList list = dao.list(conn);
        
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            DocumentSequence documentation = (DocumentSequence) iter.next();            
            
            //cached with lowercase document type ext
            String ext = documentation.ext;
            
            
            DocumentSequence documentSequence = DocumentSequence.lookup(ext);
            
            // The four report codes get their display name from messages, overriding the rename
            // that loadByExtension filled in.
            if (ext.equalsIgnoreCase("gpr")) {
                String globalPaymentReport = 
                        messages.getMessage("reportFrame.globalPaymentReport");                
                documentSequence.setRename(globalPaymentReport);
            }
            else 
            if (ext.equalsIgnoreCase("isr")) {
                String itemSalesReport = 
                        messages.getMessage("reportFrame.itemSalesReport");                
                documentSequence.setRename(itemSalesReport);
            }
            else 
            if (ext.equalsIgnoreCase("csr")) {
                String customerReport = 
                        messages.getMessage("reportFrame.customerReport");                
                documentSequence.setRename(customerReport);
            }
            else 
            if (ext.equalsIgnoreCase("raw")) {
                String rawDataExport = 
                        messages.getMessage("reportFrame.rawDataExport");                
                documentSequence.setRename(rawDataExport);
            }                        
            
            sequenceCache.put(ext.toLowerCase(), documentSequence);
        }
    
    }
    
    /**
     * Returns the cached objects themselves in a new list, in HashMap iteration order, which is
     * not defined.
     */
    public static ArrayList listAll() {
        
        ArrayList list = new ArrayList();
        Set coll = DocumentSequence.sequenceCache.keySet();
        
        for (Iterator iter = coll.iterator(); iter.hasNext();) {
            String cacheId = (String) iter.next();
            list.add((DocumentSequence) DocumentSequence.sequenceCache.get(cacheId));
        }
        
        return list;
    }

    /**
     * Saves through the DAO first; the cache is updated only if save does not throw, and
     * afterwards it holds this very object.
     */
    public static void store(Connection conn, DocumentSequence sequence) 
            throws AppException {
        sequence.save(conn);
        
        DocumentSequence.sequenceCache.put(sequence.ext.toLowerCase(), sequence);
    }
    
    /**
     * A cache miss opens its own connection, sets ext and fills the rest through loadByExtension.
     * The result is not put into the cache, so each miss goes to the database and returns a new
     * object. Database errors are printed, and the partly filled object, with ext set and defaults
     * elsewhere, is still returned.
     */
    public static DocumentSequence lookup(String ext) {

        if (DocumentSequence.sequenceCache.containsKey(ext.toLowerCase())) {
            return (DocumentSequence) DocumentSequence.sequenceCache.get(ext.toLowerCase());
        } 
        else {
            DocumentSequence documentSequence = new DocumentSequence();
            
            try {                
                Connection conn = AppUtil.openDatabase();
                try {
                    documentSequence.ext = ext;
                    DocumentationDao dao = new DocumentationDao();
                    dao.loadByExtension(conn, documentSequence);
                }
                finally {
                    conn.close();
                }
            }
            catch (SQLException sqle) {
                sqle.printStackTrace();
            }
            catch (AppException ae) {
                ae.printStackTrace();
            }
            
            return documentSequence;
        }    
    }
    
   /**
    * The ext must already be cached, by loadAll or store, because the cached entry is read and
    * changed without a null check. Only currNumber is copied into that entry; the argument's other
    * fields stay out of the cache.
    */
   public static void updateCurrNumber(Connection conn, DocumentSequence sequence) throws AppException {
       
        DocumentationDao dao = new DocumentationDao();
        dao.updateCurrentNumber(conn, sequence);

        //update current ref number in cache
        DocumentSequence seq = (DocumentSequence) sequenceCache.get(sequence.ext.toLowerCase());
        seq.currNumber = sequence.currNumber;
        sequenceCache.put(seq.ext.toLowerCase(), seq);        
    }
    
    public final void save(Connection conn) throws AppException {
        DocumentationDao dao = new DocumentationDao();
        dao.update(conn, this);
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final long getInitNumber() {
        return initNumber;
    }

    public final void setInitNumber(long initNumber) {
        this.initNumber = initNumber;
    }

    public final long getCurrNumber() {
        return currNumber;
    }

    public final void setCurrNumber(long currNumber) {
        this.currNumber = currNumber;
    }

    /**
     * Builds the document number from the pattern, resetting the sequence
     * first when a monthly or yearly reset is due.
     */
    public final String generateNumber() {
        
        //check for reset
        if (resetPeriod.trim().length() > 0) {
            // The month is made 1-based so it compares with lastResetIndex as stored.
            int year = Calendar.getInstance().get(Calendar.YEAR);
            int month = Calendar.getInstance().get(Calendar.MONTH) + 1;

            // Example: MONTH with lastResetIndex 3 and a current month of 4 sets both numbers to
            // resetStart, records 4 and stores; later calls in month 4 skip this block. The fields
            // change before the database call, so they stay reset even if storing fails.
            if (resetPeriod.equalsIgnoreCase("MONTH") && 
                    lastResetIndex != month) {
                
                try {
                    initNumber = resetStart;
                    currNumber = resetStart;
                    lastResetIndex = month;
                    
                    Connection con = AppUtil.openDatabase();
                    try {
                        // store also puts this object into the cache in place of any other
                        // instance held for the same ext.
                        DocumentSequence.store(con, this);
                    }
                    finally {
                        con.close();
                    }
                }
                catch (AppException ae) {
                    ae.printStackTrace();
                }
                catch (SQLException sqle) {
                    sqle.printStackTrace();
                }
            }
            
            // Same steps as the monthly case, with the four-digit year as the marker.
            if (resetPeriod.equalsIgnoreCase("YEAR") && 
                    lastResetIndex != year) {
                
                try {
                    initNumber = resetStart;
                    currNumber = resetStart;
                    lastResetIndex = year;
                    
                    Connection con = AppUtil.openDatabase();
                    try {
                        DocumentSequence.store(con, this);
                    }
                    finally {
                        con.close();
                    }
                }
                catch (AppException ae) {
                    ae.printStackTrace();
                }
                catch (SQLException sqle) {
                    sqle.printStackTrace();
                }
            }                
        }
        
        //{YY}, {YYYY}, {M}, {D}
        StringBuffer buffer = new StringBuffer();
        String pattern = numberPattern;
        
        // {YY} is replaced before {YYYY}; the text {YYYY} does not contain {YY}, so the first
        // replacement leaves the longer token intact.
        if (pattern.indexOf("{YY}") >= 0) {
            pattern = ReceiptUtils.replaceAll2(pattern, "{YY}", ReceiptUtils.getCurrentYear(2));
        }
        
        if (pattern.indexOf("{YYYY}") >= 0) {
            pattern = ReceiptUtils.replaceAll2(pattern, "{YYYY}", ReceiptUtils.getCurrentYear(4));
        }
        
        if (pattern.indexOf("{M}") >= 0) {
            pattern = ReceiptUtils.replaceAll2(pattern, "{M}", ReceiptUtils.getCurrentMonth());
        }
        
        if (pattern.indexOf("{D}") >= 0) {
            pattern = ReceiptUtils.replaceAll2(pattern, "{D}", ReceiptUtils.getCurrentDay());
        }
        
        // Only the first '#' is a placeholder, and it extends leftward over any run of '0'
        // characters; the number is zero-padded to that run's length plus one. Example: pattern
        // R000#X with currNumber 42 gives prefix R, width 4, 0042 and suffix X, so R0042X. With
        // currNumber 12345 the full number is kept, giving R12345X.
        int firstHashIndex = pattern.indexOf("#");
        
        if (firstHashIndex >= 0) {
            int index1 = firstHashIndex;
            
            while (true) {
                if (index1 == 0) {
                    break;
                }
               
                char leftChar = pattern.charAt(index1 - 1);
                                
                if (leftChar != '0') {
                    break;
                }
                
                --index1;                
            }
            
            String currNumberStr = String.valueOf(currNumber);
            int currNumberLen = currNumberStr.length();
            
            int patternLen = firstHashIndex - index1 + 1;
                        
            if (index1 > 0) {
                //append start
                String patternPrefix = pattern.substring(0, index1);
                buffer.append(patternPrefix);
            }
            
            if (currNumberLen <= patternLen) {
                //pad number with zeros to pattern length
                for (int i = 0; i < patternLen - currNumberLen; i++) {
                    buffer.append("0");
                }
                
                buffer.append(currNumberStr);
            }
            else {
                //append the full number regardless of the pattern length
                buffer.append(currNumberStr);
            }
            
            // Always true once a '#' is found. The suffix may be empty, and any later '#' is
            // copied as plain text.
            if (firstHashIndex < pattern.length()) {
                //append suffix
                String posFix = pattern.substring(firstHashIndex + 1);
                buffer.append(posFix);
            }  
        }
        else {
            // Without a '#', the pattern and its substituted tokens are dropped and only the bare
            // number is returned.
            buffer.append(currNumber);
        }

        // Trimming strips leading or trailing spaces coming from the pattern's prefix or suffix.
        return buffer.toString().trim();
    }

    public final String getRename() {
        return rename;
    }

    public final void setRename(String rename) {
        this.rename = rename;
    }

    public final String getExt() {
        return ext;
    }

    public final void setExt(String extension) {
        this.ext = extension;
    }

    public final String getNumberPattern() {
        return numberPattern;
    }

    public final void setNumberPattern(String numberPattern) {
        this.numberPattern = numberPattern;
    }

    /**
     * Exact, case-sensitive match against the lower-case DEFAULT_TYPES, so an ext of INV is not
     * standard.
     */
    public final boolean isStandardType() {

        if (Arrays.asList(DEFAULT_TYPES).contains(ext)) {
            return true;
        }

        return false;
    }

    public static boolean isStandardCode(String ext) {

        if (Arrays.asList(DEFAULT_TYPES).contains(ext)) {
            return true;
        }

        return false;
    }

    /**
     * Any code that isStandardCode rejects counts as custom, including one that differs from a
     * standard code only in letter case.
     */
    public static boolean isCustomCode(String ext) {
        
        if (isStandardCode(ext)) {
            return false;
        }
        
        return true;
    }   
    
    public final String getBarcode() {
        return barcode;
    }

    public final void setBarcode(String barcode) {
        this.barcode = barcode;
    }
    
    public final boolean isShown() {
        return show;
    }
    
    public final void setShown(boolean show) {
        this.show = show;
    }    

    public final String getResetPeriod() {
        return resetPeriod;
    }

    public final void setResetPeriod(String resetPeriod) {
        this.resetPeriod = resetPeriod;
    }

    public final int getResetStart() {
        return resetStart;
    }

    public final void setResetStart(int resetStart) {
        this.resetStart = resetStart;
    }

    public final int getLastResetIndex() {
        return lastResetIndex;
    }

    public final void setLastResetIndex(int lastResetIndex) {
        this.lastResetIndex = lastResetIndex;
    }
    
}
