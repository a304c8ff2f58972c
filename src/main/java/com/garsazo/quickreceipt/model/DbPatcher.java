/*
 * Upgrades a stored database in place by applying numbered patches in ascending order.
 * applyPatches reads the DB_PATCH setting and builds a map from patch key to a list of entries. It
 * then sorts the keys and runs every patch whose number is above the stored one, on one
 * connection. Plain SQL entries are prepared, executed and committed one at a time, while EXECUTE
 * markers call static helpers. Each helper opens its own connection, loads the receipt, packing
 * slip or invoice template, rebuilds its line item fields or labels with shifted or renumbered
 * ids, then saves and commits. Later patches match ids and positions left by earlier ones, so the
 * order of patches matters.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.app.AppHelpers;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.ReceiptUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

/**
 * Holds the patch table and the running version for one upgrade run. The patches map is filled
 * inside applyPatches, not in a constructor. A second call on the same object puts the same keys
 * again, replacing the lists, and currentVersion is reset from the stored DB_PATCH value.
 */
public final class DbPatcher{

    /**
     * Maps a patch key, such as "101", to the list of statements for that patch. An entry may be
     * plain SQL or an "EXECUTEnnn" marker that runs a step written in Java.
     */
    private HashMap patches = new HashMap();
    /**
     * Highest patch number applied so far in this run. It is written back to DB_PATCH after each
     * patch and when the run finishes.
     */
    private float currentVersion = 0f;
    
