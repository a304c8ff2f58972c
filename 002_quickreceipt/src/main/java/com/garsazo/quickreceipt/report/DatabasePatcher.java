/*
 * Brings an existing database up to date by running numbered patches that are newer than the
 * stored DB_PATCH setting. applyPatches reads that setting and builds a map from three-digit
 * version keys to lists of SQL strings. It sorts the keys and, for each one above the stored
 * version, runs its statements in order, committing after each. A statement of the form EXECUTEnnn
 * is not sent to the database; it is dispatched to one of the private static helpers, which load
 * the receipt, packing slip or invoice layout through DocumentLayout, rebuild its column or label
 * list with shifted ids, save it and commit. After all patches have run, the highest version
 * applied is written back to DB_PATCH and the connection is closed.
 */
package com.garsazo.quickreceipt.report;

import com.garsazo.quickreceipt.app.AppUtil;
import com.garsazo.quickreceipt.listeners.AppException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Provides database versioning, based upon the <code>DB_PATCH</code> config key.<br>
 * For each Database version there may be a list of SQL statements to be executed on the database. 
 * <code>applyPatches</code> will run the SQL statements for each of the the database versions that are higher
 * than the current <code>DB_PATCH</code> in the <code>CONFIG</code> table,
 * and update the <code>DB_PATCH</code> to the latest patch version that was applied.
 */
public final class DatabasePatcher {

	/**
	 * Maps each patch version key, such as "101", to the ArrayList of SQL strings or EXECUTE
	 * markers for that version. It is raw-typed, so values are cast back when read. It is filled
	 * inside applyPatches, and put replaces any list already stored under the same key.
	 */
	private HashMap patches;
    /**
     * Highest version known to be in the database during a run. applyPatches seeds it with the
     * stored DB_PATCH value, raises it after each patch it runs and finally saves it.
     */
    private float appliedVersion;

    /**
     * Class constructor
     */
    public DatabasePatcher() {
		// Both start empty or zero; applyPatches overwrites appliedVersion from the stored setting
		// before it reads it.
		patches = new HashMap();
        appliedVersion = 0;
	}

