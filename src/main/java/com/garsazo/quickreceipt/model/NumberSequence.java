package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.app.AppHelpers;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.DocumentDao;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A NumberSequence takes care of rendering document numbering numberings correctly
 */
public final class NumberSequence implements Cloneable {

    //
    // DECLARATION SECTION
    // Define the class variables
    private long    id;
    /**
     * Display label returned by toString(); loadAll overwrites it with a localized title for the
     * report extensions.
     */
    private String  name;
    private String  rename;
    /**
     * Document extension and cache key; the cache always stores it lower-cased.
     */
    private String  ext;
    private long    initNumber;
    private long    currNumber;
    private String  numberPattern;
    private String  barcode;
    private boolean showDoc;
    /**
     * Reset rule read by nextNumber(): "MONTH" or "YEAR", case-insensitive. Blank or any other
     * value means the counter never resets.
     */
    private String  period = "";
    /**
     * Value that initNumber and currNumber are reset to when a new period starts. The default is
     * -1.
     */
    private int     startNumber = -1;
    /**
     * Month (1-12) for "MONTH" or full year for "YEAR" at the last reset. The default of -1 never
     * matches either, so the first call with a period set always resets.
     */
    private int     lastPeriod  = -1;


    //
    // CLASS VARIABLES
    //
    public static final String INVOICE_TYPE = "inv".toUpperCase();
    /**
     * Upper-case forms of the built-in extensions. The lists below hold the lower-case forms.
     */
    public static final String RECEIPT_TYPE = "rec".toUpperCase();
    public static final String PACKSLIP_TYPE = "pks".toUpperCase();

    /**
     * Built-in extensions. isBuiltIn and isBuiltInType compare against these case-sensitively, so
     * "INV" is not built in.
     */
    public static final String[] DOC_TYPES = {"inv", "rec", "pks"};

    /**
     * Starts lower-case. Each constructor call upper-cases it in place, so it only holds
     * upper-case values once a NumberSequence has been created.
     */
    public static final String[] DOC_TYPES_UPPER = {"inv", "rec", "pks"};

    /**
     * Shared cache of sequences keyed by lower-cased extension. It is cleared and refilled by
     * loadAll and updated by save and saveCounter.
     */
    public static HashMap sequences = new HashMap();


    //
    // CONSTRUCTION SECTION
    // Define the default constructor
    public NumberSequence() {

        //
        // Initialize the default values
        id = -1;
        rename = "";
        name = "";
        ext = "";
        initNumber = 0;
        currNumber = 0;
        numberPattern = "";
        barcode = "";
        showDoc = true;

        // Set all values in the doc_types_upper array to upper case
        for (int nCtr = 0; nCtr < DOC_TYPES.length; nCtr++) {
            // Upper-casing an already upper-case value changes nothing, so repeating this on every
            // construction is harmless.
            DOC_TYPES_UPPER[nCtr] = DOC_TYPES_UPPER[nCtr].toUpperCase();
        }
    }


    //
    // OBJECT SECTION
    // Write the public methods that should be available from outside this class
    public final String toString() {
        return rename;
    }

    /**
     * Shallow copy: the String fields are shared between the copy and the original.
     */
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Serializes this item to an xml string
     * @return Serialized XML for this item
     */
    public final String toXml() {
        StringBuffer buff = new StringBuffer();

        //
        // Start of the document
        buff.append("<documentation>");

        // Registration process
        buff.append("<registered>true</registered>");

        // Add all of the information
        buff.append("<id>" + id + "</id>");
        buff.append("<name>" + ReceiptUtils.escapeXml(name) + "</name>");
        buff.append("<rename>" + ReceiptUtils.escapeXml(rename) + "</rename>");
        buff.append("<ext>" + ReceiptUtils.escapeXml(ext) + "</ext>");
        buff.append("<init_number>" + initNumber + "</init_number>");
        buff.append("<curr_number>" + currNumber + "</curr_number>");
        buff.append("<number_pattern>" + ReceiptUtils.escapeXml(numberPattern) + "</number_pattern>");
        // Subunit and thousand-separator come from the global settings, not from this sequence.
        // The XML reflects the workspace as it is when toXml runs.
        buff.append("<subunit>" + ReceiptUtils.escapeXml(MainFrame.defaultCurrency.getSubunit()) + "</subunit>");
        buff.append("<thousand_separator>" + MainFrame.useThousandSeparator + "</thousand_separator>");

        //
        // Write the document settings
        buff.append("<doc_barcode>" + ReceiptUtils.escapeXml(barcode) + "</doc_barcode>");
        buff.append("<doc_show>" + showDoc + "</doc_show>");

        //
        // End of documentation tag
        buff.append("</documentation>");

        return buff.toString();
    }