    /**
     * Brings the database schema and the stored templates up to date. It runs, in ascending order,
     * every patch whose number is above the DB_PATCH value in the application settings, then
     * records the highest number it reached.
     */
    public final void applyPatches(){
        // cnn starts as null so the finally block can tell whether openDatabase got as far as
        // returning a connection. closeConnection skips a null connection.
        Connection cnn = null;
        try{
            // If openDatabase throws DatabaseException, the catch below prints it and returns. In
            // that case no patch runs and DB_PATCH is left untouched.
            cnn = AppHelpers.openDatabase();
            
            // The same key/value settings object is used to read DB_PATCH here and, through
            // setValue and save, to write the new number back after each patch and at the end of
            // the run.
            AppPaths patchCode = new AppPaths();
            patchCode.setKey("DB_PATCH");
            patchCode.load(cnn);
            // currentPatch keeps the text exactly as loaded, before any change. The log at the end
            // compares it with the saved text to decide between the short and the long form.
            String currentPatch = patchCode.getValue();
            float startVersion = 0f;
            // An empty DB_PATCH leaves startVersion at 0, so every patch in the table runs.
            if(!"".equals(patchCode.getValue())){
                // A stored "224.0" parses to 224.0, and a stored "224" parses to the same number.
                // Text that is not a number makes parseFloat throw NumberFormatException, which
                // none of the catch blocks here handle, so it leaves the method after finally has
                // closed the connection.
                startVersion = Float.parseFloat(patchCode.getValue());
            }    
            // currentVersion starts at the stored number. If no patch runs, the value written back
            // at the end is the same number, in float form.
            this.currentVersion = startVersion;
            
           
            
            // Which entries run depends only on startVersion and the sorted keys. Nothing here
            // checks the schema first, so an ALTER or INSERT that has already been done would be
            // executed again if DB_PATCH were set lower.
            ArrayList sql101 = new ArrayList();                     
             // The DEFAULT clause gives every existing customer row an empty notes value, so code
             // reading CUS_NOTES does not meet a missing value on older rows.
             sql101.add("ALTER TABLE CUSTOMER ADD CUS_NOTES VARCHAR DEFAULT ''");
             patches.put("101", sql101);

            //Add ALERT PRINT & ALERT DELETE configs
             ArrayList sql102 = new ArrayList();                     
             // CONFIG rows are inserted by position as a name and a value. Patches 240 and 241
             // later turn these two 'false' values into 'ALLOW', so readers of these settings see
             // different values depending on how far the patches have run.
             sql102.add("INSERT INTO CONFIG VALUES('ALERT_DELETE_PRINTED','false')");
             sql102.add("INSERT INTO CONFIG VALUES('ALERT_PRINT_AGAIN','false')");
             patches.put("102", sql102);

             //Add INV doc
             ArrayList sql103 = new ArrayList();                     
             // The invoice document is given DOC_ID 3. Patch 104 hides it by that id.
             sql103.add("INSERT INTO DOCUMENTATION VALUES(3,'Sales Invoice','Sales Invoice','inv',1,1,'INV{YY}{M}-000#','')");
             // This seed template numbers line item fields 0 to 15 and labels 1001 to 1024. The
             // code steps further down insert new entries by matching these ids and positions, so
             // the numbering here sets the starting point for them.
             sql103.add("INSERT INTO DOCT VALUES(3,'INV','<doct><doct_name>INV</doct_name><paper><paper_width>80</paper_width><left_margin>5</left_margin><right_margin>5</right_margin></paper><header><today>2021-03-12 15:52:57.652</today><data_path>C:/ProgramData/QuickReceipt</data_path><logo>NULL</logo><company_name>Sample Company</company_name><address></address><company_name_font>alignment:center;bold:true;underline:false;italic:false;size:13;font:Default Font;</company_name_font><address_font>alignment:center;bold:false;underline:false;italic:false;size:10;font:Default Font;</address_font><doc_title>Sales Invoice</doc_title><doc_title_font>alignment:center;bold:false;underline:false;italic:false;size:10;font:Default Font;</doc_title_font></header><header_field_list><header_field><field_id>0</field_id><field_left>{date}</field_left><field_center></field_center><field_right>{sales}</field_right><field_font>alignment:left;bold:false;underline:false;italic:false;size:10;font:Default Font;</field_font></header_field><header_field><field_id>0</field_id><field_left></field_left><field_center>{docnumber}</field_center><field_right></field_right><field_font>alignment:left;bold:false;underline:false;italic:true;size:10;font:Default Font;</field_font></header_field></header_field_list><has_customer_info>true</has_customer_info><has_customer_addr>true</has_customer_addr><has_customer_tel>true</has_customer_tel><has_customer_email>true</has_customer_email><has_customer_vat>true</has_customer_vat><customer_info_font>alignment:left;bold:false;underline:false;italic:false;size:9;font:Default Font;</customer_info_font><line_item_field_list><line_item_field><id>0</id><code>lifAutoNumber</code><type>column</type><enable>false</enable><width>0</width><alignment>left</alignment><font>alignment:left;bold:false;underline:false;italic:false;size:8;font:Default Font;</font></line_item_field><line_item_field><id>1</id><code>lifId</code><type>column</type><enable>false</enable><width>0</width><alignment>left</alignment><font>alignment:left;bold:false;underline:false;italic:false;size:8;font:Default Font;</font></line_item_field><line_item_field><id>2</id><code>lifBrand</code><type>column</type><enable>false</enable><width>0</width><alignment>left</alignment><font>alignment:left;bold:false;underline:false;italic:false;size:8;font:Default Font;</font></line_item_field><line_item_field><id>3</id><code>lifDescription</code><type>column</type><enable>fixed</enable><width>35</width><alignment>left</alignment><font>alignment:left;bold:false;underline:false;italic:false;size:8;font:Default Font;</font></line_item_field><line_item_field><id>4</id><code>lifSpec</code><type>column</type><enable>false</enable><width>0</width><alignment>left</alignment><font>alignment:left;bold:false;underline:false;italic:false;size:8;font:Default Font;</font></line_item_field><line_item_field><id>5</id><code>lifUnitPrice</code><type>column</type><enable>true</enable><width>12</width><alignment>right</alignment><font>alignment:left;bold:false;underline:false;italic:false;size:8;font:Default Font;</font></line_item_field><line_item_field><id>6</id><code>lifQty</code><type>column</type><enable>true</enable><width>8</width><alignment>right</alignment><font>alignment:left;bold:false;underline:false;italic:false;size:8;font:Default Font;</font></line_item_field><line_item_field><id>7</id><code>lifLineTotal</code><type>column</type><enable>fixed</enable><width>15</width><alignment>right</alignment><font>alignment:left;bold:false;underline:false;italic:false;size:8;font:Default Font;</font></line_item_field><line_item_field><id>8</id><code>lifSubTotal</code><type>field</type><enable>true</enable><width>0</width><alignment>null</alignment><font>alignment:right;bold:false;underline:false;italic:false;size:10;font:Default Font;</font></line_item_field><line_item_field><id>9</id><code>lifDiscount</code><type>field</type><enable>true</enable><width>0</width><alignment>null</alignment><font>alignment:right;bold:false;underline:false;italic:false;size:10;font:Default Font;</font></line_item_field><line_item_field><id>10</id><code>lifService</code><type>field</type><enable>true</enable><width>0</width><alignment>null</alignment><font>alignment:right;bold:false;underline:false;italic:false;size:10;font:Default Font;</font></line_item_field><line_item_field><id>11</id><code>lifTax1</code><type>field</type><enable>true</enable><width>0</width><alignment>null</alignment><font>alignment:right;bold:false;underline:false;italic:false;size:10;font:Default Font;</font></line_item_field><line_item_field><id>12</id><code>lifTax2</code><type>field</type><enable>true</enable><width>0</width><alignment>null</alignment><font>alignment:right;bold:false;underline:false;italic:false;size:10;font:Default Font;</font></line_item_field><line_item_field><id>13</id><code>lifTotal</code><type>field</type><enable>true</enable><width>0</width><alignment>null</alignment><font>alignment:right;bold:false;underline:false;italic:false;size:10;font:Default Font;</font></line_item_field><line_item_field><id>14</id><code>lifTendered</code><type>field</type><enable>true</enable><width>0</width><alignment>null</alignment><font>alignment:right;bold:false;underline:false;italic:false;size:10;font:Default Font;</font></line_item_field><line_item_field><id>15</id><code>lifChange</code><type>field</type><enable>true</enable><width>0</width><alignment>null</alignment><font>alignment:right;bold:false;underline:false;italic:false;size:10;font:Default Font;</font></line_item_field></line_item_field_list><has_notes>true</has_notes><notes_font>alignment:left;bold:false;underline:false;italic:false;size:10;font:Default Font;</notes_font><footer><footer1></footer1><footer2>Thank you for your business.</footer2><footer3></footer3><footer1_font>alignment:left;bold:false;underline:false;italic:false;size:8;font:Default Font;</footer1_font><footer2_font>alignment:center;bold:false;underline:false;italic:true;size:11;font:Default Font;</footer2_font><footer3_font>alignment:right;bold:false;underline:false;italic:false;size:8;font:Default Font;</footer3_font><footer_logo>NULL</footer_logo></footer><doct_layout>[header_logo]\n[blank]\n[header_company]\n[header_address]\n[blank]\n[header_field1]\n[header_field2]\n[blank]\n[doc_title]\n[blank]\n[customer_info]\n[blank]\n[line_item_header]\n[line|dot]\n[line_item]\n[line]\n[line_item_total]\n[blank]\n[notes]\n[blank]\n[footer_1]\n[footer_2]\n[footer_3]\n[blank]\n[footer_image]\n</doct_layout><label_list><label><id>1001</id><doc_name>inv</doc_name><code>docNumber</code><name>Invoice No.</name><rename>INVT#</rename></label><label><id>1002</id><doc_name>inv</doc_name><code>docDate</code><name>Date</name><rename>Date</rename></label><label><id>1003</id><doc_name>inv</doc_name><code>docSales</code><name>Sales</name><rename>Sales :</rename></label><label><id>1004</id><doc_name>inv</doc_name><code>docCustomer</code><name>Customer</name><rename>Customer :</rename></label><label><id>1005</id><doc_name>inv</doc_name><code>docAddress</code><name>Address</name><rename>Address :</rename></label><label><id>1006</id><doc_name>inv</doc_name><code>docTel</code><name>Tel</name><rename>Tel :</rename></label><label><id>1007</id><doc_name>inv</doc_name><code>docEmail</code><name>Email</name><rename>Email :</rename></label><label><id>1008</id><doc_name>inv</doc_name><code>docVat</code><name>VAT No.</name><rename>VAT No. :</rename></label><label><id>1009</id><doc_name>inv</doc_name><code>lifAutoNumber</code><name>No.</name><rename>#</rename></label><label><id>1010</id><doc_name>inv</doc_name><code>lifId</code><name>ID</name><rename>ID</rename></label><label><id>1011</id><doc_name>inv</doc_name><code>lifBrand</code><name>Brand</name><rename>Brand</rename></label><label><id>1012</id><doc_name>inv</doc_name><code>lifDescription</code><name>Item</name><rename>Item</rename></label><label><id>1013</id><doc_name>inv</doc_name><code>lifSpec</code><name>Spec</name><rename>Spec</rename></label><label><id>1014</id><doc_name>inv</doc_name><code>lifUnitPrice</code><name>Unit Price</name><rename>Price</rename></label><label><id>1015</id><doc_name>inv</doc_name><code>lifQty</code><name>Qty</name><rename>Qty</rename></label><label><id>1016</id><doc_name>inv</doc_name><code>lifLineTotal</code><name>Total</name><rename>Total</rename></label><label><id>1017</id><doc_name>inv</doc_name><code>lifSubTotal</code><name>Sub-Total</name><rename>Sub-Total</rename></label><label><id>1018</id><doc_name>inv</doc_name><code>lifDiscount</code><name>Discount</name><rename>Discount</rename></label><label><id>1019</id><doc_name>inv</doc_name><code>lifService</code><name>Service</name><rename>Service</rename></label><label><id>1020</id><doc_name>inv</doc_name><code>lifTax1</code><name>Tax</name><rename>Tax</rename></label><label><id>1021</id><doc_name>inv</doc_name><code>lifTax2</code><name>Tax 2</name><rename>Tax 2</rename></label><label><id>1022</id><doc_name>inv</doc_name><code>lifTotal</code><name>Grand Total</name><rename>Grand Total</rename></label><label><id>1023</id><doc_name>inv</doc_name><code>lifTendered</code><name>Tendered</name><rename>Paid Amount</rename></label><label><id>1024</id><doc_name>inv</doc_name><code>lifChange</code><name>Change</name><rename>Change</rename></label></label_list></doct>')");
             // The invoice layout components take ids 300 to 321, each pairing a display name with
             // a token used in the doct_layout text of the seed template, such as [header_logo].
             // Patch 130 and patch 265 later move these ids by matching LAC_DOC 'INV' together
             // with id thresholds, so these numbers are where those thresholds start from.
             sql103.add("INSERT INTO LAYOUT_COMP VALUES(300,'INV','Header Logo','[header_logo]','CORE')");
             sql103.add("INSERT INTO LAYOUT_COMP VALUES(301,'INV','Company Name','[header_company]','CORE')");
             sql103.add("INSERT INTO LAYOUT_COMP VALUES(302,'INV','Company Address','[header_address]','CORE')");
             sql103.add("INSERT INTO LAYOUT_COMP VALUES(303,'INV','Document Title','[doc_title]','CORE')");
             sql103.add("INSERT INTO LAYOUT_COMP VALUES(304,'INV','Header Field Line 1','[header_field1]','CORE')");
             sql103.add("INSERT INTO LAYOUT_COMP VALUES(305,'INV','Header Field Line 2','[header_field2]','CORE')");
             sql103.add("INSERT INTO LAYOUT_COMP VALUES(306,'INV','Customer Info','[customer_info]','CORE')");
             sql103.add("INSERT INTO LAYOUT_COMP VALUES(307,'INV','Line Item Header','[line_item_header]','CORE')");
             sql103.add("INSERT INTO LAYOUT_COMP VALUES(308,'INV','Line Item','[line_item]','CORE')");
             sql103.add("INSERT INTO LAYOUT_COMP VALUES(309,'INV','Line Item Total','[line_item_total]','CORE')");
             sql103.add("INSERT INTO LAYOUT_COMP VALUES(310,'INV','Notes','[notes]','CORE')");
             sql103.add("INSERT INTO LAYOUT_COMP VALUES(311,'INV','Footer 1','[footer_1]','CORE')");
             sql103.add("INSERT INTO LAYOUT_COMP VALUES(312,'INV','Footer 2','[footer_2]','CORE')");
             sql103.add("INSERT INTO LAYOUT_COMP VALUES(313,'INV','Footer 3','[footer_3]','CORE')");
             sql103.add("INSERT INTO LAYOUT_COMP VALUES(314,'INV','Footer Image','[footer_image]','CORE')");
             // Rows inserted with an empty type are relabelled 'SUPPORT' by patch 265.
             sql103.add("INSERT INTO LAYOUT_COMP VALUES(315,'INV','Blank','[blank]','')");
             // Line rows use a [line|style] token. The dotted line row carries the same [line|dot]
             // token that the seed layout places after the line item header.
             sql103.add("INSERT INTO LAYOUT_COMP VALUES(316,'INV','Solid Line','[line]','')");
             sql103.add("INSERT INTO LAYOUT_COMP VALUES(317,'INV','Dashed Line','[line|dash]','')");
             sql103.add("INSERT INTO LAYOUT_COMP VALUES(318,'INV','Dotted Line','[line|dot]','')");
             sql103.add("INSERT INTO LAYOUT_COMP VALUES(319,'INV','Solid Double-Line','[double_line]','')");
             sql103.add("INSERT INTO LAYOUT_COMP VALUES(320,'INV','Dashed Double-Line','[double_line|dash]','')");
             sql103.add("INSERT INTO LAYOUT_COMP VALUES(321,'INV','Dotted Double-Line','[double_line|dot]','')");
             // All statements of one patch live in a single list and run in the order they were
             // added. Nothing is shared between lists except the database state they change.
             patches.put("103", sql103);

             //Append Add SHOW Column to DOCUMENTATION
             ArrayList sql104 = new ArrayList();
             // The column has to exist before the UPDATE below can set it. Every existing document
             // defaults to 'true', and only DOC_ID 3 is switched off.
             sql104.add("ALTER TABLE DOCUMENTATION ADD DOC_SHOW VARCHAR DEFAULT 'true'");
             sql104.add("UPDATE DOCUMENTATION SET DOC_SHOW = 'false' WHERE DOC_ID = 3");
             patches.put("104", sql104);

             ArrayList sql110 = new ArrayList();
             // AF_KEY is created with no key or constraint, so the table itself accepts several
             // rows with the same AF_ID.
             sql110.add("CREATE TABLE AF_KEY(AF_ID INTEGER, AF_KEY1 VARCHAR, AF_KEY2 VARCHAR)");
             patches.put("110", sql110);
             
             ArrayList sql120 = new ArrayList();
             // Existing accounts receive 'ALL' as their document type through the column default.
             // New rows get it too unless a value is given.
             sql120.add("ALTER TABLE ACCOUNT ADD ACT_DOC_TYPE VARCHAR DEFAULT 'ALL'");
             patches.put("120", sql120);

             ArrayList sql121 = new ArrayList();
             // Existing installations get the thousand separator switched on, because the row is
             // inserted with the value 'true'.
             sql121.add("INSERT INTO CONFIG VALUES('THOUSAND_SEPARATOR','true')");
             patches.put("121", sql121);

             ArrayList sql122 = new ArrayList();
             // Existing documents receive an empty option and -1 for both seed and count through
             // the column defaults. The three columns are added one by one, so a failure on the
             // second leaves the first in place, and the whole patch is tried again on the next
             // start.
             sql122.add("ALTER TABLE DOCUMENTATION ADD RESET_NUM_OPTION VARCHAR DEFAULT ''");
             sql122.add("ALTER TABLE DOCUMENTATION ADD RESET_NUM_SEED INTEGER DEFAULT -1");
             sql122.add("ALTER TABLE DOCUMENTATION ADD RESET_NUM_COUNT INTEGER DEFAULT -1");
             patches.put("122", sql122);

             ArrayList sql130 = new ArrayList();
             // These three updates must run before the inserts. Otherwise ids 106, 206 and 306
             // would still belong to the existing rows. For example, INV 306 'Customer Info' moves
             // to 307, which frees 306 for 'Header Field Line 3'.
             sql130.add("UPDATE LAYOUT_COMP SET LAC_ID = LAC_ID+1 WHERE LAC_ID > 105 AND LAC_DOC = 'REC'");
             // Each shift is limited by LAC_DOC, so a PKS or INV row whose id happens to exceed
             // 105 is not moved by the REC update, and the same holds for the other two.
             sql130.add("UPDATE LAYOUT_COMP SET LAC_ID = LAC_ID+1 WHERE LAC_ID > 205 AND LAC_DOC = 'PKS'");
             sql130.add("UPDATE LAYOUT_COMP SET LAC_ID = LAC_ID+1 WHERE LAC_ID > 305 AND LAC_DOC = 'INV'");
             sql130.add("INSERT INTO LAYOUT_COMP VALUES(106,'REC','Header Field Line 3','[header_field3]','CORE')");
             sql130.add("INSERT INTO LAYOUT_COMP VALUES(206,'PKS','Header Field Line 3','[header_field3]','CORE')");
             sql130.add("INSERT INTO LAYOUT_COMP VALUES(306,'INV','Header Field Line 3','[header_field3]','CORE')");
             patches.put("130", sql130);

             ArrayList sql140 = new ArrayList();
             // QR_ID is a NOT NULL primary key, so inserting the same QR_ID twice fails. Text and
             // default both start as empty strings.
             sql140.add("CREATE TABLE QRCODE (QR_ID INTEGER NOT NULL PRIMARY KEY, QR_TEXT VARCHAR DEFAULT '', QR_DEFAULT VARCHAR DEFAULT '')");
             patches.put("140", sql140);

             ArrayList sql141 = new ArrayList();
             // The QRCode components take 350 to 352, one per document. Patch 265 later moves
             // them: REC 350 becomes 1350 and then 1353, PKS 352 becomes 2352 and then 2355, and
             // INV 351 becomes 3351 and then 3354.
             sql141.add("INSERT INTO LAYOUT_COMP VALUES(350,'REC','QRCode','[qrcode]','CORE')");
             sql141.add("INSERT INTO LAYOUT_COMP VALUES(351,'INV','QRCode','[qrcode]','CORE')");
             sql141.add("INSERT INTO LAYOUT_COMP VALUES(352,'PKS','QRCode','[qrcode]','CORE')");
             patches.put("141", sql141);

             ArrayList sql150 = new ArrayList();
             // The marker is dispatched in applyPatches to addTotalQtyField. The other EXECUTE
             // markers map to their helpers the same way.
             sql150.add("EXECUTE150");
             patches.put("150", sql150);

             ArrayList sql160 = new ArrayList();
             // Default notes change from a TRUE/FALSE flag to a list of document codes with a
             // comma on both sides. Notes with any other value are left as they are.
             sql160.add("UPDATE NOTE SET NOT_DEFAULT = ',INV,REC,PKS,' WHERE NOT_DEFAULT = 'TRUE'");
             sql160.add("UPDATE NOTE SET NOT_DEFAULT = '' WHERE NOT_DEFAULT = 'FALSE'");
             patches.put("160", sql160);

             ArrayList sql221 = new ArrayList();
             // Currency ids continue from 32 to 37 here and 38 in patch 227. Each row is inserted
             // by position, so the column order of CURRENCY has to match this value order.
             sql221.add("INSERT INTO CURRENCY VALUES(32,'Bahrain','Dinar','BHD','FALSE','Dinar','Fils',3)");
             sql221.add("INSERT INTO CURRENCY VALUES(33,'Jordan','Dinar','JOD','FALSE','Dinar','Dirham',3)");
             sql221.add("INSERT INTO CURRENCY VALUES(34,'Kenya','Shilling','KSh','FALSE','Shilling','Cent',2)");
             sql221.add("INSERT INTO CURRENCY VALUES(35,'Kuwait','Dinar','KWD','FALSE','Dinar','Fils',3)");
             sql221.add("INSERT INTO CURRENCY VALUES(36,'Oman','Rial','OMR','FALSE','Rial','Baisa',3)");
             sql221.add("INSERT INTO CURRENCY VALUES(37,'Tunisia','Dinar','TND','FALSE','Dinar','Millime',3)");
             patches.put("221", sql221);

             ArrayList sql222 = new ArrayList();
             // CUS_REMARKS is added with an empty default. Patch 223 then adds a docRemarks label
             // to the templates.
             sql222.add("ALTER TABLE CUSTOMER ADD CUS_REMARKS VARCHAR DEFAULT ''");
             patches.put("222", sql222);

             ArrayList sql223 = new ArrayList();
             // The Java step for 223 runs at its place in the sorted order, after the plain SQL of
             // 222 and before the inserts of 224.
             sql223.add("EXECUTE223");
             patches.put("223", sql223);

             ArrayList sql224 = new ArrayList();
             // Amount-in-words components are added only for REC and INV. That matches
             // addAmountInWordsField, which edits only the receipt and invoice templates.
             sql224.add("INSERT INTO LAYOUT_COMP VALUES(360,'REC','Amount in Words','[AMOUNT_IN_WORDS]','CORE')");
             sql224.add("INSERT INTO LAYOUT_COMP VALUES(361,'INV','Amount in Words','[AMOUNT_IN_WORDS]','CORE')");
             patches.put("224", sql224);

             ArrayList sql225 = new ArrayList();
             // Patch 225 is a Java step: it sets the docAmountInWords label in the receipt and
             // invoice templates.
             sql225.add("EXECUTE225");
             patches.put("225", sql225);
             
             ArrayList sql226 = new ArrayList();
             // Patch 226 inserts docTime without renumbering, so after it each template holds two
             // labels with id 1003 until a later step renumbers by position.
             sql226.add("EXECUTE226");
             patches.put("226", sql226);

             ArrayList sql227 = new ArrayList();
             // One more currency row, with id 38, is added on its own in patch 227.
             sql227.add("INSERT INTO CURRENCY VALUES(38,'Bangladesh','Taka','BDT','FALSE','Taka','Paisa',0)");
             patches.put("227", sql227);

             ArrayList sql230 = new ArrayList();
             // addUnitField matches label ids exactly, such as 1015, so the result depends on the
             // ids left by patches 150, 223 and 226 before it.
             sql230.add("EXECUTE230");
             patches.put("230", sql230);

             ArrayList sql231 = new ArrayList();
             // addAutoNumberField renumbers the invoice labels from 1001 by position, which also
             // removes the duplicate 1003 left in the invoice by patch 226.
             sql231.add("EXECUTE231");
             patches.put("231", sql231);

             ArrayList sql240 = new ArrayList();
             // The old boolean values are mapped to ALERT/ALLOW. A row holding any other value is
             // not touched, and neither are rows whose name does not match.
             sql240.add("UPDATE CONFIG SET CFG_VALUE = 'ALERT' WHERE CFG_NAME = 'ALERT_PRINT_AGAIN' AND CFG_VALUE = 'true'");
             sql240.add("UPDATE CONFIG SET CFG_VALUE = 'ALLOW' WHERE CFG_NAME = 'ALERT_PRINT_AGAIN' AND CFG_VALUE = 'false'");
             patches.put("240", sql240);
             
             ArrayList sql241 = new ArrayList();
             // Same mapping as patch 240, applied to the ALERT_DELETE_PRINTED row.
             sql241.add("UPDATE CONFIG SET CFG_VALUE = 'ALERT' WHERE CFG_NAME = 'ALERT_DELETE_PRINTED' AND CFG_VALUE = 'true'");
             sql241.add("UPDATE CONFIG SET CFG_VALUE = 'ALLOW' WHERE CFG_NAME = 'ALERT_DELETE_PRINTED' AND CFG_VALUE = 'false'");
             patches.put("241", sql241);
             
             ArrayList sql250 = new ArrayList();
             // Patches 250, 251 and 252 insert docPrintDateTime into the receipt, packing slip and
             // invoice templates in turn. Each one reloads the template, so it sees the result of
             // every earlier step.
             sql250.add("EXECUTE250");
             patches.put("250", sql250);

             ArrayList sql251 = new ArrayList();
             sql251.add("EXECUTE251");
             patches.put("251", sql251);

             ArrayList sql252 = new ArrayList();
             sql252.add("EXECUTE252");
             patches.put("252", sql252);

             ArrayList sql253 = new ArrayList();
             // Patch 253 reorders the Date and Time labels on the packing slip only, after patch
             // 251 has already renumbered that template.
             sql253.add("EXECUTE253");
             patches.put("253", sql253);

             ArrayList sql260 = new ArrayList();
             // Patch 260 edits the layout text and the labels of all three templates. It runs
             // before the column rename of 261.
             sql260.add("EXECUTE260");
             patches.put("260", sql260);

             ArrayList sql261 = new ArrayList();
             // Patch 262, further down, shifts the stored customer column indexes after this
             // rename.
             sql261.add("ALTER TABLE CUSTOMER ALTER COLUMN CUS_INPUT_ID RENAME TO CUS_CUSTOMER_ID");
             patches.put("261",sql261);

             ArrayList sql262 = new ArrayList();
             // Plain SQL and Java steps run in one sorted sequence. The settings shift in 262
             // therefore happens only if the rename in 261 executed without throwing, because an
             // SQLException ends the whole loop.
             sql262.add("EXECUTE262");
             patches.put("262",sql262);

             ArrayList sql263 = new ArrayList();
             // The link table has no key, so nothing in the table stops the same customer and
             // category pair from being stored twice.
             sql263.add("CREATE TABLE CUSTOMER_CATEGORY(CC_CUS_ID INTEGER, CC_CAT_ID INTEGER)");
             // Each customer's single CAT_ID is copied into the new link table. Rows with CAT_ID
             // -1 are skipped.
             sql263.add("INSERT INTO CUSTOMER_CATEGORY (CC_CUS_ID, CC_CAT_ID) SELECT CUS_ID, CAT_ID FROM CUSTOMER WHERE CAT_ID !=-1");
             patches.put("263",sql263);

             ArrayList sql264 = new ArrayList();
             // ITEM_CATEGORY is created the same way as CUSTOMER_CATEGORY, with no key on either
             // column.
             sql264.add("CREATE TABLE ITEM_CATEGORY(IC_ITM_ID INTEGER, IC_CAT_ID INTEGER)");
             // Items are copied in the same way, but here the value that is skipped is CAT_ID 0,
             // not -1.
             sql264.add("INSERT INTO ITEM_CATEGORY (IC_ITM_ID, IC_CAT_ID) SELECT ITM_ID, CAT_ID FROM ITEM WHERE CAT_ID !=0");
             patches.put("264",sql264);

             ArrayList sql265 = new ArrayList();
             // Rows with an empty type, such as the line and blank rows, become 'SUPPORT' before
             // any ids are changed.
             sql265.add("UPDATE LAYOUT_COMP SET LAC_TYPE = 'SUPPORT' WHERE LAC_TYPE = ''");
             // Each document type is moved into its own block of a thousand ids. The thresholds in
             // the next three updates assume this new numbering.
             sql265.add("UPDATE LAYOUT_COMP SET LAC_ID = LAC_ID + 1000 WHERE LAC_DOC = 'REC'");
             sql265.add("UPDATE LAYOUT_COMP SET LAC_ID = LAC_ID + 2000 WHERE LAC_DOC = 'PKS'");
             sql265.add("UPDATE LAYOUT_COMP SET LAC_ID = LAC_ID + 3000 WHERE LAC_DOC = 'INV'");

             // Ids above 1119, 2219 and 3319 move up by 3, which frees 1120 to 1122, 2220 to 2222
             // and 3320 to 3322 for the three new line styles. For example, 1120 becomes 1123.
             sql265.add("UPDATE LAYOUT_COMP SET LAC_ID = LAC_ID + 3 WHERE LAC_ID > 1119 AND LAC_DOC = 'REC'");
             sql265.add("UPDATE LAYOUT_COMP SET LAC_ID = LAC_ID + 3 WHERE LAC_ID > 2219 AND LAC_DOC = 'PKS'");
             sql265.add("UPDATE LAYOUT_COMP SET LAC_ID = LAC_ID + 3 WHERE LAC_ID > 3319 AND LAC_DOC = 'INV'");

             // The inserts come after the shifts. In the other order they would collide with rows
             // still holding 1120 to 1122, or be moved up by three themselves.
             sql265.add("INSERT INTO LAYOUT_COMP VALUES(1120,'REC','Asterisk Line','[line|asterisk]','SUPPORT')");
             sql265.add("INSERT INTO LAYOUT_COMP VALUES(1121,'REC','Up Arrow Line','[line|uparrow]','SUPPORT')");
             sql265.add("INSERT INTO LAYOUT_COMP VALUES(1122,'REC','Down Arrow Line','[line|downarrow]','SUPPORT')");
                          
             sql265.add("INSERT INTO LAYOUT_COMP VALUES(2220,'PKS','Asterisk Line','[line|asterisk]','SUPPORT')");
             sql265.add("INSERT INTO LAYOUT_COMP VALUES(2221,'PKS','Up Arrow Line','[line|uparrow]','SUPPORT')");
             sql265.add("INSERT INTO LAYOUT_COMP VALUES(2222,'PKS','Down Arrow Line','[line|downarrow]','SUPPORT')");
             
             sql265.add("INSERT INTO LAYOUT_COMP VALUES(3320,'INV','Asterisk Line','[line|asterisk]','SUPPORT')");
             sql265.add("INSERT INTO LAYOUT_COMP VALUES(3321,'INV','Up Arrow Line','[line|uparrow]','SUPPORT')");
             sql265.add("INSERT INTO LAYOUT_COMP VALUES(3322,'INV','Down Arrow Line','[line|downarrow]','SUPPORT')");             
             patches.put("265",sql265);

             ArrayList sql270 = new ArrayList();
             //Add delete date column to account
             sql270.add("ALTER TABLE ACCOUNT ADD ACT_DELETE_DATE TIMESTAMP DEFAULT TIMESTAMP'1970-01-01 08:00:00.000000'");
             //Update deleted accounts
             sql270.add("UPDATE ACCOUNT SET ACT_DELETE_DATE = CURRENT_TIMESTAMP WHERE ACT_STATUS = 'DELETED'");

             // RECYCLE gets a delete date column with the same fixed default. Unlike ACCOUNT, no
             // existing recycle rows are stamped with the current time.
             sql270.add("ALTER TABLE RECYCLE ADD RCY_DELETE_DATE TIMESTAMP DEFAULT TIMESTAMP'1970-01-01 08:00:00.000000'");
             // Recycle cleanup starts at '0' days, and its notice starts as not shown. Both are
             // stored as text values.
             sql270.add("INSERT INTO CONFIG VALUES ('RECYCLE_CLEAN_DAYS', '0')");
             sql270.add("INSERT INTO CONFIG VALUES ('RECYCLE_CLEAN_NOTICE_SHOWN', 'false')");
             patches.put("270",sql270);

             ArrayList sql280 = new ArrayList();
             sql280.add("INSERT INTO CONFIG VALUES ('DEFAULT_BY_FILTER', '0')");
             // The status filter starts at '-99', and the 'by' filter starts at '0'.
             sql280.add("INSERT INTO CONFIG VALUES ('DEFAULT_STATUS_FILTER', '-99')");
             patches.put("280",sql280);

             ArrayList sql281 = new ArrayList();
             // These ids are written in the numbering left by patch 265, so this patch must sort
             // after it. The REC ids 1370 and 1371 sit above 1363, where patch 265 left the
             // amount-in-words row that patch 224 inserted as 360.
             sql281.add("INSERT INTO LAYOUT_COMP VALUES(1370,'REC','Number in Barcode (Code39)','[NUMBARCODE39]','CORE')");
             sql281.add("INSERT INTO LAYOUT_COMP VALUES(1371,'REC','Number in Barcode (Code128)','[NUMBARCODE128]','CORE')");

             // The PKS QRCode row ended at 2355 after patch 265, so 2360 and 2361 do not collide
             // with it.
             sql281.add("INSERT INTO LAYOUT_COMP VALUES(2360,'PKS','Number in Barcode (Code39)','[NUMBARCODE39]','CORE')");
             sql281.add("INSERT INTO LAYOUT_COMP VALUES(2361,'PKS','Number in Barcode (Code128)','[NUMBARCODE128]','CORE')");

             // INV amount-in-words went from 361 to 3364, below the 3370 and 3371 used here.
             sql281.add("INSERT INTO LAYOUT_COMP VALUES(3370,'INV','Number in Barcode (Code39)','[NUMBARCODE39]','CORE')");
             sql281.add("INSERT INTO LAYOUT_COMP VALUES(3371,'INV','Number in Barcode (Code128)','[NUMBARCODE128]','CORE')");
             patches.put("281", sql281);

             //Update Remind
             ArrayList sql290 = new ArrayList();
             // The reminder date starts empty, and the reminder starts enabled, since the disable
             // flag is 'false'.
             sql290.add("INSERT INTO CONFIG VALUES ('LAST_UPDATE_REMINDER_DATE', '')");
             sql290.add("INSERT INTO CONFIG VALUES ('DISABLE_UPDATE_REMINDER', 'false')");
             patches.put("290", sql290);

             ArrayList sql291 = new ArrayList();
             sql291.add("INSERT INTO CONFIG VALUES ('UI_START_WTIH', 'FIRST_FOLDER')");
             patches.put("291", sql291);

                         
             // Keys are copied out of the HashMap because its iteration order is unspecified.
             // Sorting the copy gives the same order on every run.
             ArrayList patchList = new ArrayList();
             // The raw keySet is cast to Set<String>. Every key put above is a String literal, so
             // the cast matches what is stored.
             for(String patchKey : (Set<String>) patches.keySet())
             {
                 patchList.add(patchKey);
             }

             // Patch keys are sorted as strings. This gives numeric order only while every key has
             // the same number of digits; a key such as "1000" would sort before "101".
             Collections.sort(patchList);

             for(String patchInt : (ArrayList<String>) patchList)
             {   
                 // Only patches newer than the stored version run. For example, a stored "224.0"
                 // skips everything up to 224 and applies 225 onward.
                 if(startVersion < Float.parseFloat(patchInt)) {
                     // currentList holds the entries of this patch in the order they were added.
                     // That order is also the order in which they execute.
                     ArrayList currentList = (ArrayList)patches.get(patchInt);
                     // Progress goes to standard output, one line for each patch that runs.
                     // Skipped patches print nothing.
                     System.out.println("Apply patch " + patchInt);
                     // Entries are either SQL text or an EXECUTE marker. They are mixed in one
                     // list but, in the patches defined here, a marker is always the only entry of
                     // its patch.
                     for(String patchSql : (ArrayList<String>) currentList){

                         // EXECUTE entries run a migration step in code instead of SQL
                         if(patchSql.startsWith("EXECUTE")){
                             
                             // Markers are matched by suffix, and each if is tested in turn. A
                             // marker whose suffix matches none of them does nothing, yet its
                             // patch is still recorded as applied.
                             if(patchSql.endsWith("150")){
                                 // Each helper opens, commits and closes its own connection and
                                 // catches its own exceptions. A failure inside it is only
                                 // printed, this loop carries on, and the patch number is still
                                 // saved.
                                 DbPatcher.addTotalQtyField();
                             }
                             
                             if(patchSql.endsWith("223")){
                                 DbPatcher.addRemarksField();
                             }
                             
                             if(patchSql.endsWith("225")){
                                 DbPatcher.addAmountInWordsField();
                             }
                             
                             if(patchSql.endsWith("226")){
                                 // addTimeField reloads all three templates from the database, so
                                 // it sees what patch 223 saved through its own connection.
                                 DbPatcher.addTimeField();
                             }
                             
                             if(patchSql.endsWith("230")){
                                 DbPatcher.addUnitField();
                             }
                             
                             if(patchSql.endsWith("231")){
                                 DbPatcher.addAutoNumberField();
                             }
                             
                             if(patchSql.endsWith("250")){
                                 // The three print date steps each work on one template. They are
                                 // kept as separate patches, so each one is recorded in DB_PATCH
                                 // on its own.
                                 DbPatcher.addReceiptPrintDateTimeField();
                             }

                             if(patchSql.endsWith("251")){
                                 DbPatcher.addPksPrintDateTimeField();
                             }

                             if(patchSql.endsWith("252")){
                                 DbPatcher.addInvPrintDateTimeField();
                             }

                             if(patchSql.endsWith("253")){
                                 // swapDateAndTimeFields runs after patch 251, so the packing slip
                                 // labels it reads are the ones already renumbered by position.
                                 DbPatcher.swapDateAndTimeFields();
                             }

                             if(patchSql.endsWith("260")){
                                 DbPatcher.addCustomerIdField();
                             }

                             if(patchSql.endsWith("262")){
                                 // shiftCustomerColumns touches only the stored settings, not the
                                 // CUSTOMER table, and it runs after the rename statement of patch
                                 // 261.
                                 DbPatcher.shiftCustomerColumns();
                             }

                         }else{
                             // Each SQL statement is committed on its own. If one throws, the
                             // statements before it stay committed, the loop ends and DB_PATCH
                             // keeps the last patch that completed, so the same patch is attempted
                             // again on the next start.
                             PreparedStatement ps = cnn.prepareStatement(patchSql);
                             // executeUpdate is used for every plain entry, including CREATE TABLE
                             // and ALTER TABLE. The row count it returns is ignored.
                             ps.executeUpdate();
                             ps.close();
                             cnn.commit();
                         }
                     }
                     
                     // The list is sorted, so the last patch applied is also the highest. This
                     // check only ensures the version never moves down.
                     if(Float.parseFloat(patchInt) > this.currentVersion){
                        this.currentVersion = Float.parseFloat(patchInt);
                     }
                     patchCode.setValue(currentVersion + "");
                     // The new number is saved through the main connection, and the commit that
                     // follows makes it durable before the next patch starts.
                     patchCode.save(cnn);
                     cnn.commit();
                     
                 }
             }
            

            // The version is written back in float form, so a run that ends after patch 291 stores
            // "291.0". Float.parseFloat reads this form back on the next start.
            patchCode.setValue(currentVersion + "");
            // When patches ran, this repeats the last per-patch save. When none ran, it writes
            // back the start value in float form, so a stored "224" becomes "224.0".
            patchCode.save(cnn);
                        
            // If nothing was applied, only the version is logged. Otherwise the old and new values
            // are logged separated by a slash.
            if(currentPatch.equals(patchCode.getValue())){
                // Examples: a stored "291.0" with nothing newer logs "DB-P:291.0". A stored
                // "224.0" that runs through 291 logs "DB-P:224.0/291.0". A stored "224" with
                // nothing newer logs "DB-P:224/224.0". An empty DB_PATCH that runs everything logs
                // "DB-P:/291.0".
                System.out.println("DB-P:" + currentPatch);
            }else{
                System.out.println("DB-P:" + currentPatch + "/" + patchCode.getValue());
            }

            // The connection is also passed to closeConnection in finally. Calling close on an
            // already closed JDBC connection has no effect.
            cnn.close();

        }catch(DatabaseException dEx){
            // Errors are printed and not rethrown, so the caller of applyPatches cannot tell
            // whether every patch ran. The stored DB_PATCH value is the only record of how far the
            // run got.
            dEx.printStackTrace();
        
        }catch(SQLException sqlEx){
            sqlEx.printStackTrace();
            
        }finally{
            closeConnection(cnn);
        }
        
    }