    /**
     * Runs the SQL statements for each of the the database patch that has a version number
     * higher than the database version in the <code>CONFIG</code> table. Also determines
     * the highest database version that was applied, and update the <code>DB_PATCH</code>
     * in the <code>CONFIG</code> table.
     */
    public final void applyPatches() {
        // Only AppException and SQLException are caught, and both are just printed, so a caller of
        // applyPatches gets no signal that opening the database, loading the setting or running a
        // patch statement failed.
        try {
            Connection conn = AppUtil.openDatabase();
            // The inner try makes sure conn is closed whether the patches finish or a statement
            // throws.
            try {

            // get current database version from config table
            ResourceLocator rsc = new ResourceLocator();
            // The locator is pointed at the DB_PATCH key and loaded through the same connection
            // used for the patches, so its value is the version from before this run.
            rsc.setKey("DB_PATCH");
            rsc.load(conn);
            // The raw stored text is kept in key only for the log line at the end, where it is
            // compared with the value written back.
            String key = rsc.getValue();
            // An empty setting is read as version 0, so every patch is newer and all of them run.
            // A non-numeric value throws NumberFormatException, which is not among the caught
            // types and so propagates out of applyPatches.
            float version = 0; if (!rsc.getValue().equals("")) {version = Float.parseFloat(rsc.getValue());}
            // appliedVersion starts at the stored version so that, when no patch is newer, the
            // same number is saved back.
            appliedVersion = version;

            // patcher is simply another name for this; the map filled below is this instance's own
            // patches field.
            DatabasePatcher patcher = this;
            ArrayList<String> patch1;

            // Each version gets a fresh list. Reusing the patch1 variable after put is fine,
            // because the map keeps a reference to the earlier list object, not to the variable.
            patch1 = new ArrayList<String>();
            patch1.add("ALTER TABLE CUSTOMER ADD CUS_NOTES VARCHAR DEFAULT ''");
            // Keys must be numeric strings, since the run loop parses each one with
            // Float.parseFloat; a non-numeric key would throw NumberFormatException.
            patcher.patches.put("101", patch1);

            patch1 = new ArrayList<String>();
            // Patch 102 seeds two settings with the text 'false'; patches 240 and 241 later
            // rewrite these same rows.
            patch1.add("INSERT INTO CONFIG VALUES('ALERT_DELETE_PRINTED','false')");
            patch1.add("INSERT INTO CONFIG VALUES('ALERT_PRINT_AGAIN','false')");
            patcher.patches.put("102", patch1);

            // sales invoice document
            patch1 = new ArrayList<String>();
            // Patch 103 adds a DOCUMENTATION row with id 3, then stores the document's default
            // layout as one XML string in DOCT. The line item ids 0 to 15 and label ids 1001 to
            // 1024 in that XML are the ids that the EXECUTE helpers later look for and shift.
            patch1.add("INSERT INTO DOCUMENTATION VALUES(3,'Sales Invoice','Sales Invoice','inv',1,1,'INV{YY}{M}-000#','')");
            patch1.add("INSERT INTO DOCT VALUES(3,'INV','<doct><doct_name>INV</doct_name><paper><paper_width>80</paper_width><left_margin>5</left_margin><right_margin>5</right_margin></paper><header><today>2021-03-12 15:52:57.652</today><data_path>C:/ProgramData/QuickReceipt</data_path><logo>NULL</logo><company_name>Sample Company</company_name><address></address><company_name_font>alignment:center;bold:true;underline:false;italic:false;size:13;font:Default Font;</company_name_font><address_font>alignment:center;bold:false;underline:false;italic:false;size:10;font:Default Font;</address_font><doc_title>Sales Invoice</doc_title><doc_title_font>alignment:center;bold:false;underline:false;italic:false;size:10;font:Default Font;</doc_title_font></header><header_field_list><header_field><field_id>0</field_id><field_left>{date}</field_left><field_center></field_center><field_right>{sales}</field_right><field_font>alignment:left;bold:false;underline:false;italic:false;size:10;font:Default Font;</field_font></header_field><header_field><field_id>0</field_id><field_left></field_left><field_center>{docnumber}</field_center><field_right></field_right><field_font>alignment:left;bold:false;underline:false;italic:true;size:10;font:Default Font;</field_font></header_field></header_field_list><has_customer_info>true</has_customer_info><has_customer_addr>true</has_customer_addr><has_customer_tel>true</has_customer_tel><has_customer_email>true</has_customer_email><has_customer_vat>true</has_customer_vat><customer_info_font>alignment:left;bold:false;underline:false;italic:false;size:9;font:Default Font;</customer_info_font><line_item_field_list><line_item_field><id>0</id><code>lifAutoNumber</code><type>column</type><enable>false</enable><width>0</width><alignment>left</alignment><font>alignment:left;bold:false;underline:false;italic:false;size:8;font:Default Font;</font></line_item_field><line_item_field><id>1</id><code>lifId</code><type>column</type><enable>false</enable><width>0</width><alignment>left</alignment><font>alignment:left;bold:false;underline:false;italic:false;size:8;font:Default Font;</font></line_item_field><line_item_field><id>2</id><code>lifBrand</code><type>column</type><enable>false</enable><width>0</width><alignment>left</alignment><font>alignment:left;bold:false;underline:false;italic:false;size:8;font:Default Font;</font></line_item_field><line_item_field><id>3</id><code>lifDescription</code><type>column</type><enable>fixed</enable><width>35</width><alignment>left</alignment><font>alignment:left;bold:false;underline:false;italic:false;size:8;font:Default Font;</font></line_item_field><line_item_field><id>4</id><code>lifSpec</code><type>column</type><enable>false</enable><width>0</width><alignment>left</alignment><font>alignment:left;bold:false;underline:false;italic:false;size:8;font:Default Font;</font></line_item_field><line_item_field><id>5</id><code>lifUnitPrice</code><type>column</type><enable>true</enable><width>12</width><alignment>right</alignment><font>alignment:left;bold:false;underline:false;italic:false;size:8;font:Default Font;</font></line_item_field><line_item_field><id>6</id><code>lifQty</code><type>column</type><enable>true</enable><width>8</width><alignment>right</alignment><font>alignment:left;bold:false;underline:false;italic:false;size:8;font:Default Font;</font></line_item_field><line_item_field><id>7</id><code>lifLineTotal</code><type>column</type><enable>fixed</enable><width>15</width><alignment>right</alignment><font>alignment:left;bold:false;underline:false;italic:false;size:8;font:Default Font;</font></line_item_field><line_item_field><id>8</id><code>lifSubTotal</code><type>field</type><enable>true</enable><width>0</width><alignment>null</alignment><font>alignment:right;bold:false;underline:false;italic:false;size:10;font:Default Font;</font></line_item_field><line_item_field><id>9</id><code>lifDiscount</code><type>field</type><enable>true</enable><width>0</width><alignment>null</alignment><font>alignment:right;bold:false;underline:false;italic:false;size:10;font:Default Font;</font></line_item_field><line_item_field><id>10</id><code>lifService</code><type>field</type><enable>true</enable><width>0</width><alignment>null</alignment><font>alignment:right;bold:false;underline:false;italic:false;size:10;font:Default Font;</font></line_item_field><line_item_field><id>11</id><code>lifTax1</code><type>field</type><enable>true</enable><width>0</width><alignment>null</alignment><font>alignment:right;bold:false;underline:false;italic:false;size:10;font:Default Font;</font></line_item_field><line_item_field><id>12</id><code>lifTax2</code><type>field</type><enable>true</enable><width>0</width><alignment>null</alignment><font>alignment:right;bold:false;underline:false;italic:false;size:10;font:Default Font;</font></line_item_field><line_item_field><id>13</id><code>lifTotal</code><type>field</type><enable>true</enable><width>0</width><alignment>null</alignment><font>alignment:right;bold:false;underline:false;italic:false;size:10;font:Default Font;</font></line_item_field><line_item_field><id>14</id><code>lifTendered</code><type>field</type><enable>true</enable><width>0</width><alignment>null</alignment><font>alignment:right;bold:false;underline:false;italic:false;size:10;font:Default Font;</font></line_item_field><line_item_field><id>15</id><code>lifChange</code><type>field</type><enable>true</enable><width>0</width><alignment>null</alignment><font>alignment:right;bold:false;underline:false;italic:false;size:10;font:Default Font;</font></line_item_field></line_item_field_list><has_notes>true</has_notes><notes_font>alignment:left;bold:false;underline:false;italic:false;size:10;font:Default Font;</notes_font><footer><footer1></footer1><footer2>Thank you for your business.</footer2><footer3></footer3><footer1_font>alignment:left;bold:false;underline:false;italic:false;size:8;font:Default Font;</footer1_font><footer2_font>alignment:center;bold:false;underline:false;italic:true;size:11;font:Default Font;</footer2_font><footer3_font>alignment:right;bold:false;underline:false;italic:false;size:8;font:Default Font;</footer3_font><footer_logo>NULL</footer_logo></footer><doct_layout>[header_logo]\n[blank]\n[header_company]\n[header_address]\n[blank]\n[header_field1]\n[header_field2]\n[blank]\n[doc_title]\n[blank]\n[customer_info]\n[blank]\n[line_item_header]\n[line|dot]\n[line_item]\n[line]\n[line_item_total]\n[blank]\n[notes]\n[blank]\n[footer_1]\n[footer_2]\n[footer_3]\n[blank]\n[footer_image]\n</doct_layout><label_list><label><id>1001</id><doc_name>inv</doc_name><code>docNumber</code><name>Invoice No.</name><rename>INVT#</rename></label><label><id>1002</id><doc_name>inv</doc_name><code>docDate</code><name>Date</name><rename>Date</rename></label><label><id>1003</id><doc_name>inv</doc_name><code>docSales</code><name>Sales</name><rename>Sales :</rename></label><label><id>1004</id><doc_name>inv</doc_name><code>docCustomer</code><name>Customer</name><rename>Customer :</rename></label><label><id>1005</id><doc_name>inv</doc_name><code>docAddress</code><name>Address</name><rename>Address :</rename></label><label><id>1006</id><doc_name>inv</doc_name><code>docTel</code><name>Tel</name><rename>Tel :</rename></label><label><id>1007</id><doc_name>inv</doc_name><code>docEmail</code><name>Email</name><rename>Email :</rename></label><label><id>1008</id><doc_name>inv</doc_name><code>docVat</code><name>VAT No.</name><rename>VAT No. :</rename></label><label><id>1009</id><doc_name>inv</doc_name><code>lifAutoNumber</code><name>No.</name><rename>#</rename></label><label><id>1010</id><doc_name>inv</doc_name><code>lifId</code><name>ID</name><rename>ID</rename></label><label><id>1011</id><doc_name>inv</doc_name><code>lifBrand</code><name>Brand</name><rename>Brand</rename></label><label><id>1012</id><doc_name>inv</doc_name><code>lifDescription</code><name>Item</name><rename>Item</rename></label><label><id>1013</id><doc_name>inv</doc_name><code>lifSpec</code><name>Spec</name><rename>Spec</rename></label><label><id>1014</id><doc_name>inv</doc_name><code>lifUnitPrice</code><name>Unit Price</name><rename>Price</rename></label><label><id>1015</id><doc_name>inv</doc_name><code>lifQty</code><name>Qty</name><rename>Qty</rename></label><label><id>1016</id><doc_name>inv</doc_name><code>lifLineTotal</code><name>Total</name><rename>Total</rename></label><label><id>1017</id><doc_name>inv</doc_name><code>lifSubTotal</code><name>Sub-Total</name><rename>Sub-Total</rename></label><label><id>1018</id><doc_name>inv</doc_name><code>lifDiscount</code><name>Discount</name><rename>Discount</rename></label><label><id>1019</id><doc_name>inv</doc_name><code>lifService</code><name>Service</name><rename>Service</rename></label><label><id>1020</id><doc_name>inv</doc_name><code>lifTax1</code><name>Tax</name><rename>Tax</rename></label><label><id>1021</id><doc_name>inv</doc_name><code>lifTax2</code><name>Tax 2</name><rename>Tax 2</rename></label><label><id>1022</id><doc_name>inv</doc_name><code>lifTotal</code><name>Grand Total</name><rename>Grand Total</rename></label><label><id>1023</id><doc_name>inv</doc_name><code>lifTendered</code><name>Tendered</name><rename>Paid Amount</rename></label><label><id>1024</id><doc_name>inv</doc_name><code>lifChange</code><name>Change</name><rename>Change</rename></label></label_list></doct>')");
            // Invoice layout components take ids 300 to 321, and their bracketed tokens match
            // those used in the doct_layout text of the XML above, such as [header_logo] and
            // [line|dot].
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(300,'INV','Header Logo','[header_logo]','CORE')");
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(301,'INV','Company Name','[header_company]','CORE')");
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(302,'INV','Company Address','[header_address]','CORE')");
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(303,'INV','Document Title','[doc_title]','CORE')");
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(304,'INV','Header Field Line 1','[header_field1]','CORE')");
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(305,'INV','Header Field Line 2','[header_field2]','CORE')");
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(306,'INV','Customer Info','[customer_info]','CORE')");
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(307,'INV','Line Item Header','[line_item_header]','CORE')");
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(308,'INV','Line Item','[line_item]','CORE')");
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(309,'INV','Line Item Total','[line_item_total]','CORE')");
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(310,'INV','Notes','[notes]','CORE')");
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(311,'INV','Footer 1','[footer_1]','CORE')");
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(312,'INV','Footer 2','[footer_2]','CORE')");
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(313,'INV','Footer 3','[footer_3]','CORE')");
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(314,'INV','Footer Image','[footer_image]','CORE')");
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(315,'INV','Blank','[blank]','')");
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(316,'INV','Solid Line','[line]','')");
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(317,'INV','Dashed Line','[line|dash]','')");
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(318,'INV','Dotted Line','[line|dot]','')");
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(319,'INV','Solid Double-Line','[double_line]','')");
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(320,'INV','Dashed Double-Line','[double_line|dash]','')");
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(321,'INV','Dotted Double-Line','[double_line|dot]','')");
            patcher.patches.put("103", patch1);

            patch1 = new ArrayList<String>();
            // Patch 104 gives every existing row DOC_SHOW 'true' through the column default, then
            // sets it to 'false' only for document 3, which patch 103 added.
            patch1.add("ALTER TABLE DOCUMENTATION ADD DOC_SHOW VARCHAR DEFAULT 'true'");
            patch1.add("UPDATE DOCUMENTATION SET DOC_SHOW = 'false' WHERE DOC_ID = 3");
            patcher.patches.put("104", patch1);

            patch1 = new ArrayList<String>();
            patch1.add("CREATE TABLE AF_KEY(AF_ID INTEGER, AF_KEY1 VARCHAR, AF_KEY2 VARCHAR)");
            patcher.patches.put("110", patch1);

            patch1 = new ArrayList<String>();
            patch1.add("ALTER TABLE ACCOUNT ADD ACT_DOC_TYPE VARCHAR DEFAULT 'ALL'");
            patcher.patches.put("120", patch1);

            // new number format option
            patch1 = new ArrayList<String>();
            patch1.add("INSERT INTO CONFIG VALUES('THOUSAND_SEPARATOR','true')");
            patcher.patches.put("121", patch1);

            // number reset count and option for sequential numbering
            patch1 = new ArrayList<String>();
            patch1.add("ALTER TABLE DOCUMENTATION ADD RESET_NUM_OPTION VARCHAR DEFAULT ''");
            // Rows that exist before patch 122 receive an empty reset option and -1 for both the
            // seed and the count.
            patch1.add("ALTER TABLE DOCUMENTATION ADD RESET_NUM_SEED INTEGER DEFAULT -1");
            patch1.add("ALTER TABLE DOCUMENTATION ADD RESET_NUM_COUNT INTEGER DEFAULT -1");
            patcher.patches.put("122", patch1);

            // make way for header field line 3
            patch1 = new ArrayList<String>();
            patch1.add("UPDATE LAYOUT_COMP SET LAC_ID = LAC_ID+1 WHERE LAC_ID > 105 AND LAC_DOC = 'REC'");
            patch1.add("UPDATE LAYOUT_COMP SET LAC_ID = LAC_ID+1 WHERE LAC_ID > 205 AND LAC_DOC = 'PKS'");
            patch1.add("UPDATE LAYOUT_COMP SET LAC_ID = LAC_ID+1 WHERE LAC_ID > 305 AND LAC_DOC = 'INV'");
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(106,'REC','Header Field Line 3','[header_field3]','CORE')");
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(206,'PKS','Header Field Line 3','[header_field3]','CORE')");
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(306,'INV','Header Field Line 3','[header_field3]','CORE')");
            patcher.patches.put("130", patch1);

            // QR Code
            patch1 = new ArrayList<String>();
            patch1.add("CREATE TABLE QRCODE (QR_ID INTEGER NOT NULL PRIMARY KEY, QR_TEXT VARCHAR DEFAULT '', QR_DEFAULT VARCHAR DEFAULT '')");
            patcher.patches.put("140", patch1);

            // QR Code layout components
            patch1 = new ArrayList<String>();
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(350,'REC','QRCode','[qrcode]','CORE')");
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(351,'INV','QRCode','[qrcode]','CORE')");
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(352,'PKS','QRCode','[qrcode]','CORE')");
            patcher.patches.put("141", patch1);

            // add total qty field
            patch1 = new ArrayList<String>();
            // EXECUTE150 is a marker, not SQL: the run loop matches it by suffix and calls
            // insertTotalQtyColumn instead of sending it to the database. Patches 223, 225, 226,
            // 230 and 231 use the same mechanism.
            patch1.add("EXECUTE150");
            patcher.patches.put("150", patch1);

            // note upgrade
            patch1 = new ArrayList<String>();
            // Patch 160 turns the boolean NOT_DEFAULT into a comma-delimited list of document
            // codes: 'TRUE' becomes all three codes wrapped in commas, and 'FALSE' becomes an
            // empty string.
            patch1.add("UPDATE NOTE SET NOT_DEFAULT = ',INV,REC,PKS,' WHERE NOT_DEFAULT = 'TRUE'");
            patch1.add("UPDATE NOTE SET NOT_DEFAULT = '' WHERE NOT_DEFAULT = 'FALSE'");
            patcher.patches.put("160", patch1);

            // new currency
            patch1 = new ArrayList<String>();
            patch1.add("INSERT INTO CURRENCY VALUES(32,'Bahrain','Dinar','BHD','FALSE','Dinar','Fils',3)");
            patch1.add("INSERT INTO CURRENCY VALUES(33,'Jordan','Dinar','JOD','FALSE','Dinar','Dirham',3)");
            patch1.add("INSERT INTO CURRENCY VALUES(34,'Kenya','Shilling','KSh','FALSE','Shilling','Cent',2)");
            patch1.add("INSERT INTO CURRENCY VALUES(35,'Kuwait','Dinar','KWD','FALSE','Dinar','Fils',3)");
            patch1.add("INSERT INTO CURRENCY VALUES(36,'Oman','Rial','OMR','FALSE','Rial','Baisa',3)");
            patch1.add("INSERT INTO CURRENCY VALUES(37,'Tunisia','Dinar','TND','FALSE','Dinar','Millime',3)");
            patcher.patches.put("221", patch1);

            // add remarks to customer
            patch1 = new ArrayList<String>();
            patch1.add("ALTER TABLE CUSTOMER ADD CUS_REMARKS VARCHAR DEFAULT ''");
            patcher.patches.put("222", patch1);

            // make way for new code line and add remarks field
            patch1 = new ArrayList<String>();
            patch1.add("EXECUTE223");
            patcher.patches.put("223", patch1);

            // add Amount in word component
            patch1 = new ArrayList<String>();
            // Patch 224 adds only the layout components for REC and INV; the matching label is
            // added by the EXECUTE225 marker of the next patch.
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(360,'REC','Amount in Words','[AMOUNT_IN_WORDS]','CORE')");
            patch1.add("INSERT INTO LAYOUT_COMP VALUES(361,'INV','Amount in Words','[AMOUNT_IN_WORDS]','CORE')");
            patcher.patches.put("224", patch1);

            // add amount in words label
            patch1 = new ArrayList<String>();
            patch1.add("EXECUTE225");
            patcher.patches.put("225", patch1);

            // add time field
            patch1 = new ArrayList<String>();
            patch1.add("EXECUTE226");
            patcher.patches.put("226", patch1);

            // new currency
            patch1 = new ArrayList<String>();
            patch1.add("INSERT INTO CURRENCY VALUES(38,'Bangladesh','Taka','BDT','FALSE','Taka','Paisa',0)");
            patcher.patches.put("227", patch1);

            // add unit
            patch1 = new ArrayList<String>();
            patch1.add("EXECUTE230");
            patcher.patches.put("230", patch1);

            // re-number invoice labels
            patch1 = new ArrayList<String>();
            patch1.add("EXECUTE231");
            patcher.patches.put("231", patch1);

            // alert print again options
            patch1 = new ArrayList<String>();
            // Patches 240 and 241 replace the 'true' and 'false' values seeded by patch 102 with
            // 'ALERT' and 'ALLOW'. Any other value is left as it is, so running them a second time
            // changes nothing further.
            patch1.add("UPDATE CONFIG SET CFG_VALUE = 'ALERT' WHERE CFG_NAME = 'ALERT_PRINT_AGAIN' AND CFG_VALUE = 'true'");
            patch1.add("UPDATE CONFIG SET CFG_VALUE = 'ALLOW' WHERE CFG_NAME = 'ALERT_PRINT_AGAIN' AND CFG_VALUE = 'false'");
            patcher.patches.put("240", patch1);

            // alert delete printed options
            patch1 = new ArrayList<String>();
            patch1.add("UPDATE CONFIG SET CFG_VALUE = 'ALERT' WHERE CFG_NAME = 'ALERT_DELETE_PRINTED' AND CFG_VALUE = 'true'");
            patch1.add("UPDATE CONFIG SET CFG_VALUE = 'ALLOW' WHERE CFG_NAME = 'ALERT_DELETE_PRINTED' AND CFG_VALUE = 'false'");
            patcher.patches.put("241", patch1);

            // The keys are copied out of the HashMap, whose iteration order is unspecified, so
            // that they can be sorted and the patches run in ascending version order.
            ArrayList<String> pats = new ArrayList<String>();
            Iterator<?> patIt = patcher.patches.keySet().iterator();
            while ( patIt.hasNext() ) {
                String so = (String)patIt.next();
                pats.add(so);
            }
            // The sort compares strings, which matches numeric order only while every key has the
            // same number of digits. All keys here have three, but a key "1000" would sort before
            // "110".
            Collections.sort(pats);
            patIt = pats.iterator();
            while ( patIt.hasNext() ) {
                String so = (String)patIt.next();
                // Keys parse to whole floats, for example "241" to 241.0, so the comparison with
                // the stored version works whether that was saved as "241" or "241.0".
                float vn = Float.parseFloat(so);
                // The comparison is strict, so the stored version itself is never run again.
                // Example: a stored "224.0" runs 225, 226, 227, 230, 231, 240 and 241, in that
                // order.
                if (version < vn) {
                    ArrayList<String> rs = (ArrayList<String>) patcher.patches.get(so);
                    System.out.println("Apply patch " + so);

                    // apply a list of SQL statements
                    Iterator<?> patchIt = rs.iterator();
                    while ( patchIt.hasNext() ) {
                        String sql = (String)patchIt.next();

                        // A marker whose suffix matches none of the six checks is skipped without
                        // error. Each helper calls AppUtil.openDatabase itself instead of using
                        // conn, commits there and only prints its exceptions. The loop therefore
                        // continues, and the version is still advanced past that patch.
                        if (sql.startsWith("EXECUTE")) {
                            if (sql.endsWith("150"))
                                insertTotalQtyColumn();
                            if (sql.endsWith("223"))
                                addRemarksField();
                            if (sql.endsWith("225"))
                                addAmountInWordsField();
                            if (sql.endsWith("226"))
                                addTimeField();
                            if (sql.endsWith("230"))
                                addUnitField();
                            if (sql.endsWith("231"))
                                renumberLineItems();
                        }else{
                            // Each plain statement is prepared, executed and closed in finally,
                            // then committed at once, so statements already run stay applied even
                            // if a later one in the same patch throws. An SQLException here leaves
                            // the loop and skips saving DB_PATCH, so the next start sees the old
                            // version and runs this patch again from its first statement.
                            PreparedStatement stat = conn.prepareStatement(sql);
                            try {
                                stat.executeUpdate();
                            } finally {
                                stat.close();
                            }
                            conn.commit();
                        }
                    }

                    // update patched version
                    if ( vn > appliedVersion )
                        appliedVersion = vn;
                }
            }

            // for each patched versions, update db-version to the highest version that was applied
            rsc.setValue(appliedVersion+"");
            // The value is written as float text, so a stored "224" becomes "241.0" after a full
            // run, or "224.0" if no patch was newer.
            rsc.save(conn);

            // The log shows one number when the text is unchanged and old/new otherwise. A stored
            // "241" with no newer patch still prints "DB-P:241/241.0" because of the float
            // formatting.
            if (key.equals(rsc.getValue()))
                System.out.println("DB-P:" + key);
            else
                System.out.println("DB-P:" + key + "/" + rsc.getValue());

            } finally {
                // The close comes after save, so the version update has already been passed to the
                // connection.
                conn.close();
            }
        } catch (AppException e) {
            e.printStackTrace();
        } catch (java.sql.SQLException e2) {
            e2.printStackTrace();
        }
    }