    //
    // STATIC SECTION
    // Define all of the static methods for this class
    public static void loadAll(Connection cn, Localizer loc) throws DatabaseException {
        // Clears the cache first, so every extension is looked up again below.
        sequences.clear();

        // Iterate over each
        ArrayList seqs = new DocumentDao().loadAll(cn);
        for (Iterator iterator = seqs.iterator(); iterator.hasNext(); ) {
            NumberSequence curr = (NumberSequence) iterator.next();

            // Save each sequence
            sequences.put(curr.ext.toLowerCase(), forType(curr.ext));

            // Determine which extension this is for
            String strExt = curr.ext;
            // Must come after the put above: forType then returns the cached instance, so the
            // localized rename sticks to the object the cache hands out.
            if (strExt.equalsIgnoreCase("gpr")) {
                NumberSequence ns = forType(strExt);
                ns.rename = loc.getString("reportFrame.globalPaymentReport");
            } else if (strExt.equalsIgnoreCase("isr")) {
                NumberSequence ns = forType(strExt);
                ns.rename = loc.getString("reportFrame.itemSalesReport");
            } else if (strExt.equalsIgnoreCase("csr")) {
                NumberSequence ns = forType(strExt);
                ns.rename = loc.getString("reportFrame.customerReport");
            } else if (strExt.equalsIgnoreCase("raw")) {
                NumberSequence ns = forType(strExt);
                ns.rename = loc.getString("reportFrame.rawDataExport");
            }
        }
    }


    /**
     * Retrieves the list of all of the sequences being managed
     * @return List of NumberSequence objects
     */
    public static ArrayList getAll() {
        // Order follows HashMap iteration and is unspecified. The list is new but holds the cached
        // instances themselves.
        ArrayList vRet = new ArrayList();

        //
        // Iterate over each collection object and add the value to the list
        for (Iterator iterator = sequences.keySet().iterator(); iterator.hasNext(); ) {
            String nsKey = (String) iterator.next();

            //
            // Add the value to the list
            vRet.add((NumberSequence) (sequences.get(nsKey)));
        }

        return vRet;
    }

    /**
     * Saves a sequence to the database
     * @param ns Sequence to be saved
     * @throws DatabaseException
     */
    public static void save(Connection cn, NumberSequence ns) throws DatabaseException {
        // Persist comes first. If it throws, the cache keeps its previous entry.
        ns.persist(cn);

        //
        // Save the sequence
        sequences.put(ns.ext.toLowerCase(), ns);
    }