    /**
     * Closes the given connection if it was opened. An error on close is only printed.
     */
    private static void closeConnection(Connection cnn){
        if(cnn != null){
            try{
                // Only an SQLException from close is caught here. The connection may already be
                // closed when this is reached from a method that closed it itself.
                cnn.close();
            }catch(SQLException sqlEx){
                sqlEx.printStackTrace();
            }
        }
    }


    /**
     * Adds a disabled lifTotalQty field and a "Total Qty" label to the invoice and receipt
     * templates. The new field goes just before the current field 8, and the new label just before
     * label 1017. Everything at or after those positions moves up by one.
     */
    private static void addTotalQtyField(){

        // This step runs on a connection of its own, separate from the one in applyPatches. It
        // commits once, after both templates are saved.
        Connection cnn = null;
        try{
            cnn = AppHelpers.openDatabase();

            //Start with Invoice
            DocumentTemplate invTemplate = DocumentTemplate.load(cnn, NumberSequence.INVOICE_TYPE);
            invTemplate.getLayout();

            // A new list is built and the original is never edited in place. Fields below 8 are
            // added as the same objects, and the rest as clones.
            ArrayList lineItemFields = invTemplate.getLineItemFields();
            ArrayList newFields = new ArrayList();
            for(int i = 0; i < lineItemFields.size(); i++){
                LineItemField currentField = (LineItemField)lineItemFields.get(i);
                
                // These tests do not exclude each other, so field 8 is written out twice. It
                // appears once as the lifTotalQty copy, which keeps id 8, and once moved to id 9.
                // With ids 0 to 15 the result is 0 to 7, then the new 8, then the old 8 to 15
                // renumbered as 9 to 16.
                if(currentField.getId() < 8){
                    newFields.add(currentField);
                } 
                if(currentField.getId() == 8){
                   LineItemField totalQtyField = new LineItemField();
                   // The clone keeps font, width and alignment from field 8. Only the code, type
                   // and enable flag are overridden.
                   totalQtyField = (LineItemField)currentField.clone();
                   totalQtyField.setCode("lifTotalQty");
                   totalQtyField.setType("field");
                   // The enable flag is a string. The seed template uses 'true', 'false' and
                   // 'fixed', so 'false' hides the new field the same way as the hidden columns
                   // there.
                   totalQtyField.setEnable("false");

                   newFields.add(totalQtyField);
                }               
                if(currentField.getId() >= 8){                    
                    // The copy is a fresh clone, separate from the lifTotalQty clone made from the
                    // same field. So the id change here affects only the copy, and the other clone
                    // keeps id 8.
                    LineItemField copyField = (LineItemField)currentField.clone();
                    copyField.setId(copyField.getId()+1);
                    newFields.add(copyField);
                }
            }
            
            // The rebuilt field list replaces the old one on the template object. The template is
            // written by save further down, after its labels are rebuilt too.
            invTemplate.setLineItemFields(newFields);            

            
            //Update Labels
            ArrayList labels = invTemplate.getLabels();
            // Labels are rebuilt into a new list the same way as the fields, by exact id tests
            // rather than by code.
            ArrayList newLabels = new ArrayList();

            for(int i = 0; i < labels.size() ; i++){
                ReceiptLabel currentLabel = (ReceiptLabel)labels.get(i);
                
                // The labels follow the same pattern as the fields. 1001 to 1016 are kept, "Total
                // Qty" takes 1017, and the old 1017 to 1024 become 1018 to 1025.
                if(currentLabel.getId() < 1017){
                    newLabels.add(currentLabel);
                }
                
                if(currentLabel.getId() == 1017){
                    ReceiptLabel totalQtyLabel = new ReceiptLabel();
                    totalQtyLabel = (ReceiptLabel)currentLabel.clone();
                    totalQtyLabel.setId(1017);
                    totalQtyLabel.setCode("lifTotalQty");
                    totalQtyLabel.setName("Total Qty");
                    totalQtyLabel.setRename("Total Qty");
                    

                    newLabels.add(totalQtyLabel);
                }
                
                if(currentLabel.getId() >= 1017){
                    ReceiptLabel newLabel = (ReceiptLabel)currentLabel.clone();
                    newLabel.setId(newLabel.getId()+1);
                    newLabels.add(newLabel);
                    
                }                
            }
            
           invTemplate.setLabels(newLabels);
           // The invoice is saved before the receipt template is loaded. Both saves go through
           // this connection and are committed together at the end.
           invTemplate.save(cnn);

           //Update Receipt
            
           DocumentTemplate rectTemplate = DocumentTemplate.load(cnn, NumberSequence.RECEIPT_TYPE);           
           // The receipt template is loaded fresh from the database and edited the same way as the
           // invoice.
           rectTemplate.getLayout();

           // The receipt uses the same thresholds, 8 and 1017, as the invoice. Ids are matched
           // exactly, so a receipt with no field at id 8 or no label at 1017 gets no new entry,
           // while entries above those ids are still moved up by one.
           ArrayList rectLineItemFields = rectTemplate.getLineItemFields();
            ArrayList newRectFields = new ArrayList();
            for(int i = 0; i < rectLineItemFields.size(); i++){
                LineItemField currentField = (LineItemField)rectLineItemFields.get(i);
                
                if(currentField.getId() < 8){
                    newRectFields.add(currentField);
                } 
                if(currentField.getId() == 8){
                   LineItemField totalQtyField = new LineItemField();
                   totalQtyField = (LineItemField)currentField.clone();
                   totalQtyField.setCode("lifTotalQty");
                   totalQtyField.setType("field");
                   totalQtyField.setEnable("false");

                   newRectFields.add(totalQtyField);
                }               
                if(currentField.getId() >= 8){                    
                    LineItemField copyField = (LineItemField)currentField.clone();
                    copyField.setId(copyField.getId()+1);
                    newRectFields.add(copyField);
                }
            }
            

            rectTemplate.setLineItemFields(newRectFields);

            ArrayList rectLabels = rectTemplate.getLabels();
            ArrayList newRectLabels = new ArrayList();

            for(int i = 0; i < rectLabels.size() ; i++){
                ReceiptLabel currentLabel = (ReceiptLabel)rectLabels.get(i);
                
                // With labels 1001 to 1024, the receipt ends with 1001 to 1016, "Total Qty" at
                // 1017, and the old 1017 to 1024 at 1018 to 1025.
                if(currentLabel.getId() < 1017){
                    newRectLabels.add(currentLabel);
                }
                
                if(currentLabel.getId() == 1017){
                    ReceiptLabel totalQtyLabel = new ReceiptLabel();
                    totalQtyLabel = (ReceiptLabel)currentLabel.clone();
                    totalQtyLabel.setId(1017);
                    totalQtyLabel.setCode("lifTotalQty");
                    totalQtyLabel.setName("Total Qty");
                    totalQtyLabel.setRename("Total Qty");
                    

                    newRectLabels.add(totalQtyLabel);
                }
                
                if(currentLabel.getId() >= 1017){
                    ReceiptLabel newLabel = (ReceiptLabel)currentLabel.clone();
                    newLabel.setId(newLabel.getId()+1);
                    newRectLabels.add(newLabel);
                    
                }                
            }
            
            rectTemplate.setLabels(newRectLabels);
           
            // The receipt save uses the same connection as the invoice save above it.
            rectTemplate.save(cnn);
           


            // A single commit covers both template saves. If any step before it throws, control
            // goes straight to the catch blocks and this commit is skipped.
            cnn.commit();



        } catch(CloneNotSupportedException cnsEx){
            // Exceptions are printed rather than thrown, so applyPatches carries on and records
            // patch 150 even if this step stopped early.
            cnsEx.printStackTrace();
        } catch(DatabaseException dtbEx){
            dtbEx.printStackTrace();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            closeConnection(cnn);
        }
    }