	// total qty....................................................................................
    private static void insertTotalQtyColumn(){
        // Handles patch 150 on the invoice and receipt layouts. Each gets a disabled lifTotalQty
        // field at line item id 8 and a Total Qty label at 1017, and every later entry moves up
        // one id. Both documents are saved before the single commit at the end.
        try{
            java.sql.Connection conn = AppUtil.openDatabase();

            // invoice
            DocumentLayout dl = DocumentLayout.loadDocument(conn, DocumentSequence.INVOICE_TYPE);
            dl.getLayout();
            ArrayList<ColumnDef> col = dl.getLineItemFields();
            ArrayList<ColumnDef> tcl = new ArrayList<>();

            // Rebuilds the list in its original order. Ids below 8 are kept as the same objects.
            // The entry with id 8 contributes twice: first as a clone turned into the new field,
            // keeping id 8, then as a clone with id 9. Later ids are cloned with id plus one. With
            // the invoice fields from patch 103, lifSubTotal moves from 8 to 9 and lifChange from
            // 15 to 16.
            for(int i=0; i<col.size(); i++){
                ColumnDef cd = (ColumnDef)col.get(i);
                if ( cd.getId()<8 )
                    tcl.add(cd);

                // If no entry has id 8, nothing is inserted and no id changes.
                if ( cd.getId()==8 ){
                    new ColumnDef();
                    // The new field is a clone of entry 8, so it inherits every property of that
                    // entry except the code, type and enable values set here.
                    ColumnDef rw = (ColumnDef) cd.clone();
                    rw.setCode("lifTotalQty");
                    rw.setType("field");
                    rw.setEnable("false");
                    tcl.add(rw);
                }
                if ( cd.getId()>=8 ){
                    ColumnDef ncd = (ColumnDef) cd.clone();
                    ncd.setId(ncd.getId() + 1);
                    tcl.add(ncd);
                }
            }

            // The rebuilt list replaces the old one on dl; nothing reaches the database until save
            // is called.
            dl.setLineItemFields(tcl);

            ArrayList<Label> llist = dl.getLabels();
            ArrayList<Label> tllist = new ArrayList<>();

            // Labels follow the same scheme, split at 1017. With patch 103's labels, Total Qty
            // takes 1017, Sub-Total moves to 1018 and Change moves from 1024 to 1025.
            for(int i=0; i<llist.size(); i++){
                Label ll = (Label)llist.get(i);
                if ( ll.getId()<1017 )
                    tllist.add(ll);

                if ( ll.getId()==1017 ){
                    new Label();
                    Label rw = (Label) ll.clone();
                    // setId(1017) keeps the id the clone already has. Code, name and rename are
                    // overwritten, while the doc name and every other property come from the
                    // cloned label.
                    rw.setId(1017);
                    rw.setCode("lifTotalQty");
                    rw.setName("Total Qty");
                    rw.setRename("Total Qty");
                    tllist.add(rw);
                }
                if ( ll.getId()>=1017 ){
                    Label ncd = (Label) ll.clone();
                    ncd.setId(ncd.getId() + 1);
                    tllist.add(ncd);
                }
            }

            dl.setLabels(tllist);
            dl.save(conn);

            // receipt
            dl = DocumentLayout.loadDocument(conn, DocumentSequence.RECEIPT_TYPE);
            dl.getLayout();
            col = dl.getLineItemFields();
            tcl = new ArrayList<>();

            for(int i=0; i<col.size(); i++){
                ColumnDef cd = (ColumnDef)col.get(i);
                if ( cd.getId()<8 )
                    tcl.add(cd);

                if ( cd.getId()==8 ){
                    new ColumnDef();
                    ColumnDef rw = (ColumnDef) cd.clone();
                    rw.setCode("lifTotalQty");
                    rw.setType("field");
                    rw.setEnable("false");
                    tcl.add(rw);
                }
                if ( cd.getId()>=8 ){
                    ColumnDef ncd = (ColumnDef) cd.clone();
                    ncd.setId(ncd.getId() + 1);
                    tcl.add(ncd);
                }
            }

            dl.setLineItemFields(tcl);

            llist = dl.getLabels();
            tllist = new ArrayList<>();

            for(int i=0; i<llist.size(); i++){
                Label ll = (Label)llist.get(i);
                if ( ll.getId()<1017 )
                    tllist.add(ll);

                if ( ll.getId()==1017 ){
                    new Label();
                    Label rw = (Label) ll.clone();
                    rw.setId(1017);
                    rw.setCode("lifTotalQty");
                    rw.setName("Total Qty");
                    rw.setRename("Total Qty");
                    tllist.add(rw);
                }
                if ( ll.getId()>=1017 ){
                    Label ncd = (Label) ll.clone();
                    ncd.setId(ncd.getId() + 1);
                    tllist.add(ncd);
                }
            }

            dl.setLabels(tllist);
            dl.save(conn);

            // One commit covers both saves. An exception before it, such as
            // CloneNotSupportedException from a clone, skips the commit and is only printed, so
            // applyPatches carries on and still records version 150.
            conn.commit();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        } catch (AppException e) {
            e.printStackTrace();
        } catch (java.sql.SQLException e2) {
            e2.printStackTrace();
        }
    }
	