    /**
     * Retrieves a sequence for the specified document type
     * @param type Document type extension
     * @return The sequence for that document type
     */
    public static NumberSequence forType(String type) {
        // Lookup is case-insensitive because keys are stored lower-cased.
        if (sequences.containsKey(type.toLowerCase())) {
            return (NumberSequence) (sequences.get(type.toLowerCase()));
        }

        //
        // Load the sequence for this document type
        NumberSequence ns = new NumberSequence();
        try {
            Connection cn = AppHelpers.openDatabase();
            // Set before loading because loadByExtension is handed ns with ext already filled in.
            // If opening the database fails, ext stays "" and all other fields keep their
            // constructor defaults.
            ns.ext = type;
            try {
                new DocumentDao().loadByExtension(cn, ns);
            } finally {
                cn.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DatabaseException e) {
            e.printStackTrace();
        }

        return ns;
    }

    /**
     * Writes the counter to the database, then copies currNumber into the cached instance so later
     * forType calls see it. The cache must hold an entry under the lower-cased ns.ext.
     */
    public static void saveCounter(Connection cn, NumberSequence ns) throws DatabaseException {
        // Persist the counter
        DocumentDao dao = new DocumentDao();
        dao.updateCurrentNumber(cn, ns);

        // Update the current number of this item in the hashmap of sequences
        NumberSequence nsLoaded = (NumberSequence) sequences.get(ns.ext.toLowerCase());
        nsLoaded.currNumber = ns.currNumber;
        sequences.put(nsLoaded.ext.toLowerCase(), nsLoaded);
    }


    //
    // INTERNAL OBJECT SECTION
    // Define internal methods that should not be exported
    public final void persist(Connection cn) throws DatabaseException {
        new DocumentDao().save(cn, this);
    }


    //
    // ACCESSOR SECTION
    // Define the default getter/setter methods to retrieve/update class
    // arguments
    public final String getName() {
        return name;
    }


    public final void setName(String nm) {
        this.name = nm;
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
     * Resets the sequence when a new period has started and then renders the
     * current number in the sequence, according to formatting rules and number pattern
     * @return The current document number in the sequence, formatted accordingly
     */
    public final String nextNumber() {

        // Check the period
        NumberSequence ns = this;
        if (ns.period.trim().length() > 0) {

            // Check the current year for that periodicity
            int nYear = Calendar.getInstance().get(Calendar.YEAR);
            // Calendar.MONTH is zero-based; +1 gives 1-12, which is the range stored in
            // lastPeriod.
            int nMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;

            // Check the updating rule
            if (ns.period.equalsIgnoreCase("MONTH") && ns.lastPeriod != nMonth) {

                // Update the number sequence for next month
                try {
                    // Reset happens in memory once the database is open. If the save fails, the
                    // error is printed and the previous values are restored on this object.
                    Connection cn = AppHelpers.openDatabase();
                    long nOldInit = ns.initNumber;
                    long nOldCurr = ns.currNumber;
                    int nOldLast = ns.lastPeriod;
                    ns.initNumber = ns.startNumber;
                    ns.currNumber = ns.startNumber;
                    ns.lastPeriod = nMonth;
                    try {
                        // save also replaces the cache entry for this extension with this instance.
                        save(cn, ns);
                    } catch (DatabaseException e) {
                        ns.initNumber = nOldInit;
                        ns.currNumber = nOldCurr;
                        ns.lastPeriod = nOldLast;
                        throw e;
                    } finally {
                        cn.close();
                    }
                } catch (DatabaseException e) {
                    e.printStackTrace();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            if (ns.period.equalsIgnoreCase("YEAR") && ns.lastPeriod != nYear) {

                // Update the number sequence for next year
                try {
                    Connection cn = AppHelpers.openDatabase();
                    long nOldInit = ns.initNumber;
                    long nOldCurr = ns.currNumber;
                    int nOldLast = ns.lastPeriod;
                    ns.initNumber = ns.startNumber;
                    ns.currNumber = ns.startNumber;
                    ns.lastPeriod = nYear;
                    try {
                        save(cn, ns);
                    } catch (DatabaseException e) {
                        ns.initNumber = nOldInit;
                        ns.currNumber = nOldCurr;
                        ns.lastPeriod = nOldLast;
                        throw e;
                    } finally {
                        cn.close();
                    }
                } catch (DatabaseException e) {
                    e.printStackTrace();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }


        //
        // Render the sequence for this invoice
        StringBuffer buff = new StringBuffer();

        //
        // Check the pattern of the number any special formatting tokens
        String strNumberPattern = numberPattern;
        // The tokens never contain one another and are replaced by digits, so the order of these
        // replacements does not matter.
        if (strNumberPattern.indexOf("{YY}") >= 0)
            strNumberPattern = ReceiptUtils.replaceAll(strNumberPattern, "{YY}", ReceiptUtils.getCurrentYear(2));
        if (strNumberPattern.indexOf("{YYYY}") >= 0)
            strNumberPattern = ReceiptUtils.replaceAll(strNumberPattern, "{YYYY}", ReceiptUtils.getCurrentYear(4));
        if (strNumberPattern.indexOf("{YY-NEXT}") >= 0)
            strNumberPattern = ReceiptUtils.replaceAll(strNumberPattern, "{YY-NEXT}", ReceiptUtils.getNextYear(2));
        if (strNumberPattern.indexOf("{YYYY-NEXT}") >= 0)
            strNumberPattern = ReceiptUtils.replaceAll(strNumberPattern, "{YYYY-NEXT}", ReceiptUtils.getNextYear(4));
        if (strNumberPattern.indexOf("{YY-LAST}") >= 0)
            strNumberPattern = ReceiptUtils.replaceAll(strNumberPattern, "{YY-LAST}", ReceiptUtils.getPreviousYear(2));
        if (strNumberPattern.indexOf("{YYYY-LAST}") >= 0)
            strNumberPattern = ReceiptUtils.replaceAll(strNumberPattern, "{YYYY-LAST}", ReceiptUtils.getPreviousYear(4));
        if (strNumberPattern.indexOf("{M}") >= 0)
            strNumberPattern = ReceiptUtils.replaceAll(strNumberPattern, "{M}", ReceiptUtils.getCurrentMonth());
        if (strNumberPattern.indexOf("{D}") >= 0)
            strNumberPattern = ReceiptUtils.replaceAll(strNumberPattern, "{D}", ReceiptUtils.getCurrentDay());

        //
        // Look at the number pattern to determine how to render this value
        int nIndex;
        // Only the first '#' is a placeholder. The run of '0' characters directly before it sets
        // the minimum width, e.g. "INV-000#" with currNumber 42 gives nIndex 7, nStartPos 4, width
        // 4, output "INV-0042".
        if ((nIndex = strNumberPattern.indexOf("#")) >= 0) {

            // Check the number of possible leading zeros
            int nStartPos = nIndex;
            // Any '0' immediately left of '#' is taken as padding, even when meant as literal
            // text: "A10#" with 5 gives "A105".
            while (nStartPos != 0) {
                if (strNumberPattern.charAt(nStartPos - 1) == '0') {
                    nStartPos--;
                } else break;
            }

            //
            // Retrieve the actual length of the number
            String strNumber = "" + currNumber;
            int nStrLength   = strNumber.length();
            // Width counts the '#' itself plus each padding zero: "000#" is 4.
            int nPatternLen  = nIndex - nStartPos + 1;

            // Get everything in front of the position
            if (nStartPos > 0) {
                buff.append(strNumberPattern.substring(0, nStartPos));
            }

            //
            // Check to see if the actual number is not longer than the pattern, in which
            // case we pad it with leading zeros
            if (nStrLength <= nPatternLen) {
                for (int nCtr = 0; nCtr < (nPatternLen - nStrLength); nCtr++) {
                    buff.append("0");
                }

                // Now append the number
                buff.append(strNumber);

            // The number has more digits than the pattern does, in which case
            // the number is used as-is
            } else {
                buff.append(strNumber);
            }

            // Add on any remaining characters at the end
            if (nIndex < strNumberPattern.length()) {
                buff.append(strNumberPattern.substring(nIndex + 1));
            }

        // This document has no # portion, so just write the value inline
        } else {
            buff.append(currNumber);
        }


        // Trim the whitespace and return
        return buff.toString().trim();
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


    public final void setExt(String ext) {
        this.ext = ext;
    }


    public final String getNumberPattern() {
        return numberPattern;
    }


    public final void setNumberPattern(String numberPattern) {
        this.numberPattern = numberPattern;
    }

    /**
     * Determines if this document is a built-in type
     * @return true if this document is built in
     */
    public final boolean isBuiltIn() {

        //
        // Check the built-in types list to see if it contains this ext
        if (Arrays.asList(DOC_TYPES).contains(ext)) {
            // Case-sensitive: "inv" is built in, "INV" is not.
            return true;
        }

        return false;
    }

    /**
     * Determines if /type/ is a built-in type
     * @param type Type to be checked
     * @return true if type is built in
     */
    public static boolean isBuiltInType(String type) {

        //
        // Check the built-in types list to see if it contains this ext
        if (Arrays.asList(DOC_TYPES).contains(type)) {
            return true;
        }

        return false;
    }

    /**
     * Checks to see if /type/ is a custom type
     * @param type Type to check
     * @return !{@link NumberSequence#isBuiltInType(String)}
     */
    public static boolean isCustomType(String type) {

        // Exact negation of isBuiltInType, so it shares the same case sensitivity.
        if (isBuiltInType(type))
            return false;

        return true;
    }

    public final String getBarcode() {
        return barcode;
    }

    public final void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public final boolean isShowDoc() {
        return showDoc;
    }

    public final void setShowDoc(boolean showDoc) {
        this.showDoc = showDoc;
    }

    public final String getPeriod() {
        return period;
    }

    public final void setPeriod(String period) {
        this.period = period;
    }

    public final int getStartNumber() {
        return startNumber;
    }

    public final void setStartNumber(int startNumber) {
        this.startNumber = startNumber;
    }

    public final int getLastPeriod() {
        return lastPeriod;
    }

    public final void setLastPeriod(int lastPeriod) {
        this.lastPeriod = lastPeriod;
    }
}