    /**
     * Inserts a docRemarks label into all three templates. It goes at 1009 for receipts and
     * invoices and at 1010 for packing slips, and the labels after it are shifted up by one.
     */
    private static void addRemarksField(){
        Connection cnn = null;
        try{
            cnn = AppHelpers.openDatabase();
            // All three templates in this step are loaded, edited and saved one after another on
            // this one connection.
            DocumentTemplate recTemplate = DocumentTemplate.load(cnn, NumberSequence.RECEIPT_TYPE);
            recTemplate.getLayout();
            
            ArrayList newLabels = new ArrayList();
            ArrayList labels = recTemplate.getLabels();
            
            for(int i = 0; i < labels.size(); i++){
                ReceiptLabel currentLabel = (ReceiptLabel)labels.get(i);
                // Labels below 1009 are kept as the same objects, and only those at 1009 or above
                // are cloned.
                if(currentLabel.getId() < 1009){
                    newLabels.add(currentLabel);
                }
                
                // The label that held 1009 is emitted twice: once turned into docRemarks at 1009,
                // and once moved to 1010 by the next test.
                if(currentLabel.getId() == 1009){
                    ReceiptLabel remarkLabel = new ReceiptLabel();
                    remarkLabel = (ReceiptLabel)currentLabel.clone();
                    // Example: a receipt with labels up to 1026 ends with docRemarks at 1009 and
                    // the old 1009 to 1026 at 1010 to 1027.
                    remarkLabel.setId(1009);
                    remarkLabel.setCode("docRemarks");
                    remarkLabel.setName("Remarks :");
                    remarkLabel.setRename("Remarks :");
                    newLabels.add(remarkLabel);
                }
                
                if(currentLabel.getId() >= 1009){
                    ReceiptLabel newLabel = (ReceiptLabel)currentLabel.clone();
                    newLabel.setId(newLabel.getId()+1);
                    newLabels.add(newLabel);
                }
            }
            
            recTemplate.setLabels(newLabels);
            // The receipt is saved before the packing slip is loaded. The three saves are
            // committed together at the end.
            recTemplate.save(cnn);
            
            DocumentTemplate pksTemplate = DocumentTemplate.load(cnn,NumberSequence.PACKSLIP_TYPE);
            pksTemplate.getLayout();
            ArrayList pksNewLabels = new ArrayList();
            ArrayList pksLabels = pksTemplate.getLabels();
            
            for(int i = 0; i < pksLabels.size(); i++){
                ReceiptLabel currentLabel = (ReceiptLabel)pksLabels.get(i);
                // The packing slip threshold is one higher than for the other two documents.
                if(currentLabel.getId() < 1010){
                    pksNewLabels.add(currentLabel);
                }
                
                if(currentLabel.getId() == 1010){
                    ReceiptLabel remarkLabel = new ReceiptLabel();
                    remarkLabel = (ReceiptLabel)currentLabel.clone();
                    // Example: a packing slip with labels 1001 to 1020 ends with 1001 to 1009,
                    // docRemarks at 1010, and then the old 1010 to 1020 at 1011 to 1021.
                    remarkLabel.setId(1010);
                    remarkLabel.setCode("docRemarks");
                    remarkLabel.setName("Remarks :");
                    remarkLabel.setRename("Remarks :");
                    pksNewLabels.add(remarkLabel);
                }
                
                if(currentLabel.getId() >= 1010){
                    ReceiptLabel newLabel = (ReceiptLabel)currentLabel.clone();
                    newLabel.setId(newLabel.getId()+1);
                    pksNewLabels.add(newLabel);
                }
            }
            
            pksTemplate.setLabels(pksNewLabels);
            pksTemplate.save(cnn);
            
            // The invoice template is loaded last and uses id 1009, like the receipt.
            DocumentTemplate invTemplate = DocumentTemplate.load(cnn,NumberSequence.INVOICE_TYPE);
            invTemplate.getLayout();
            ArrayList invNewLabels = new ArrayList();
            ArrayList invLabels = invTemplate.getLabels();
            
            for(int i = 0; i < invLabels.size(); i++){
                ReceiptLabel currentLabel = (ReceiptLabel)invLabels.get(i);
                // The invoice docRemarks label takes id 1009, and the labels from 1010 onward move
                // up by one.
                if(currentLabel.getId() < 1009){
                    invNewLabels.add(currentLabel);
                }
                
                if(currentLabel.getId() == 1009){
                    ReceiptLabel remarkLabel = new ReceiptLabel();
                    remarkLabel = (ReceiptLabel)currentLabel.clone();
                    remarkLabel.setId(1009);
                    remarkLabel.setCode("docRemarks");
                    remarkLabel.setName("Remarks :");
                    remarkLabel.setRename("Remarks :");
                    invNewLabels.add(remarkLabel);
                }
                
                if(currentLabel.getId() >= 1010){
                    ReceiptLabel newLabel = (ReceiptLabel)currentLabel.clone();
                    newLabel.setId(newLabel.getId()+1);
                    invNewLabels.add(newLabel);
                }
            }
            
            invTemplate.setLabels(invNewLabels);
            
            invTemplate.save(cnn);
            
            // One commit covers the receipt, packing slip and invoice saves made through this
            // connection.
            cnn.commit();
            
            
                        
        } catch(DatabaseException dtbEx){
            dtbEx.printStackTrace();
        } catch(CloneNotSupportedException cstEx){
            cstEx.printStackTrace();
        }catch(SQLException sqlEx){
            sqlEx.printStackTrace();
        }finally{
            closeConnection(cnn);
        }
    }