	// customer remarks....................................................................................
    private static void addRemarksField(){
        // Handles patch 223 by inserting a docRemarks label into the receipt, packing slip and
        // invoice label lists. It goes at 1009 on the receipt and invoice and at 1010 on the
        // packing slip.
        try{
            java.sql.Connection conn = AppUtil.openDatabase();

            DocumentLayout dl = DocumentLayout.loadDocument(conn, DocumentSequence.RECEIPT_TYPE);
            dl.getLayout();
            ArrayList<Label> llist = dl.getLabels();
            ArrayList<Label> tllist = new ArrayList<>();

            // On the receipt, labels below 1009 stay as they are and a clone of 1009 becomes
            // Remarks with id 1009. Every label from 1009 up is then cloned one id higher, so 1009
            // becomes 1010, 1010 becomes 1011, and so on.
            for(int i=0; i<llist.size(); i++){
                Label ll = (Label)llist.get(i);
                if ( ll.getId()<1009 )
                    tllist.add(ll);

                if ( ll.getId()==1009 ){
                    new Label();
                    Label rw = (Label) ll.clone();
                    rw.setId(1009);
                    rw.setCode("docRemarks");
                    rw.setName("Remarks :");
                    rw.setRename("Remarks :");
                    tllist.add(rw);
                }
                if ( ll.getId()>=1009 ){
                    Label ncd = (Label) ll.clone();
                    ncd.setId(ncd.getId() + 1);
                    tllist.add(ncd);
                }
            }

            dl.setLabels(tllist);
            dl.save(conn);

            dl = DocumentLayout.loadDocument(conn, DocumentSequence.PACKING_SLIP_TYPE);
            dl.getLayout();
            llist = dl.getLabels();
            tllist = new ArrayList<>();

            // The packing slip is split at 1010, so its Remarks label lands one id later than on
            // the other two documents.
            for(int i=0; i<llist.size(); i++){
                Label ll = (Label)llist.get(i);
                if ( ll.getId()<1010 )
                    tllist.add(ll);

                if ( ll.getId()==1010 ){
                    new Label();
                    Label rw = (Label) ll.clone();
                    rw.setId(1010);
                    rw.setCode("docRemarks");
                    rw.setName("Remarks :");
                    rw.setRename("Remarks :");
                    tllist.add(rw);
                }
                if ( ll.getId()>=1010 ){
                    Label ncd = (Label) ll.clone();
                    ncd.setId(ncd.getId() + 1);
                    tllist.add(ncd);
                }
            }

            dl.setLabels(tllist);
            dl.save(conn);

            dl = DocumentLayout.loadDocument(conn, DocumentSequence.INVOICE_TYPE);
            dl.getLayout();
            llist = dl.getLabels();
            tllist = new ArrayList<>();

            for(int i=0; i<llist.size(); i++){
                Label ll = (Label)llist.get(i);
                if ( ll.getId()<1009 )
                    tllist.add(ll);

                if ( ll.getId()==1009 ){
                    new Label();
                    Label rw = (Label) ll.clone();
                    rw.setId(1009);
                    rw.setCode("docRemarks");
                    rw.setName("Remarks :");
                    rw.setRename("Remarks :");
                    tllist.add(rw);
                }
                if ( ll.getId()>=1010 ){
                    Label ncd = (Label) ll.clone();
                    ncd.setId(ncd.getId() + 1);
                    tllist.add(ncd);
                }
            }

            dl.setLabels(tllist);
            dl.save(conn);

            // The three saves share this one commit; an exception earlier in the method skips it.
            conn.commit();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        } catch (AppException e) {
            e.printStackTrace();
        } catch (java.sql.SQLException e2) {
            e2.printStackTrace();
        }
    }
	
	// amount in words....................................................................................
    private static void addAmountInWordsField(){
        // Handles patch 225 on the receipt and invoice. Labels from 1027 up are dropped and a new
        // docAmountInWords label with id 1027 is appended. Running it again therefore replaces the
        // 1027 label rather than duplicating it.
        try{
            java.sql.Connection conn = AppUtil.openDatabase();

            DocumentLayout dl = DocumentLayout.loadDocument(conn, DocumentSequence.RECEIPT_TYPE);
            dl.getLayout();
            ArrayList<Label> llist = dl.getLabels();
            ArrayList<Label> tllist = new ArrayList<>();

            for(int i=0; i<llist.size(); i++){
                Label ll = (Label)llist.get(i);
                if ( ll.getId()<1027 )
                    tllist.add(ll);
            }

            // The label is built from scratch rather than cloned, so only id, doc name, code, name
            // and rename are set; every other property keeps the Label constructor's defaults.
            Label nll = new Label();
            nll.setId(1027);
            nll.setDocName("rec");
            nll.setCode("docAmountInWords");
            nll.setName("Amount in Words :");
            nll.setRename("Amount in Words :");
            tllist.add(nll);

            dl.setLabels(tllist);
            dl.save(conn);

            // The invoice gets the same label with doc name "inv". The packing slip is left alone,
            // matching patch 224, which adds the component only for REC and INV.
            dl = DocumentLayout.loadDocument(conn, DocumentSequence.INVOICE_TYPE);
            dl.getLayout();
            llist = dl.getLabels();
            tllist = new ArrayList<>();

            for(int i=0; i<llist.size(); i++){
                Label ll = (Label)llist.get(i);
                if ( ll.getId()<1027 )
                    tllist.add(ll);
            }

            nll = new Label();
            nll.setId(1027);
            nll.setDocName("inv");
            nll.setCode("docAmountInWords");
            nll.setName("Amount in Words :");
            nll.setRename("Amount in Words :");
            tllist.add(nll);

            dl.setLabels(tllist);
            dl.save(conn);

            conn.commit();

        } catch (AppException e) {
            e.printStackTrace();
        } catch (java.sql.SQLException e2) {
            e2.printStackTrace();
        }
    }
	