    /**
     * Sets the docAmountInWords label to id 1027 on receipts and invoices. Labels at 1027 or above
     * are dropped first, so a second run replaces the label instead of adding a duplicate.
     */
    private static void addAmountInWordsField(){
        Connection cnn = null;
        try{
            // This step uses no clone calls, so only database and SQL errors are caught.
            cnn = AppHelpers.openDatabase();
            DocumentTemplate recTemplate = DocumentTemplate.load(cnn, NumberSequence.RECEIPT_TYPE);
            recTemplate.getLayout();
            
            ArrayList newLabels = new ArrayList();
            ArrayList labels = recTemplate.getLabels();
            
            for(int i = 0; i < labels.size(); i++){
                ReceiptLabel currentLabel = (ReceiptLabel)labels.get(i);
                if(currentLabel.getId() < 1027){
                    newLabels.add(currentLabel);
                }
            }

            // This label is built from scratch, not cloned, so it has only an id, a doc name, a
            // code and the two texts.
            ReceiptLabel awLabel = new ReceiptLabel();
            // The receipt label uses doc name "rec" and the invoice label uses "inv", the same
            // lowercase names that the seed labels carry.
            awLabel.setId(1027);
            awLabel.setDocName("rec");
            awLabel.setCode("docAmountInWords");
            awLabel.setName("Amount in Words :");
            awLabel.setRename("Amount in Words :");

            // The new label is appended last, so in list order it follows every label that was
            // kept.
            newLabels.add(awLabel);
                        
            recTemplate.setLabels(newLabels);
            recTemplate.save(cnn);
            
            // The invoice is handled like the receipt. Labels at 1027 or above are dropped and a
            // fresh label with id 1027 is appended.
            DocumentTemplate invTemplate = DocumentTemplate.load(cnn,NumberSequence.INVOICE_TYPE);
            invTemplate.getLayout();
            ArrayList invNewLabels = new ArrayList();
            ArrayList invLabels = invTemplate.getLabels();
            
            for (int i = 0; i < invLabels.size(); i++) {
                ReceiptLabel currentLabel = (ReceiptLabel) invLabels.get(i);
                if (currentLabel.getId() < 1027) {
                    invNewLabels.add(currentLabel);
                }
            }

            ReceiptLabel invAwLabel = new ReceiptLabel();
            invAwLabel.setId(1027);
            invAwLabel.setDocName("inv");
            invAwLabel.setCode("docAmountInWords");
            invAwLabel.setName("Amount in Words :");
            invAwLabel.setRename("Amount in Words :");

            invNewLabels.add(invAwLabel);
            
            invTemplate.setLabels(invNewLabels);
            invTemplate.save(cnn);
            
            // Both saves are committed together. An exception before this point skips the commit,
            // and the connection is closed in finally.
            cnn.commit();
            
        }catch(DatabaseException dbEx){
            dbEx.printStackTrace();
        }catch(SQLException sqlEx){
            sqlEx.printStackTrace();
        }        

        finally{
            closeConnection(cnn);
        }
    }

    /**
     * Inserts a docTime label ahead of the label with id 1003 in the receipt, packing slip and
     * invoice templates. Existing labels keep their ids. Only list order places docTime first, and
     * the steps for patches 231 and later reassign ids by position.
     */
    private static void addTimeField(){

        Connection cnn = null;
        try{
            cnn = AppHelpers.openDatabase();
            // Each template gets a newly built docTime label with only id, doc name, code and
            // texts set, not a clone of the label it precedes.
            DocumentTemplate recTemplate = DocumentTemplate.load(cnn, NumberSequence.RECEIPT_TYPE);
            recTemplate.getLayout();
            
            ArrayList newLabels = new ArrayList();
            ArrayList labels = recTemplate.getLabels();

            for(int i = 0; i < labels.size(); i++){
                ReceiptLabel currentLabel = (ReceiptLabel)labels.get(i);

                if(currentLabel.getId() < 1003){
                    newLabels.add(currentLabel);
                }

                // Example: receipt labels 1001, 1002, 1003 become 1001, 1002, docTime at 1003, and
                // then the old 1003. The last two share id 1003 until a later step renumbers them
                // by position.
                if(currentLabel.getId() == 1003){
                    ReceiptLabel label = new ReceiptLabel();
                    label.setId(1003);
                    label.setDocName("rec");
                    label.setCode("docTime");
                    label.setName("Time :");
                    label.setRename("Time :");
                    newLabels.add(label);
                }

                // The existing label is added as the same object with its id unchanged. No clone
                // is needed because nothing about it is modified.
                if(currentLabel.getId() >= 1003){
                    newLabels.add(currentLabel);
                }
            }

            recTemplate.setLabels(newLabels);
            recTemplate.save(cnn);

            // The packing slip gets the same treatment, with doc name "pks" on the new label.
            DocumentTemplate pksTemplate = DocumentTemplate.load(cnn, NumberSequence.PACKSLIP_TYPE);
            pksTemplate.getLayout();

            ArrayList pksNewLabels = new ArrayList();
            ArrayList pksLabels = pksTemplate.getLabels();

            for(int i = 0; i < pksLabels.size(); i++){
                ReceiptLabel currentLabel = (ReceiptLabel)pksLabels.get(i);

                if(currentLabel.getId() < 1003){
                    pksNewLabels.add(currentLabel);
                }

                if(currentLabel.getId() == 1003){
                    ReceiptLabel label = new ReceiptLabel();
                    label.setId(1003);
                    label.setDocName("pks");
                    label.setCode("docTime");
                    label.setName("Time :");
                    label.setRename("Time :");
                    pksNewLabels.add(label);
                }

                if(currentLabel.getId() >= 1003){
                    pksNewLabels.add(currentLabel);
                }
            }

            pksTemplate.setLabels(pksNewLabels);
            pksTemplate.save(cnn);

            // The invoice gets the same treatment, with doc name "inv" on the new label.
            DocumentTemplate invTemplate = DocumentTemplate.load(cnn, NumberSequence.INVOICE_TYPE);
            invTemplate.getLayout();

            
            ArrayList invNewLabels = new ArrayList();
            ArrayList invLabels = invTemplate.getLabels();

            for(int i = 0; i < invLabels.size(); i++){
                ReceiptLabel currentLabel = (ReceiptLabel)invLabels.get(i);

                if(currentLabel.getId() < 1003){
                    invNewLabels.add(currentLabel);
                }

                if(currentLabel.getId() == 1003){
                    ReceiptLabel label = new ReceiptLabel();
                    label.setId(1003);
                    label.setDocName("inv");
                    label.setCode("docTime");
                    label.setName("Time :");
                    label.setRename("Time :");
                    invNewLabels.add(label);
                }

                if(currentLabel.getId() >= 1003){
                    invNewLabels.add(currentLabel);
                }
            }

            invTemplate.setLabels(invNewLabels);           
            invTemplate.save(cnn);
            // One commit covers all three template saves.
            cnn.commit();

        }catch(DatabaseException dbEx){
            dbEx.printStackTrace();
        }catch(SQLException sqlEx){
            sqlEx.printStackTrace();
        }
        finally{
            closeConnection(cnn);
        }
    }

    /**
     * Inserts a disabled, zero-width lifUnit field before line item field 5 in all three
     * templates, and a "Unit" label before the label at the matching position. The label threshold
     * is 1015 for receipts and invoices, and 1016 for packing slips.
     */
    private static void addUnitField(){

        Connection cnn = null;
        try{
            // All three templates get the new field at id 5 in their line item lists. The label
            // threshold differs between them.
            cnn = AppHelpers.openDatabase();
            DocumentTemplate invTemplate = DocumentTemplate.load(cnn, NumberSequence.INVOICE_TYPE);
            invTemplate.getLayout();
            ArrayList newFields = new ArrayList();
            ArrayList oldFields = invTemplate.getLineItemFields();
            
            for(int i = 0; i < oldFields.size(); i++){
                LineItemField currentField = (LineItemField)oldFields.get(i);
            
                if(currentField.getId() < 5){
                    newFields.add(currentField);
                }
                
                // Field 5 is emitted as the lifUnit clone, which keeps id 5, and again moved to id
                // 6. With 16 fields, the old 5 to 15 become 6 to 16.
                if(currentField.getId() == 5){
                    LineItemField unitField = new LineItemField();
                    unitField = (LineItemField)currentField.clone();
                    unitField.setCode("lifUnit");
                    unitField.setEnable("false");
                    // Width 0 together with enable 'false' matches the hidden columns in the seed
                    // template, such as lifBrand.
                    unitField.setWidth(0);
                    newFields.add(unitField);
                }
                
                if(currentField.getId() >= 5){
                    LineItemField newField = (LineItemField)currentField.clone();
                    newField.setId(newField.getId()+1);
                    newFields.add(newField);
                }
            }
            
           // The field list is replaced before the labels are read, and the two lists are edited
           // independently of each other.
           invTemplate.setLineItemFields(newFields);
           
           ArrayList invNewLabels = new ArrayList();
           ArrayList invLabels = invTemplate.getLabels();
           
           for(int i = 0; i < invLabels.size(); i++){
               ReceiptLabel currentLabel = (ReceiptLabel)invLabels.get(i);
               // Starting from the invoice seed, lifUnitPrice is label 1014, and patch 223 moves
               // it to 1015. So the Unit label at 1015 lands just before the unit price label, in
               // the same way that field 5 is lifUnitPrice.
               if(currentLabel.getId() < 1015){
                   invNewLabels.add(currentLabel);
               }
               
               if(currentLabel.getId() == 1015){
                   ReceiptLabel label = new ReceiptLabel();
                   label = (ReceiptLabel)currentLabel.clone();
                   label.setId(1015);
                   label.setCode("lifUnit");
                   label.setName("Unit");
                   label.setRename("Unit");
                   invNewLabels.add(label);
               }
               
               if(currentLabel.getId() >= 1015){
                   ReceiptLabel newLabel = (ReceiptLabel)currentLabel.clone();
                   newLabel.setId(newLabel.getId()+1);
                   invNewLabels.add(newLabel);
               }
           }

           invTemplate.setLabels(invNewLabels);
           
           // The invoice is saved before the receipt is loaded. All three saves in this step are
           // committed together at the end.
           invTemplate.save(cnn);

           // The receipt uses the same field id 5 and label id 1015 as the invoice.
           DocumentTemplate recTemplate = DocumentTemplate.load(cnn, NumberSequence.RECEIPT_TYPE);
            recTemplate.getLayout();
            ArrayList newRecFields = new ArrayList();
            ArrayList oldRecFields = recTemplate.getLineItemFields();
            
            for(int i = 0; i < oldRecFields.size(); i++){
                LineItemField currentField = (LineItemField)oldRecFields.get(i);
            
                if(currentField.getId() < 5){
                    newRecFields.add(currentField);
                }
                
                if(currentField.getId() == 5){
                    LineItemField unitField = new LineItemField();
                    unitField = (LineItemField)currentField.clone();
                    unitField.setCode("lifUnit");
                    unitField.setEnable("false");
                    unitField.setWidth(0);
                    newRecFields.add(unitField);
                }
                
                if(currentField.getId() >= 5){
                    LineItemField newField = (LineItemField)currentField.clone();
                    newField.setId(newField.getId()+1);
                    newRecFields.add(newField);
                }
            }
            
             recTemplate.setLineItemFields(newRecFields);
           
           ArrayList recNewLabels = new ArrayList();
           ArrayList recLabels = recTemplate.getLabels();
           
           for(int i = 0; i < recLabels.size(); i++){
               ReceiptLabel currentLabel = (ReceiptLabel)recLabels.get(i);
               if(currentLabel.getId() < 1015){
                   recNewLabels.add(currentLabel);
               }
               
               if(currentLabel.getId() == 1015){
                   ReceiptLabel label = new ReceiptLabel();
                   label = (ReceiptLabel)currentLabel.clone();
                   label.setId(1015);
                   label.setCode("lifUnit");
                   label.setName("Unit");
                   label.setRename("Unit");
                   recNewLabels.add(label);
               }
               
               if(currentLabel.getId() >= 1015){
                   ReceiptLabel newLabel = (ReceiptLabel)currentLabel.clone();
                   newLabel.setId(newLabel.getId()+1);
                   recNewLabels.add(newLabel);
               }
           }

           recTemplate.setLabels(recNewLabels);
           
           recTemplate.save(cnn);

           // The packing slip uses field id 5 but label id 1016.
           DocumentTemplate pksTemplate = DocumentTemplate.load(cnn, NumberSequence.PACKSLIP_TYPE);
            pksTemplate.getLayout();
            ArrayList newPksFields = new ArrayList();
            ArrayList oldPksFields = pksTemplate.getLineItemFields();
            
            for(int i = 0; i < oldPksFields.size(); i++){
                LineItemField currentField = (LineItemField)oldPksFields.get(i);
            
                if(currentField.getId() < 5){
                    newPksFields.add(currentField);
                }
                
                if(currentField.getId() == 5){
                    LineItemField unitField = new LineItemField();
                    unitField = (LineItemField)currentField.clone();
                    unitField.setCode("lifUnit");
                    unitField.setEnable("false");
                    unitField.setWidth(0);
                    newPksFields.add(unitField);
                }
                
                if(currentField.getId() >= 5){
                    LineItemField newField = (LineItemField)currentField.clone();
                    newField.setId(newField.getId()+1);
                    newPksFields.add(newField);
                }
            }
            
             pksTemplate.setLineItemFields(newPksFields);
           
           ArrayList pksNewLabels = new ArrayList();
           ArrayList pksLabels = pksTemplate.getLabels();
           
           for(int i = 0; i < pksLabels.size(); i++){
               ReceiptLabel currentLabel = (ReceiptLabel)pksLabels.get(i);
               // The packing slip threshold is 1016, one above the other two, the same offset used
               // for its docRemarks label in addRemarksField.
               if(currentLabel.getId() < 1016){
                   pksNewLabels.add(currentLabel);
               }
               
               if(currentLabel.getId() == 1016){
                   ReceiptLabel label = new ReceiptLabel();
                   label = (ReceiptLabel)currentLabel.clone();
                   label.setId(1016);
                   label.setCode("lifUnit");
                   label.setName("Unit");
                   label.setRename("Unit");
                   pksNewLabels.add(label);
               }
               
               if(currentLabel.getId() >= 1016){
                   ReceiptLabel newLabel = (ReceiptLabel)currentLabel.clone();
                   newLabel.setId(newLabel.getId()+1);
                   pksNewLabels.add(newLabel);
               }
           }

           pksTemplate.setLabels(pksNewLabels);
           
           pksTemplate.save(cnn);

            
           // One commit covers all three saves made in this step.
           cnn.commit();
           
        } catch(CloneNotSupportedException cstEx){
            cstEx.printStackTrace();
        }catch(DatabaseException dbEx){
            dbEx.printStackTrace();
        }catch(SQLException sqlEx){
            sqlEx.printStackTrace();
        }

        finally{
            closeConnection(cnn);
        }
    }