	// time in label....................................................................................
    private static void addTimeField(){
        // Handles patch 226 by placing a docTime label directly before the label with id 1003 on
        // all three documents.
        try{
            java.sql.Connection conn = AppUtil.openDatabase();

            Label nll;

            DocumentLayout dl = DocumentLayout.loadDocument(conn, DocumentSequence.RECEIPT_TYPE);
            dl.getLayout();
            ArrayList<Label> llist = dl.getLabels();
            ArrayList<Label> tllist = new ArrayList<>();

            for(int i=0; i<llist.size(); i++){
                Label ll = (Label)llist.get(i);
                if ( ll.getId()<1003 )
                    tllist.add(ll);

                // The new label is added ahead of the existing 1003 entry, and existing labels
                // keep their ids, so the new label and the one after it both carry 1003. If no
                // label has id 1003, nothing is inserted.
                if ( ll.getId()==1003 ) {
                    nll = new Label();
                    nll.setId(1003);
                    nll.setDocName("rec");
                    nll.setCode("docTime");
                    nll.setName("Time :");
                    nll.setRename("Time :");
                    tllist.add(nll);
                }
                if ( ll.getId()>=1003 )
                    tllist.add(ll);
            }

            dl.setLabels(tllist);
            dl.save(conn);

            // The packing slip pass differs from the receipt pass only in the doc name "pks".
            dl = DocumentLayout.loadDocument(conn, DocumentSequence.PACKING_SLIP_TYPE);
            dl.getLayout();
            llist = dl.getLabels();
            tllist = new ArrayList<>();

            for(int i=0; i<llist.size(); i++){
                Label ll = (Label)llist.get(i);
                if ( ll.getId()<1003 )
                    tllist.add(ll);

                if ( ll.getId()==1003 ) {
                    nll = new Label();
                    nll.setId(1003);
                    nll.setDocName("pks");
                    nll.setCode("docTime");
                    nll.setName("Time :");
                    nll.setRename("Time :");
                    tllist.add(nll);
                }
                if ( ll.getId()>=1003 )
                    tllist.add(ll);
            }

            dl.setLabels(tllist);
            dl.save(conn);


            dl = DocumentLayout.loadDocument(conn, DocumentSequence.INVOICE_TYPE);
            dl.getLayout();
            llist = dl.getLabels();
            tllist = new ArrayList<>();

            for(int i=0; i<llist.size(); i++){
                Label ll = (Label)llist.get(i);
                if ( ll.getId()<1003 )
                    tllist.add(ll);

                if ( ll.getId()==1003 ) {
                    nll = new Label();
                    nll.setId(1003);
                    nll.setDocName("inv");
                    nll.setCode("docTime");
                    nll.setName("Time :");
                    nll.setRename("Time :");
                    tllist.add(nll);
                }
                if ( ll.getId()>=1003 )
                    tllist.add(ll);
            }

            dl.setLabels(tllist);
            dl.save(conn);

            // All three saves are committed together here.
            conn.commit();

        } catch (AppException e) {
            e.printStackTrace();
        } catch (java.sql.SQLException e2) {
            e2.printStackTrace();
        }
    }
	