    /**
     * Renumbers the invoice labels from 1001 by list position and inserts lifAutoNumber directly
     * before lifId if it is not already present. If lifId is missing, or is the first label,
     * nothing is inserted, because the index test can never match.
     */
    private static void addAutoNumberField(){
        Connection cnn = null;
        try{
            cnn = AppHelpers.openDatabase();
            DocumentTemplate invTemplate = DocumentTemplate.load(cnn,NumberSequence.INVOICE_TYPE);
            invTemplate.getLayout();
            ArrayList newLabels = new ArrayList();
            ArrayList oldLabels = invTemplate.getLabels();
            
            // The first pass only gathers facts: whether lifAutoNumber exists anywhere and where
            // lifId sits. The second pass builds the new list.
            boolean hasAutoNumber = false;
            int idIndex = -1;
            
            for(int i = 0; i < oldLabels.size(); i++){
                ReceiptLabel currentLabel = (ReceiptLabel)oldLabels.get(i);
                
                // Codes are compared ignoring case, so a label coded "LIFAUTONUMBER" also counts
                // as present.
                if(currentLabel.getCode().equalsIgnoreCase("lifAutoNumber")){
                    hasAutoNumber = true;
                }
                
                // If lifId occurs more than once, the last index found is the one used.
                if(currentLabel.getCode().equalsIgnoreCase("lifId")){
                    idIndex = i;
                }
            }
            
            // Renumbering starts at 1001 whether or not a label is inserted. After this step the
            // invoice ids run without gaps or duplicates, which also clears the pair left at 1003
            // by patch 226.
            int loopID = 1001;
            
            for(int i = 0; i < oldLabels.size(); i++){
                ReceiptLabel currentLabel = (ReceiptLabel)oldLabels.get(i);
                
                ReceiptLabel newLabel = new ReceiptLabel();
                // Every label is cloned before its id is changed, so the template's original list
                // objects are not modified.
                newLabel = (ReceiptLabel)currentLabel.clone();                
                newLabel.setId(loopID);                
                newLabels.add(newLabel);                                
                loopID++;
                
                // Example: with lifId at index 9, labels 0 to 8 get 1001 to 1009, lifAutoNumber
                // gets 1010, and lifId becomes 1011.
                if(!hasAutoNumber){
                    // The insert happens right after the label at idIndex-1, that is, just before
                    // lifId. loopID then grows once more, so lifId and every later label move up
                    // by one.
                    if(i == idIndex-1){
                        ReceiptLabel autoLabel = new ReceiptLabel();
                        autoLabel.setId(loopID);
                        autoLabel.setDocName("inv");
                        autoLabel.setCode("lifAutoNumber");
                        autoLabel.setName("No.");
                        autoLabel.setRename("#");
                        newLabels.add(autoLabel);
                        loopID++;
                    }
                }                               
            }
            
            invTemplate.setLabels(newLabels);
            invTemplate.save(cnn);
            // Only the invoice template is changed, and it is committed on this step's own
            // connection.
            cnn.commit();
            
        } catch(CloneNotSupportedException cstEx){
            cstEx.printStackTrace();
        }catch (DatabaseException dbEx){
            dbEx.printStackTrace();
        }catch(SQLException sqlEx){
            sqlEx.printStackTrace();
        }

        finally{
            closeConnection(cnn);
        }
    }

    /**
     * Renumbers the receipt labels from 1001 by position and inserts a docPrintDateTime label
     * directly before docSales, unless it is already present. The packing slip and invoice
     * versions below follow the same rules.
     */
    private static void addReceiptPrintDateTimeField(){

        Connection cnn = null;
        try{
             cnn = AppHelpers.openDatabase();
            DocumentTemplate recTemplate = DocumentTemplate.load(cnn,NumberSequence.RECEIPT_TYPE);
            recTemplate.getLayout();
            ArrayList newLabels = new ArrayList();
            // Labels are found by code, not by id, so this step does not depend on the exact ids
            // left by earlier patches.
            ArrayList oldLabels = recTemplate.getLabels();
            
            boolean hasPrintDateTime = false;
            int idIndex = -1;
            
            for(int i = 0; i < oldLabels.size(); i++){
                ReceiptLabel currentLabel = (ReceiptLabel)oldLabels.get(i);
                
                if(currentLabel.getCode().equalsIgnoreCase("docPrintDateTime")){
                    hasPrintDateTime = true;
                }
                
                // If docSales occurs more than once, the last index found is the one used. If it
                // is missing, idIndex stays -1 and nothing is inserted, though the labels are
                // still renumbered.
                if(currentLabel.getCode().equalsIgnoreCase("docSales")){
                    idIndex = i;
                }
            }
            
            // Renumbering from 1001 happens even when docPrintDateTime already exists, so a second
            // run only closes gaps in the ids.
            int loopID = 1001;
            
            for(int i = 0; i < oldLabels.size(); i++){
                ReceiptLabel currentLabel = (ReceiptLabel)oldLabels.get(i);
                
                ReceiptLabel newLabel = new ReceiptLabel();
                newLabel = (ReceiptLabel)currentLabel.clone();                
                newLabel.setId(loopID);                
                newLabels.add(newLabel);                                
                loopID++;
                
                if(!hasPrintDateTime){
                    // Example: with docSales at index 3, labels 0 to 2 get 1001 to 1003,
                    // docPrintDateTime gets 1004 and docSales becomes 1005.
                    if(i == idIndex-1){
                        ReceiptLabel printLabel = new ReceiptLabel();
                        printLabel.setId(loopID);
                        printLabel.setDocName("rec");
                        printLabel.setCode("docPrintDateTime");
                        printLabel.setName("Printed Date Time");
                        printLabel.setRename("Printed Date Time");
                        newLabels.add(printLabel);
                        loopID++;
                    }
                }                               
            }
            
            recTemplate.setLabels(newLabels);
            recTemplate.save(cnn);
            // The receipt change is committed on this step's own connection, separately from the
            // packing slip and invoice steps.
            cnn.commit();
                
            
        } catch(CloneNotSupportedException cstEx){
            cstEx.printStackTrace();
        }catch (DatabaseException dbEx){
            dbEx.printStackTrace();
        }catch(SQLException sqlEx){
            sqlEx.printStackTrace();
        }
        finally{
            closeConnection(cnn);
        }
    }

    /**
     * Runs as the 251 step, between the receipt step of 250 and the invoice step of 252. It loads
     * only the packing slip template, tags the inserted label with doc name "pks", and commits on
     * a connection of its own.
     */
    private static void addPksPrintDateTimeField(){

        Connection cnn = null;
        try {
            cnn = AppHelpers.openDatabase();
            DocumentTemplate pksTemplate = DocumentTemplate.load(cnn, NumberSequence.PACKSLIP_TYPE);
            pksTemplate.getLayout();
            ArrayList newLabels = new ArrayList();
            ArrayList oldLabels = pksTemplate.getLabels();

            boolean hasPrintDateTime = false;
            int idIndex = -1;

            for (int i = 0; i < oldLabels.size(); i++) {
                ReceiptLabel currentLabel = (ReceiptLabel) oldLabels.get(i);

                if (currentLabel.getCode().equalsIgnoreCase("docPrintDateTime")) {
                    hasPrintDateTime = true;
                }

                // When docSales is the first label, idIndex-1 is -1, which no loop index equals,
                // so no label is inserted.
                if (currentLabel.getCode().equalsIgnoreCase("docSales")) {
                    idIndex = i;
                }
            }

            int loopID = 1001;

            for (int i = 0; i < oldLabels.size(); i++) {
                ReceiptLabel currentLabel = (ReceiptLabel) oldLabels.get(i);

                ReceiptLabel newLabel = new ReceiptLabel();
                newLabel = (ReceiptLabel) currentLabel.clone();
                newLabel.setId(loopID);
                newLabels.add(newLabel);
                loopID++;

                if (!hasPrintDateTime) {
                    if (i == idIndex - 1) {
                        ReceiptLabel printLabel = new ReceiptLabel();
                        printLabel.setId(loopID);
                        printLabel.setDocName("pks");
                        printLabel.setCode("docPrintDateTime");
                        printLabel.setName("Printed Date Time");
                        printLabel.setRename("Printed Date Time");
                        newLabels.add(printLabel);
                        // loopID is advanced past the inserted label, so docSales takes the next
                        // id after it.
                        loopID++;
                    }
                }
            }

            pksTemplate.setLabels(newLabels);
            pksTemplate.save(cnn);
            cnn.commit();
            
        } catch (CloneNotSupportedException cstEx) {
            cstEx.printStackTrace();
        } catch (DatabaseException dbEx) {
            dbEx.printStackTrace();
        } catch(SQLException sqlEx){
            sqlEx.printStackTrace();
        }

        finally{
            closeConnection(cnn);
        }
    }

    /**
     * Runs as the 252 step on the invoice template, after the receipt and packing slip steps. It
     * tags the inserted label with doc name "inv" and commits on a connection of its own.
     */
    private static void addInvPrintDateTimeField(){

        Connection cnn = null;
        try {
            cnn = AppHelpers.openDatabase();
            DocumentTemplate invTemplate = DocumentTemplate.load(cnn, NumberSequence.INVOICE_TYPE);
            invTemplate.getLayout();
            ArrayList newLabels = new ArrayList();
            ArrayList oldLabels = invTemplate.getLabels();

            boolean hasPrintDateTime = false;
            int idIndex = -1;

            for (int i = 0; i < oldLabels.size(); i++) {
                ReceiptLabel currentLabel = (ReceiptLabel) oldLabels.get(i);

                if (currentLabel.getCode().equalsIgnoreCase("docPrintDateTime")) {
                    hasPrintDateTime = true;
                }

                // The invoice is searched by code for docSales, so the ids it got from
                // addAutoNumberField in patch 231 are not relied on here.
                if (currentLabel.getCode().equalsIgnoreCase("docSales")) {
                    idIndex = i;
                }
            }

            int loopID = 1001;

            for (int i = 0; i < oldLabels.size(); i++) {
                ReceiptLabel currentLabel = (ReceiptLabel) oldLabels.get(i);

                ReceiptLabel newLabel = new ReceiptLabel();
                newLabel = (ReceiptLabel) currentLabel.clone();
                newLabel.setId(loopID);
                newLabels.add(newLabel);
                loopID++;

                if (!hasPrintDateTime) {
                    // The new label's id comes from loopID, so it always sits one above the label
                    // before it in the rebuilt list.
                    if (i == idIndex - 1) {
                        ReceiptLabel printLabel = new ReceiptLabel();
                        printLabel.setId(loopID);
                        printLabel.setDocName("inv");
                        printLabel.setCode("docPrintDateTime");
                        printLabel.setName("Printed Date Time");
                        printLabel.setRename("Printed Date Time");
                        newLabels.add(printLabel);
                        loopID++;
                    }
                }
            }

            invTemplate.setLabels(newLabels);
            invTemplate.save(cnn);
            cnn.commit();
            
        } catch (CloneNotSupportedException cstEx) {
            cstEx.printStackTrace();
        } catch (DatabaseException dbEx) {
            dbEx.printStackTrace();
        } catch(SQLException sqlEx){
            sqlEx.printStackTrace();
        }

        finally{
            closeConnection(cnn);
        }
    }
        
    /**
     * Acts on the packing slip template only. When docTime holds a lower id than docDate, the two
     * labels exchange code, name and rename, so Date comes first, and every label is renumbered
     * from 1001 by position. If the ids are already in order, nothing is saved.
     */
    private static void swapDateAndTimeFields(){

        Connection cnn = null;
        try {
            cnn = AppHelpers.openDatabase();
            DocumentTemplate pksTemplate = DocumentTemplate.load(cnn, NumberSequence.PACKSLIP_TYPE);
            pksTemplate.getLayout();

            ArrayList newLabels = new ArrayList();
            ArrayList oldLabels = pksTemplate.getLabels();
            
            // The ids start at -1 and the texts at "", the values used when a code is not found.
            long dateId = -1;
            String dateCode = "";
            String dateDocName = "";
            String dateRename = "";

            long timeId = -1;
            String timeCode = "";
            String timeDocName = "";
            String timeRename = "";

            // If a code appears more than once, the last match overwrites the values saved for it.
            for (int i = 0; i < oldLabels.size(); i++) {
                ReceiptLabel currentLabel = (ReceiptLabel) oldLabels.get(i);
                if (currentLabel.getCode().equalsIgnoreCase("docDate")) {
                    dateId = currentLabel.getId();
                    dateCode = currentLabel.getCode();
                    // dateDocName and timeDocName hold getName(), not the doc name. Each swapped
                    // clone keeps its own doc name.
                    dateDocName = currentLabel.getName();
                    dateRename = currentLabel.getRename();
                }
                if (currentLabel.getCode().equalsIgnoreCase("docTime")) {
                    timeId = currentLabel.getId();
                    timeCode = currentLabel.getCode();
                    timeDocName = currentLabel.getName();
                    timeRename = currentLabel.getRename();
                }
            }

            // This compares the ids recorded before renumbering. A label that was not found leaves
            // its id at -1.
            if (timeId < dateId) {
                // Example: positions 2 and 3 hold docTime and docDate. Afterwards position 2 holds
                // a label with the docDate code and texts, position 3 one with the docTime code
                // and texts, and every label gets 1001 plus its position.
                int loopID = 1001;
                // If docDate is found but docTime is not, -1 is below dateId, so the branch runs
                // and the labels are renumbered with no swap, because no label has the docTime
                // code.
                for (int i = 0; i < oldLabels.size(); i++) {
                    ReceiptLabel currentLabel = (ReceiptLabel) oldLabels.get(i);

                    if (currentLabel.getCode().equalsIgnoreCase("docTime")) {
                        ReceiptLabel newDateLabel = new ReceiptLabel();
                        newDateLabel = (ReceiptLabel) currentLabel.clone();
                        newDateLabel.setId(loopID);
                        newDateLabel.setCode(dateCode);
                        newDateLabel.setName(dateDocName);
                        newDateLabel.setRename(dateRename);
                        newLabels.add(newDateLabel);
                        loopID++;
                        // continue skips the generic copy at the end of the loop body, so each old
                        // label is added exactly once.
                        continue;
                    }

                    if (currentLabel.getCode().equalsIgnoreCase("docDate")) {
                        ReceiptLabel newTimeLabel = new ReceiptLabel();
                        newTimeLabel = (ReceiptLabel) currentLabel.clone();
                        newTimeLabel.setId(loopID);
                        newTimeLabel.setCode(timeCode);
                        newTimeLabel.setName(timeDocName);
                        newTimeLabel.setRename(timeRename);
                        newLabels.add(newTimeLabel);
                        loopID++;
                        continue;
                    }

                    ReceiptLabel label = new ReceiptLabel();
                    label = (ReceiptLabel) currentLabel.clone();
                    label.setId(loopID);
                    newLabels.add(label);
                    loopID++;

                }

                // save runs only inside this branch. The commit after it runs either way, even
                // when nothing was changed.
                pksTemplate.setLabels(newLabels);
                pksTemplate.save(cnn);
            }

            
            cnn.commit();

        } catch (CloneNotSupportedException cstEx) {
            cstEx.printStackTrace();
        } catch (DatabaseException dbEx) {
            dbEx.printStackTrace();
        }catch(SQLException sqlEx){
            sqlEx.printStackTrace();
        }
        finally{
            closeConnection(cnn);
        }
    }

    /**
     * For packing slips, invoices and receipts, inserts a has_customer_id flag set to false before
     * the first has_customer_addr tag in the layout. It also renumbers the labels from 1001 and
     * adds a "Customer ID" label directly before docAddress if docCustomerId is not already
     * present.
     */
    private static void addCustomerIdField(){

        Connection cnn = null;
        try{
            cnn = AppHelpers.openDatabase();

            //Modify layout
            DocumentTemplate pksTemplate = DocumentTemplate.load(cnn, NumberSequence.PACKSLIP_TYPE);
            // Here the layout text is used: it is edited and set back on the template before the
            // labels are changed.
            String pksLayout = pksTemplate.getLayout();
                            
            // Only the first occurrence of the tag gets the new flag in front of it.
            String newPksLayout = ReceiptUtils.replaceFirst(pksLayout, "<has_customer_addr>", "<has_customer_id>false</has_customer_id><has_customer_addr>");
            // The edited layout is stored on the template object and written by the same save call
            // as the labels.
            pksTemplate.setLayout(newPksLayout);

            ArrayList newLabels = new ArrayList();
            ArrayList oldLabels = pksTemplate.getLabels();

            // As in the print date steps, the first pass records whether docCustomerId exists and
            // where docAddress sits.
            boolean hasCustomerId = false;
            int idIndex = -1;

            for (int i = 0; i < oldLabels.size(); i++) {
                ReceiptLabel currentLabel = (ReceiptLabel) oldLabels.get(i);

                if (currentLabel.getCode().equalsIgnoreCase("docCustomerId")) {
                    hasCustomerId = true;
                }

                if (currentLabel.getCode().equalsIgnoreCase("docAddress")) {
                    idIndex = i;
                }
            }

            int loopID = 1001;

            for (int i = 0; i < oldLabels.size(); i++) {
                ReceiptLabel currentLabel = (ReceiptLabel) oldLabels.get(i);

                ReceiptLabel newLabel = new ReceiptLabel();
                newLabel = (ReceiptLabel) currentLabel.clone();
                newLabel.setId(loopID);
                newLabels.add(newLabel);
                loopID++;

                if (!hasCustomerId) {
                    // Example: with docAddress at index 5, labels 0 to 4 get 1001 to 1005,
                    // "Customer ID" gets 1006 and docAddress becomes 1007.
                    if (i == idIndex - 1) {
                        ReceiptLabel idLabel = new ReceiptLabel();
                        idLabel.setId(loopID);
                        idLabel.setDocName("pks");
                        idLabel.setCode("docCustomerId");
                        idLabel.setName("Customer ID");
                        idLabel.setRename("Customer ID :");
                        newLabels.add(idLabel);
                        loopID++;
                    }
                }
            }

            pksTemplate.setLabels(newLabels);
            // The packing slip is saved before the invoice is loaded. All three saves are
            // committed once at the end.
            pksTemplate.save(cnn);

            //Invoice
            DocumentTemplate invTemplate = DocumentTemplate.load(cnn, NumberSequence.INVOICE_TYPE);
            String invLayout = invTemplate.getLayout();

            // The invoice layout gets the same flag in front of its first has_customer_addr tag.
            String newInvLayout = ReceiptUtils.replaceFirst(invLayout, "<has_customer_addr>", "<has_customer_id>false</has_customer_id><has_customer_addr>");
            invTemplate.setLayout(newInvLayout);

            ArrayList newInvLabels = new ArrayList();
            ArrayList oldInvLabels = invTemplate.getLabels();

            boolean invHasCustomerId = false;
            int invIDIndex = -1;

            for (int i = 0; i < oldInvLabels.size(); i++) {
                ReceiptLabel currentLabel = (ReceiptLabel) oldInvLabels.get(i);

                if (currentLabel.getCode().equalsIgnoreCase("docCustomerId")) {
                    invHasCustomerId = true;
                }

                if (currentLabel.getCode().equalsIgnoreCase("docAddress")) {
                    invIDIndex = i;
                }
            }

            int invLoopID = 1001;

            for (int i = 0; i < oldInvLabels.size(); i++) {
                ReceiptLabel currentLabel = (ReceiptLabel) oldInvLabels.get(i);

                ReceiptLabel newLabel = new ReceiptLabel();
                newLabel = (ReceiptLabel) currentLabel.clone();
                newLabel.setId(invLoopID);
                newInvLabels.add(newLabel);
                invLoopID++;

                if (!invHasCustomerId) {
                    if (i == invIDIndex - 1) {
                        ReceiptLabel idLabel = new ReceiptLabel();
                        idLabel.setId(invLoopID);
                        idLabel.setDocName("inv");
                        idLabel.setCode("docCustomerId");
                        idLabel.setName("Customer ID");
                        idLabel.setRename("Customer ID :");
                        newInvLabels.add(idLabel);
                        invLoopID++;
                    }
                }
            }

            invTemplate.setLabels(newInvLabels);
            invTemplate.save(cnn);

            //Rec
            DocumentTemplate recTemplate = DocumentTemplate.load(cnn, NumberSequence.RECEIPT_TYPE);
            // The receipt is handled last, the same way, with doc name "rec" on the inserted
            // label.
            String recLayout = recTemplate.getLayout();

            String newRecLayout = ReceiptUtils.replaceFirst(recLayout, "<has_customer_addr>", "<has_customer_id>false</has_customer_id><has_customer_addr>");
            recTemplate.setLayout(newRecLayout);

            ArrayList newRecLabels = new ArrayList();
            ArrayList oldRecLabels = recTemplate.getLabels();

            boolean recHasCustomerId = false;
            int recIDIndex = -1;

            for (int i = 0; i < oldRecLabels.size(); i++) {
                ReceiptLabel currentLabel = (ReceiptLabel) oldRecLabels.get(i);

                if (currentLabel.getCode().equalsIgnoreCase("docCustomerId")) {
                    recHasCustomerId = true;
                }

                if (currentLabel.getCode().equalsIgnoreCase("docAddress")) {
                    recIDIndex = i;
                }
            }

            int recLoopID = 1001;

            for (int i = 0; i < oldRecLabels.size(); i++) {
                ReceiptLabel currentLabel = (ReceiptLabel) oldRecLabels.get(i);

                ReceiptLabel newLabel = new ReceiptLabel();
                newLabel = (ReceiptLabel) currentLabel.clone();
                newLabel.setId(recLoopID);
                newRecLabels.add(newLabel);
                recLoopID++;

                if (!recHasCustomerId) {
                    if (i == recIDIndex - 1) {
                        ReceiptLabel idLabel = new ReceiptLabel();
                        idLabel.setId(recLoopID);
                        idLabel.setDocName("rec");
                        idLabel.setCode("docCustomerId");
                        idLabel.setName("Customer ID");
                        idLabel.setRename("Customer ID :");
                        newRecLabels.add(idLabel);
                        recLoopID++;
                    }
                }
            }

            recTemplate.setLabels(newRecLabels);
            recTemplate.save(cnn);

            // One commit covers the layout and label changes of all three templates.
            cnn.commit();
            cnn.close();
            
        } catch(CloneNotSupportedException cstEx){
            cstEx.printStackTrace();
        }catch(DatabaseException dbEx){
            dbEx.printStackTrace();
        }catch(SQLException sqlEx){
            sqlEx.printStackTrace();
        }
        finally{
            closeConnection(cnn);
        }
    }

    /**
     * Patch 262 shifts the customer list column settings by one to make room after patch 261.
     * Every nonzero index in CUSTOMER_COLUMN goes up by one and 0 stays as it is. The stored
     * SORT_CUS column goes up by one if it is positive.
     */
    private static void shiftCustomerColumns(){

        Connection cnn = null;
        try{
            cnn = AppHelpers.openDatabase();
            // The same settings object serves two keys: CUSTOMER_COLUMN first, then SORT_CUS after
            // setKey and a second load.
            AppPaths ap = new AppPaths();
            ap.setKey("CUSTOMER_COLUMN");
            ap.load(cnn);
            
            String columnValue = ap.getValue();
            // split drops trailing empty strings, so the trailing comma written below does not
            // produce extra empty entries on a later pass. Example: "0,3,5," becomes "0,4,6,".
            String[] column = columnValue.split(",");
            // Each element adds its text and a comma, so the result ends in a comma. An empty
            // setting splits into one empty entry and is saved as a single comma.
            String newColumn = "";

            for(int i = 0; i < column.length; i++){
                String columID = column[i];

                // Blank entries and entries that do not parse are kept as written. The parse does
                // not trim, so an entry with surrounding spaces falls into this case too.
                if(column[i].trim().length() > 0){
                    try{
                        int value = Integer.parseInt(column[i]);
                        if(value == 0){
                            columID = String.valueOf(value);
                        }else{
                            columID = (value+1) + "";
                        }
                    }catch(NumberFormatException nfEx){
                        // A parse failure only prints the stack trace. columID still holds the
                        // original text, so that entry is written back unchanged.
                        nfEx.printStackTrace();
                    }                    
                }
                newColumn += columID + ",";
            }

            ap.setValue(newColumn);
            // CUSTOMER_COLUMN is saved before the key changes, because the same object is then
            // pointed at SORT_CUS and loaded again.
            ap.save(cnn);
            
            //Update Sort Field
            ap.setKey("SORT_CUS");
            ap.load(cnn);
            String sortValue = ap.getValue();
            // A blank SORT_CUS is left alone and nothing is saved for it.
            if(sortValue.trim().length() > 0){
                try{
                    int value = Integer.parseInt(sortValue);
                    // A sort value of 0 or below is left unchanged. Example: "4" becomes "5".
                    if(value > 0){
                        ap.setValue((value+1)+"");
                        // save runs only when the value actually changes, so a sort value of 0 or
                        // below is not rewritten.
                        ap.save(cnn);                            
                    }
                }catch(NumberFormatException nfEx){
                    nfEx.printStackTrace();
                }
            }            
            
            // One commit covers both settings changes made through this connection.
            cnn.commit();
            cnn.close();

        }catch(DatabaseException dbEx){
            dbEx.printStackTrace();
        }catch(SQLException sqlEx){
            sqlEx.printStackTrace();
        }finally{
            closeConnection(cnn);
        }
    }
    
}