	// unit....................................................................................
    private static void addUnitField(){
        // Handles patch 230 by inserting a disabled lifUnit column of width 0 before the column
        // with id 5 in all three documents, and a matching Unit label.
        try{
            java.sql.Connection conn = AppUtil.openDatabase();

            DocumentLayout dl = DocumentLayout.loadDocument(conn, DocumentSequence.INVOICE_TYPE);
            dl.getLayout();
            ArrayList<ColumnDef> col = dl.getLineItemFields();
            ArrayList<ColumnDef> tcl = new ArrayList<>();

            for(int i=0; i<col.size(); i++){
                ColumnDef cd = (ColumnDef)col.get(i);
                // With the invoice columns from patches 103 and 150, id 5 is lifUnitPrice. lifUnit
                // takes 5, lifUnitPrice moves to 6, lifQty to 7, and every later id rises by one.
                if ( cd.getId()<5 )
                    tcl.add(cd);

                if ( cd.getId() == 5 ){
                    new ColumnDef();
                    // The clone takes every other property of column 5; only code, enable and
                    // width are replaced, giving a disabled, zero-width column.
                    ColumnDef rw = (ColumnDef) cd.clone();
                    rw.setCode("lifUnit");
                    rw.setEnable("false");
                    rw.setWidth(0);
                    tcl.add(rw);
                }
                if ( cd.getId() >= 5 ){
                    ColumnDef ncd = (ColumnDef) cd.clone();
                    ncd.setId(ncd.getId() + 1);
                    tcl.add(ncd);
                }
            }

            dl.setLineItemFields(tcl);

            ArrayList<Label> llist = dl.getLabels();
            ArrayList<Label> tllist = new ArrayList<>();

            for(int i=0; i<llist.size(); i++){
                Label ll = (Label)llist.get(i);
                // Invoice and receipt labels are split at 1015.
                if ( ll.getId()<1015 )
                    tllist.add(ll);

                if ( ll.getId()==1015 ){
                    new Label();
                    Label rw = (Label) ll.clone();
                    rw.setId(1015);
                    rw.setCode("lifUnit");
                    rw.setName("Unit");
                    rw.setRename("Unit");
                    tllist.add(rw);
                }
                if ( ll.getId()>=1015 ){
                    Label ncd = (Label) ll.clone();
                    ncd.setId(ncd.getId() + 1);
                    tllist.add(ncd);
                }
            }

            dl.setLabels(tllist);
            dl.save(conn);

            dl = DocumentLayout.loadDocument(conn, DocumentSequence.RECEIPT_TYPE);
            dl.getLayout();
            col = dl.getLineItemFields();
            tcl = new ArrayList<>();

            for(int i=0; i<col.size(); i++){
                ColumnDef cd = (ColumnDef)col.get(i);
                if ( cd.getId()<5 )
                    tcl.add(cd);

                if ( cd.getId() == 5 ){
                    new ColumnDef();
                    ColumnDef rw = (ColumnDef) cd.clone();
                    rw.setCode("lifUnit");
                    rw.setEnable("false");
                    rw.setWidth(0);
                    tcl.add(rw);
                }
                if ( cd.getId() >= 5 ){
                    ColumnDef ncd = (ColumnDef) cd.clone();
                    ncd.setId(ncd.getId() + 1);
                    tcl.add(ncd);
                }
            }

            dl.setLineItemFields(tcl);

            llist = dl.getLabels();
            tllist = new ArrayList<>();

            for(int i=0; i<llist.size(); i++){
                Label ll = (Label)llist.get(i);
                if ( ll.getId()<1015 )
                    tllist.add(ll);

                if ( ll.getId()==1015 ){
                    new Label();
                    Label rw = (Label) ll.clone();
                    rw.setId(1015);
                    rw.setCode("lifUnit");
                    rw.setName("Unit");
                    rw.setRename("Unit");
                    tllist.add(rw);
                }
                if ( ll.getId()>=1015 ){
                    Label ncd = (Label) ll.clone();
                    ncd.setId(ncd.getId() + 1);
                    tllist.add(ncd);
                }
            }

            dl.setLabels(tllist);
            dl.save(conn);

            dl = DocumentLayout.loadDocument(conn, DocumentSequence.PACKING_SLIP_TYPE);
            dl.getLayout();
            col = dl.getLineItemFields();
            tcl = new ArrayList<>();

            for(int i=0; i<col.size(); i++){
                ColumnDef cd = (ColumnDef)col.get(i);
                if ( cd.getId()<5 )
                    tcl.add(cd);

                if ( cd.getId() == 5 ){
                    new ColumnDef();
                    ColumnDef rw = (ColumnDef) cd.clone();
                    rw.setCode("lifUnit");
                    rw.setEnable("false");
                    rw.setWidth(0);
                    tcl.add(rw);
                }
                if ( cd.getId() >= 5 ){
                    ColumnDef ncd = (ColumnDef) cd.clone();
                    ncd.setId(ncd.getId() + 1);
                    tcl.add(ncd);
                }
            }

            dl.setLineItemFields(tcl);

            llist = dl.getLabels();
            tllist = new ArrayList<>();

            // Packing slip labels are split at 1016 instead of 1015, so its Unit label gets id
            // 1016.
            for(int i=0; i<llist.size(); i++){
                Label ll = (Label)llist.get(i);
                if ( ll.getId()<1016 )
                    tllist.add(ll);

                if ( ll.getId()==1016 ){
                    new Label();
                    Label rw = (Label) ll.clone();
                    rw.setId(1016);
                    rw.setCode("lifUnit");
                    rw.setName("Unit");
                    rw.setRename("Unit");
                    tllist.add(rw);
                }
                if ( ll.getId()>=1016 ){
                    Label ncd = (Label) ll.clone();
                    ncd.setId(ncd.getId() + 1);
                    tllist.add(ncd);
                }
            }

            dl.setLabels(tllist);
            dl.save(conn);
            conn.commit();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        } catch (AppException e) {
            e.printStackTrace();
        } catch (java.sql.SQLException e2) {
            e2.printStackTrace();
        }
    }
	
	// re-number line items.................................................................................
    private static void renumberLineItems(){
        // Handles patch 231. lifAutoNumColExist records whether any invoice label has code
        // lifAutoNumber; lifId holds the list index of the lifId label, or -1 if there is none.
        boolean lifAutoNumColExist = false;
        int colId = 0, lifId = -1;

        try{
            java.sql.Connection conn = AppUtil.openDatabase();

            DocumentLayout dl = DocumentLayout.loadDocument(conn, DocumentSequence.INVOICE_TYPE);
            dl.getLayout();
            ArrayList<Label> llist = dl.getLabels();
            ArrayList<Label> tllist = new ArrayList<>();

            // This first pass only scans. If several labels carry code lifId, the last index wins.
            for(int i=0; i<llist.size(); i++){
                Label ll = (Label)llist.get(i);
                if ( ll.getCode().equalsIgnoreCase("lifAutoNumber") )
                    lifAutoNumColExist = true;
                if ( ll.getCode().equalsIgnoreCase("lifId") )
                    lifId = i;
            }

            // The second pass clones every label in list order and gives them consecutive ids
            // starting at 1001, so gaps or repeated ids left by earlier helpers disappear. colId
            // counts the labels emitted so far, including an inserted one.
            for(int i=0; i<llist.size(); i++){
                Label ll = (Label)llist.get(i);
                new Label();
                Label rw = (Label) ll.clone();
                colId++;
                rw.setId(1000+colId);
                tllist.add(rw);
                // insert the missing auto-number label just before the id label
                if ( lifAutoNumColExist==false && i==lifId-1 ) {
                    Label cd = new Label();
                    cd.setId(1000 + colId + 1);
                    cd.setDocName("inv");
                    cd.setCode("lifAutoNumber");
                    cd.setName("No.");
                    cd.setRename("#");
                    tllist.add(cd);
                    // The extra increment makes the next copied label continue after the inserted
                    // label's id.
                    ++colId;
                }
            }

            dl.setLabels(tllist);
            dl.save(conn);

            // Only the invoice layout is renumbered; receipt and packing slip labels keep their
            // ids.
            conn.commit();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        } catch (AppException e) {
            e.printStackTrace();
        } catch (java.sql.SQLException e2) {
            e2.printStackTrace();
        }
    }
}
