/*
 * Builds a per-customer report of receipts and invoices stored as files in account folders, and
 * saves and restores its settings as XML. generateWithFile works out the date range, splits the
 * files of each requested account folder across worker threads, then sorts the customer groups
 * gathered in groupsByCustomer and writes them, with the settings and the status list, into one
 * XML string cached in timeFilter. addMatchingFiles applies the date, status, text and customer
 * filters to a file list and routes each single receipt or invoice into its customer's group
 * through addBill or addInvoice. parse and parseNode rebuild report settings from that XML and
 * leave out the group output.
 */
package com.garsazo.quickreceipt.report;

import com.garsazo.quickreceipt.app.AppUtil;
import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.FileUtils2;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;

public final class CustomerReport extends DataExport{
    /**
     * Customer names chosen for the report. An empty list means no name restriction in
     * addMatchingFiles. When allCustomers is set, output takes the names from the database and
     * parsing refills this list from there.
     */
    public ArrayList customers;
    /**
     * CURRENT, PREVIOUS, TODAY or YESTERDAY, matched ignoring case, make generation recompute
     * startDate and endDate. Any other value, such as the default CUSTOM, keeps the stored dates.
     */
    private String dateRange;
    /**
     * Folder paths joined by the :_:_: separator. Generation splits them and scans only those
     * whose resolved absolute path matches an account directory.
     */
    private String folder;
    private String folderName;
    /**
     * -99 is the sentinel for no status filter. Any other value must agree with the checksum
     * status, unless that is the default, and with the status parsed from the file header.
     */
    private long statusId;
    private boolean allCustomers;
    /**
     * Maps a customer name to its CustomerGroup. It is a concurrent map because several threads
     * holding this report run at once during generation, and each generation replaces it with an
     * empty one.
     */
    private ConcurrentHashMap groupsByCustomer = new ConcurrentHashMap();
    /**
     * Sorted snapshot of the groupsByCustomer keys, taken after all workers finish; it fixes the
     * order of groups in the output.
     */
    private List groupKeys = new ArrayList();
    /**
     * Bounds are compared against ReceiptUtils.minTimestamp, and addMatchingFiles treats a bound
     * at or below it as absent.
     */
    private Timestamp startDate;
    private Timestamp endDate;
    public CustomerReport(){
        // The csr key is also the one looked up in DocumentSequence when the output is built.
        super("csr");
        elementNames = new String[]{"", "line_item_list", "notes", "stamp", "comment"};
        startDate = new Timestamp(0L);
        endDate = new Timestamp(0L);
        folder = "";
        folderName = "";
        customers = new ArrayList();
        dateRange = "CUSTOM";
        statusId = -99L;
        allCustomers = false;
    }
    /**
     * Serialises settings only, not results. Start and end dates are written just for CUSTOM,
     * because the named ranges are recomputed from the clock on each generation. The customer list
     * is left out when allCustomers is set. Text fields go through escapeXml, and the base class
     * settings follow.
     */
    @Override
    public final String toXml(){
        StringBuffer xml = new StringBuffer();
        xml.append("<date_range>" + dateRange + "</date_range>");
        if(dateRange.equalsIgnoreCase("CUSTOM")){
            xml.append("<start_date>" + startDate + "</start_date>");
            xml.append("<end_date>" + endDate + "</end_date>");
        }
        xml.append("<status_id>" + statusId + "</status_id>");
        xml.append("<folder>" + ReceiptUtils.escapeXml(folder) + "</folder>");
        xml.append("<folder_name>" + ReceiptUtils.escapeXml(folderName) + "</folder_name>");
        xml.append("<all_customers>" + allCustomers + "</all_customers>");
        if(!allCustomers){
            for(String s : (ArrayList<String>) customers){
                xml.append("<customer>" + ReceiptUtils.escapeXml(s) + "</customer>");
            }
        }
        xml.append(super.toXml());
        return xml.toString();
    }
    /**
     * Same as generateWithFile with no dot file path, so no dot_file_path element is written.
     */
    @Override
    public final String generate(boolean forceUpdate, boolean generated){
        return generateWithFile(forceUpdate, generated, null);
    }
    /**
     * Returns the cached XML in timeFilter unless generated is true or the cache is empty. With
     * generated false and an empty cache it rebuilds the XML from the current groups without
     * scanning any files. With generated true it rescans first. Either way the result is stored
     * back in timeFilter before it is returned.
     */
    @Override
    public final String generateWithFile(boolean forceUpdate, boolean generated, String dotFilePath){
        if(generated || (timeFilter.length() <= 0)){
            StringBuffer dataString = new StringBuffer();
            if(generated){
                // report is simply this; it is the reference handed to the worker threads.
                final CustomerReport report = this;
                groupsByCustomer = new ConcurrentHashMap();
                // Absolute paths of every account directory. A requested folder is scanned only if
                // it appears in this list.
                final ArrayList adminFolders = new ArrayList();
                ArrayList localCustomers = new ArrayList();
                for(Iterator folderIt = (MainFrame.accounts).iterator(); folderIt.hasNext();){
                    Account tempFolder = (Account)folderIt.next();
                    adminFolders.add(tempFolder.getDirectory().getAbsolutePath());
                }
                // A failed database load is printed and leaves localCustomers empty, so the
                // workers get an empty name list.
                try{
                    Connection conn = AppUtil.openDatabase();
                    try{
                        localCustomers = Customer.loadAll(conn);
                    }finally{
                        conn.close();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                // Named ranges overwrite both dates. For CURRENT on the 15th of a 31-day month,
                // start is the 1st at 00:00:00.000. For the end, the calendar moves to the 1st,
                // adds a month and steps back a day, giving the 31st at 23:59:59.999.
                if(report.dateRange.equalsIgnoreCase("CURRENT")){
                    Calendar dateCal = Calendar.getInstance();
                    dateCal.set(Calendar.DATE, 1);
                    // Setting the fields again with a zero time truncates to midnight. The
                    // millisecond field is cleared separately because set(year, month, date, hour,
                    // minute, second) does not change it.
                    dateCal.set(dateCal.get(Calendar.YEAR), dateCal.get(Calendar.MONTH), dateCal.get(Calendar.DATE), 0, 0, 0);
                    dateCal.set(Calendar.MILLISECOND, 0);
                    report.startDate = new Timestamp(dateCal.getTimeInMillis());
                    dateCal = Calendar.getInstance();
                    dateCal.set(Calendar.DATE, 1);
                    dateCal.add(Calendar.MONTH, 1);
                    dateCal.add(Calendar.DATE, -1);
                    dateCal.set(dateCal.get(Calendar.YEAR), dateCal.get(Calendar.MONTH), dateCal.get(Calendar.DATE), 23, 59, 59);
                    dateCal.set(Calendar.MILLISECOND, 999);
                    report.endDate = new Timestamp(dateCal.getTimeInMillis());
                }
                else if(report.dateRange.equalsIgnoreCase("PREVIOUS")){
                    Calendar dateCal = Calendar.getInstance();
                    dateCal.set(Calendar.DATE, 1);
                    dateCal.add(Calendar.MONTH, -1);
                    dateCal.set(dateCal.get(Calendar.YEAR), dateCal.get(Calendar.MONTH), dateCal.get(Calendar.DATE), 0, 0, 0);
                    dateCal.set(Calendar.MILLISECOND, 0);
                    report.startDate = new Timestamp(dateCal.getTimeInMillis());
                    dateCal = Calendar.getInstance();
                    dateCal.set(Calendar.DATE, 1);
                    dateCal.add(Calendar.DATE, -1);
                    dateCal.set(dateCal.get(Calendar.YEAR), dateCal.get(Calendar.MONTH), dateCal.get(Calendar.DATE), 23, 59, 59);
                    dateCal.set(Calendar.MILLISECOND, 999);
                    report.endDate = new Timestamp(dateCal.getTimeInMillis());
                }
                else if(report.dateRange.equalsIgnoreCase("TODAY")){
                    Calendar dateCal = Calendar.getInstance();
                    dateCal.set(dateCal.get(Calendar.YEAR), dateCal.get(Calendar.MONTH), dateCal.get(Calendar.DATE), 0, 0, 0);
                    dateCal.set(Calendar.MILLISECOND, 0);
                    report.startDate = new Timestamp(dateCal.getTimeInMillis());
                    dateCal.set(dateCal.get(Calendar.YEAR), dateCal.get(Calendar.MONTH), dateCal.get(Calendar.DATE), 23, 59, 59);
                    dateCal.set(Calendar.MILLISECOND, 999);
                    report.endDate = new Timestamp(dateCal.getTimeInMillis());
                }
                else if(report.dateRange.equalsIgnoreCase("YESTERDAY")){
                    Calendar dateCal = Calendar.getInstance();
                    dateCal.add(Calendar.DATE, -1);
                    dateCal.set(dateCal.get(Calendar.YEAR), dateCal.get(Calendar.MONTH), dateCal.get(Calendar.DATE), 0, 0, 0);
                    dateCal.set(Calendar.MILLISECOND, 0);
                    report.startDate = new Timestamp(dateCal.getTimeInMillis());
                    dateCal.set(dateCal.get(Calendar.YEAR), dateCal.get(Calendar.MONTH), dateCal.get(Calendar.DATE), 23, 59, 59);
                    dateCal.set(Calendar.MILLISECOND, 999);
                    report.endDate = new Timestamp(dateCal.getTimeInMillis());
                }
                // Names of all customers in the database, passed to every worker.
                final ArrayList customerList = new ArrayList();
                for(Customer customer : (ArrayList<Customer>) localCustomers){
                    customerList.add(customer.getName());
                }
                // The paths are split on the same separator that setFolder callers and parseNode
                // store.
                final String[] folders = report.folder.split(":_:_:");
                long start = 0L;
                long end = 0L;
                // Each requested path is resolved and compared by absolute path. A path that names
                // no account directory, or does not exist as a directory, is skipped.
                for(int i = 0; i < folders.length; i++){
                    File parentFolder = resolveFile(new File(folders[i]));
                    if(adminFolders.contains(parentFolder.getAbsolutePath())){
                        ArrayList files = new ArrayList();
                        if(parentFolder.exists() && parentFolder.isDirectory()){
                            // Files of the report's quickExportType under the folder are gathered
                            // into files.
                            FileUtils2.collectFiles(parentFolder, files, report.quickExportType);
                            // quickExportOverwrite stays false while workers run and is set back
                            // to true once every folder is done. The wait loop after the scan
                            // blocks while it is false.
                            report.quickExportOverwrite = false;
                            // Fewer than 10 files run on one thread; otherwise five threads are
                            // used.
                            if(files.size() < 10){
                                report.threadCount = 1;
                            }
                            else{
                                report.threadCount = 5;
                            }
                            // Split the files into one slice per worker thread; the last slice takes the remainder
                            Thread[] group = new Thread[report.threadCount];
                            // Example: 23 files over 5 threads give chunkSize 4, so the slices are
                            // [0,4), [4,8), [8,12), [12,16) and the last is [16,23) with 7 files.
                            // With no files there is one thread, chunkSize 0 and an empty slice
                            // [0,0).
                            final int chunkSize = files.size() / report.threadCount;
                            for(int z = 0; z < report.threadCount; z++){
                                start =(long)( z * chunkSize);
                                end = (long) Math.min((z+1) * chunkSize, files.size());
                                if(z == report.threadCount-1){
                                    end = (long) files.size();
                                }
                                // Each slice is a subList view of files, which this method does
                                // not change after this point, so the views stay valid while the
                                // workers read them.
                                List file = files.subList((int)start, (int)end);
                                group[z] = new Thread(new ReportWorker(report, customerList, file));
                            }
                            // All threads are started before any join, so the slices run in
                            // parallel.
                            for(int z = 0; z < report.threadCount; z++){
                                group[z].start();
                            }
                            // The joins make each folder finish before the next one is scanned. An
                            // interrupted join is printed, and the next thread is then joined
                            // without waiting further for that one.
                            for(int z = 0; z < report.threadCount; z++){
                                try{
                                    group[z].join();
                                }catch(InterruptedException e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // Keys are copied and sorted only after all joins, in natural order.
                report.groupKeys = new ArrayList(report.groupsByCustomer.keySet());
                Collections.sort(report.groupKeys);
                report.quickExportOverwrite = true;
                // Wakes any thread waiting on fontSettings; the wait loop below uses the same
                // monitor.
                synchronized(report.fontSettings){
                    report.fontSettings.notifyAll();
                }
                // generatedDate records when the scan finished.
                report.generatedDate = new Timestamp(Calendar.getInstance().getTimeInMillis());
                // Blocks while quickExportOverwrite is false and wakes on each notify on
                // fontSettings. An interruption is swallowed and the flag is checked again.
                while(!quickExportOverwrite){
                    synchronized(fontSettings){
                        try{
                            fontSettings.wait();
                        }catch(InterruptedException e){
                        }
                    }
                }
            }
            // Output is built the same way whether or not a scan just ran. Without a scan it
            // reflects the groups from the last one.
            dataString.append("<customer_report>");
            // Sequence data registered under the csr key that the constructor passes to the base
            // class.
            dataString.append(DocumentSequence.lookup("csr").toXml());
            dataString.append("<status_id>" + statusId + "</status_id>");
            dataString.append("<status_list>");
            for(Status status : (ArrayList<Status>) MainFrame.statuses){
                dataString.append("<status id=\"" + status.getId() + "\">" + status.getName() + "</status>");
            }
            dataString.append("</status_list>");
            // Shows the dot file's name with its dot and extension replaced by .files, so a file
            // named q1.csr appears as q1.files.
            if(dotFilePath != null){
                File reportFile = new File(dotFilePath);
                String displayName = ReceiptUtils.replaceFirst(reportFile.getName(), "." + ReceiptUtils.getFileExtension(reportFile), ".files");
                dataString.append("<dot_file_path>" + ReceiptUtils.escapeXml(displayName) + "</dot_file_path>");
            }
            // Both dates are written here even for named ranges, unlike toXml, so the output
            // carries the bounds actually used.
            dataString.append("<start_date>" + startDate + "</start_date>");
            dataString.append("<end_date>" + endDate + "</end_date>");
            dataString.append("<all_customers>" + allCustomers + "</all_customers>");
            dataString.append("<folder>" + ReceiptUtils.escapeXml(folder) + "</folder>");
            dataString.append("<folder_name>" + ReceiptUtils.escapeXml(folderName) + "</folder_name>");
            // With allCustomers the names are read fresh from the database. A failed load is
            // printed, and then no customer elements are written.
            if(allCustomers){
                ArrayList customers = new ArrayList();
                try{
                    Connection conn = AppUtil.openDatabase();
                    try{
                        customers = Customer.loadAll(conn);
                    }finally{
                        conn.close();
                    }
                }catch(AppException e){
                    e.printStackTrace();
                }
                catch(SQLException e){
                    e.printStackTrace();
                }
                for(Customer customer : (ArrayList<Customer>) customers){
                    dataString.append("<customer>" + ReceiptUtils.escapeXml(customer.getName()) + "</customer>");
                }
            }
            else{
                for(String customer : (ArrayList<String>) customers){
                    dataString.append("<customer>" + ReceiptUtils.escapeXml(customer) + "</customer>");
                }
            }
            dataString.append("<date_range>" + dateRange + "</date_range>");
            dataString.append("<group_list>");
            // groupKeys and groupsByCustomer come from the same scan, so each key finds its group.
            for(Object customer : groupKeys){
                dataString.append(((CustomerGroup)groupsByCustomer.get(customer)).toXml());
            }
            dataString.append("</group_list>");
            // Base class output is nested inside customer_report, after the groups.
            dataString.append(super.generateWithFile(forceUpdate, generated, dotFilePath));
            dataString.append("</customer_report>");
            // Caches the XML, so a later call with generated false returns it without rebuilding.
            timeFilter = dataString.toString();
            return dataString.toString();
        }
        else{
            return timeFilter;
        }
    }
    /**
     * Filters a file list and adds each remaining single receipt or invoice to its customer's
     * group. include lists names to skip when the report has no selected customers. When customers
     * is not empty, only those names pass and include is ignored. A file whose read fails is
     * printed and skipped.
     */
    private void addMatchingFiles(ArrayList include, List receiptFiles){
        for(File receiptFile : (List<File>) receiptFiles){
            try{
                // Checksum lookups use the parent folder name and the file name joined with no
                // separator, so sales/r1.rec becomes salesr1.rec.
                String fileKey = receiptFile.getParentFile().getName() + receiptFile.getName();
                boolean found = false;
                // The first pass uses the date stored for the key. A missing date never excludes a
                // file here, because the record's own date is checked again after parsing.
                if(startDate.getTime() > ReceiptUtils.minTimestamp && endDate.getTime() > ReceiptUtils.minTimestamp){
                    if(ChecksumUtils.getDate(fileKey) != null && ChecksumUtils.getDate(fileKey).before(startDate) || ChecksumUtils.getDate(fileKey) != null && ChecksumUtils.getDate(fileKey).after(endDate)){
                        continue;
                    }
                }
                else if(startDate.getTime() > ReceiptUtils.minTimestamp){
                    if(ChecksumUtils.getDate(fileKey) != null && ChecksumUtils.getDate(fileKey).before(startDate)){
                        continue;
                    }
                }
                else if(endDate.getTime() > ReceiptUtils.minTimestamp){
                    if(ChecksumUtils.getDate(fileKey) != null && ChecksumUtils.getDate(fileKey).after(endDate)){
                        continue;
                    }
                }
                // Status pre-check from the checksum store. Files with the default status pass on
                // to the header check below.
                if((statusId != -99L) && (ChecksumUtils.getStatus(fileKey) != ChecksumUtils.defaultStatus) && (ChecksumUtils.getStatus(fileKey) != statusId)){
                    continue;
                }
                String fileData = FileUtils2.readFileContent(receiptFile);
                // Empty files are skipped before the header is split.
                if(fileData.length() <= 0){
                    continue;
                }
                // The first line is a header of :_:_:-separated segments, and the record body
                // follows it.
                String firstLine = fileData.substring(0, fileData.indexOf("\n"));
                String[] headerSegments = firstLine.split(":_:_:");
                long fileStatusId = 0L;
                // With no status filter every file passes. Otherwise the status comes from the
                // fourth header segment after its first 7 characters. A header with three or fewer
                // segments, or a value that does not parse, gives -1, which passes only when
                // statusId is -1.
                if(statusId == -99L){
                    found = true;
                }
                else{
                    fileStatusId = -1L;
                    if(headerSegments.length == 3){
                        fileStatusId = -1L;
                    }
                    else if(headerSegments.length >= 4){
                        try{
                            fileStatusId = Long.parseLong(headerSegments[3].substring(7));
                        }catch(NumberFormatException e){
                            e.printStackTrace();
                        }
                    }
                    if(statusId == fileStatusId){
                        found = true;
                    }
                }
                // The text filter from getFilter applies only when it is set and only to files
                // that passed the status step. It is matched against the whole file content,
                // header included.
                if(found && getFilter().length() > 0){
                    if(!FileUtils2.matchesFilter(fileData, getFilter())){
                        found = false;
                    }
                }
                if(found){
                    // Only .rec and .inv files are parsed, ignoring case. The body is everything
                    // after the first newline, trimmed, and a body that yields anything but
                    // exactly one record is skipped.
                    if(ReceiptUtils.getFileExtension(receiptFile).equalsIgnoreCase("rec")){
                        ArrayList receipts = Receipt.parseReceipts(fileData.substring(fileData.indexOf("\n")).trim());
                        if(receipts.size() == 1){
                            Receipt rec = (Receipt)receipts.get(0);
                            // These bounds are exclusive because after and before are strict, so a
                            // record dated exactly at startDate or endDate is left out. The four
                            // branches differ only in which bounds are set and share the same
                            // customer rule.
                            if(startDate.getTime() > ReceiptUtils.minTimestamp && endDate.getTime() > ReceiptUtils.minTimestamp){
                                if(rec.date.after(startDate) && rec.date.before(endDate)){
                                    // With no selected customers, a name found in include is
                                    // skipped; otherwise only names in customers are added.
                                    if(customers.size() == 0){
                                        if(!include.contains(rec.customer.getName())){
                                            addBill(rec);
                                        }
                                    }
                                    else{
                                        if(customers.contains(rec.customer.getName())){
                                            addBill(rec);
                                        }
                                    }
                                }
                            }
                            else if(startDate.getTime() > ReceiptUtils.minTimestamp){
                                if(rec.date.after(startDate)){
                                    if(customers.size() == 0){
                                        if(!include.contains(rec.customer.getName())){
                                            addBill(rec);
                                        }
                                    }
                                    else{
                                        if(customers.contains(rec.customer.getName())){
                                            addBill(rec);
                                        }
                                    }
                                }
                            }
                            else if(endDate.getTime() > ReceiptUtils.minTimestamp){
                                if(rec.date.before(endDate)){
                                    if(customers.size() == 0){
                                        if(!include.contains(rec.customer.getName())){
                                            addBill(rec);
                                        }
                                    }
                                    else{
                                        if(customers.contains(rec.customer.getName())){
                                            addBill(rec);
                                        }
                                    }
                                }
                            }
                            else{
                                if(customers.size() == 0){
                                    if(!include.contains(rec.customer.getName())){
                                        addBill(rec);
                                    }
                                }
                                else{
                                    if(customers.contains(rec.customer.getName())){
                                        addBill(rec);
                                    }
                                }
                            }
                        }
                    }
                    else if(ReceiptUtils.getFileExtension(receiptFile).equalsIgnoreCase("inv")){
                        // Invoices follow the same date and customer rules as receipts but go to
                        // addInvoice.
                        ArrayList invoices = Invoice.parseInvoices(fileData.substring(fileData.indexOf("\n")).trim());
                        if(invoices.size() == 1){
                            Invoice inv = (Invoice)invoices.get(0);
                            if(startDate.getTime() > ReceiptUtils.minTimestamp && endDate.getTime() > ReceiptUtils.minTimestamp){
                                if(inv.date.after(startDate) && inv.date.before(endDate)){
                                    if(customers.size() == 0){
                                        if(!include.contains(inv.customer.getName())){
                                            addInvoice(inv);
                                        }
                                    }
                                    else{
                                        if(customers.contains(inv.customer.getName())){
                                            addInvoice(inv);
                                        }
                                    }
                                }
                            }
                            else if(startDate.getTime() > ReceiptUtils.minTimestamp){
                                if(inv.date.after(startDate)){
                                    if(customers.size() == 0){
                                        if(!include.contains(inv.customer.getName())){
                                            addInvoice(inv);
                                        }
                                    }
                                    else{
                                        if(customers.contains(inv.customer.getName())){
                                            addInvoice(inv);
                                        }
                                    }
                                }
                            }
                            else if(endDate.getTime() > ReceiptUtils.minTimestamp){
                                if(inv.date.before(endDate)){
                                    if(customers.size() == 0){
                                        if(!include.contains(inv.customer.getName())){
                                            addInvoice(inv);
                                        }
                                    }
                                    else{
                                        if(customers.contains(inv.customer.getName())){
                                            addInvoice(inv);
                                        }
                                    }
                                }
                            }
                            else{
                                if(customers.size() == 0){
                                    if(!include.contains(inv.customer.getName())){
                                        addInvoice(inv);
                                    }
                                }
                                else{
                                    if(customers.contains(inv.customer.getName())){
                                        addInvoice(inv);
                                    }
                                }
                            }
                        }
                    }
                }
            }catch(IOException e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Fetches the group for the customer name, or makes a new one, then adds the receipt and puts
     * the group back, so the first receipt for a name creates its group. The key is the name as
     * given, not trimmed.
     */
    private void addBill(Receipt rec){
        CustomerGroup group = new CustomerGroup(rec.customer.getName());
        if(groupsByCustomer.containsKey(rec.customer.getName())){
            group = (CustomerGroup)groupsByCustomer.get(rec.customer.getName());
        }
        group.addBill(rec);
        groupsByCustomer.put(rec.customer.getName(), group);
    }
    /**
     * Same as addBill but keyed on the trimmed name. A name with leading or trailing spaces
     * therefore groups its invoices apart from its receipts.
     */
    private void addInvoice(Invoice inv){
        CustomerGroup group = new CustomerGroup(inv.customer.getName().trim());
        if(groupsByCustomer.containsKey(inv.customer.getName().trim())){
            group = (CustomerGroup)groupsByCustomer.get(inv.customer.getName().trim());
        }
        group.addInvoice(inv);
        groupsByCustomer.put(inv.customer.getName().trim(), group);
    }
    /**
     * Rebuilds report settings from XML in the form generateWithFile writes. Returns one
     * CustomerReport per customer_report element. Blank input gives an empty list, as does a read
     * or parse failure, which is printed.
     */
    public static ArrayList parse(String xml){
        ArrayList reports = new ArrayList();
        if(xml.trim().length() > 0){
            try{
                // Group output is cut out first, non-greedily and across lines, so each group_list
                // body is removed separately. No tag inside it then reaches the dispatch in
                // parseNode, where a tag sharing a name with a settings tag would overwrite that
                // field.
                Pattern pattern = Pattern.compile("<group_list>(.*?)</group_list>", Pattern.DOTALL);
                Matcher matcher = pattern.matcher(xml);
                String cleanXml = matcher.replaceAll("");
                StringReader in = new StringReader(cleanXml);
                SAXBuilder builder = new SAXBuilder();
                // Keep external entities and DTDs from being loaded
                builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                Document document = builder.build(in);
                // Placeholder report. Text outside any customer_report lands on it, and it is
                // never added to the result.
                CustomerReport rec = new CustomerReport();
                parseNode(reports, rec, "", document, 0, cleanXml);
            }catch(IOException e){
                e.printStackTrace();
            }catch(JDOMException e){
                e.printStackTrace();
            }
        }
        return reports;
    }
    /**
     * Walks the tree depth first and passes each element's name down as parentTag, so a text node
     * is dispatched by the tag directly around it. A new report starts at each customer_report
     * element and is added to reports after all its children are read.
     */
    private static void parseNode(ArrayList reports, CustomerReport report, String parentTag, Object node, int level, String xml){
        if(node instanceof Element){
            Element element = (Element)node;
            if(element.getName().equals("customer_report")){
                // Children of this element write into the new report, and the caller's report is
                // left untouched.
                report = new CustomerReport();
            }
            String tagName = element.getName();
            List children = element.getContent();
            for(Object child : children){
                parseNode(reports, report, tagName, child, level+1, xml);
            }
            // When all_customers was true, customer names are loaded from the database and
            // appended; a failed load is printed. Generated XML writes all_customers before any
            // customer element, and customer text is ignored once the flag is set, so the list
            // ends up holding only the database names.
            if(element.getName().equalsIgnoreCase("customer_report")){
                if(report.allCustomers){
                    ArrayList customers = new ArrayList();
                    try{
                        Connection conn = AppUtil.openDatabase();
                        try{
                            customers = Customer.loadAll(conn);
                        }finally{
                            conn.close();
                        }
                    }catch(AppException e){
                        e.printStackTrace();
                    }
                    catch(SQLException e){
                        e.printStackTrace();
                    }
                    for(Customer customer : (ArrayList<Customer>) customers){
                        report.customers.add(customer.getName());
                    }
                }
                reports.add(report);
            }
        }
        else if(node instanceof Document){
            // The document root passes through with an empty parent tag.
            Document doc = (Document)node;
            List children = doc.getContent();
            for(Object child : children){
                parseNode(reports, report, parentTag, child, level+1, xml);
            }
        }
        else if(node instanceof Text){
            Text text = (Text)node;
            if(parentTag.equals("name")){
                report.name = text.getText();
            }
            else if(parentTag.equals("type")){
                report.quickExportType = text.getText();
            }
            else if(parentTag.equals("generated")){
                // Only 0 or 1 are accepted; any other text leaves the field unchanged.
                if(text.getText().equalsIgnoreCase("0")){
                    report.generated = 0;
                }
                else if(text.getText().equalsIgnoreCase("1")){
                    report.generated = 1;
                }
            }
            else if(parentTag.equals("date")){
                // An unparsable timestamp is printed and the previous value is kept.
                try{
                    Timestamp encodedDate = Timestamp.valueOf(text.getText());
                    report.generatedDate = encodedDate;
                }catch(IllegalArgumentException e){
                    e.printStackTrace();
                }
            }
            else if(parentTag.equals("date_range")){
                report.dateRange = text.getText();
            }
            else if(parentTag.equals("start_date")){
                try{
                    // A value containing a space keeps only its date part and sets the time to
                    // midnight, so start always falls at the beginning of its day. A value without
                    // a space goes to Timestamp.valueOf as is, which rejects a bare date and
                    // leaves startDate unchanged.
                    if(text.getText().indexOf(" ") > 0){
                        String[] segments = text.getText().split(" ");
                        Timestamp encodedDate = Timestamp.valueOf(segments[0] + " 00:00:00.0");
                        report.startDate = encodedDate;
                    }
                    else{
                        Timestamp encodedDate = Timestamp.valueOf(text.getText());
                        report.startDate = encodedDate;
                    }
                }catch(IllegalArgumentException e){
                    e.printStackTrace();
                }
            }
            else if(parentTag.equals("end_date")){
                try{
                    // As for start_date, except the time becomes 23:59:59.999, so the whole end
                    // day is inside the range.
                    if(text.getText().indexOf(" ") > 0){
                        String[] segments = text.getText().split(" ");
                        Timestamp encodedDate = Timestamp.valueOf(segments[0] + " 23:59:59.999");
                        report.endDate = encodedDate;
                    }
                    else{
                        Timestamp encodedDate = Timestamp.valueOf(text.getText());
                        report.endDate = encodedDate;
                    }
                }catch(IllegalArgumentException e){
                    e.printStackTrace();
                }
            }
            else if(parentTag.equals("status_id")){
                // A non-numeric status keeps the current value, -99 by default, which means no
                // status filter.
                try{
                    long index = Long.parseLong(text.getText());
                    report.statusId = index;
                }catch(NumberFormatException e){
                    e.printStackTrace();
                }
            }
            else if(parentTag.equals("folder")){
                report.folder = text.getText();
            }
            else if(parentTag.equals("folder_name")){
                report.folderName = text.getText();
            }
            else if(parentTag.equals("customer") && !report.allCustomers){
                report.customers.add(text.getText());
            }
            else if(parentTag.equals("all_customers")){
                // Only true, in any case, sets the flag; anything else clears it.
                if(text.getText().equalsIgnoreCase("true")){
                    report.allCustomers = true;
                }
                else{
                    report.allCustomers = false;
                }
            }
            else if(parentTag.equals("box1")){
                // box1 to box3 take integers; a non-numeric value is printed and ignored.
                try{
                    int loc = Integer.parseInt(text.getText());
                    report.box1 = loc;
                }catch(NumberFormatException e){
                    e.printStackTrace();
                }
            }
            else if(parentTag.equals("box2")){
                try{
                    int loc = Integer.parseInt(text.getText());
                    report.box2 = loc;
                }catch(NumberFormatException e){
                    e.printStackTrace();
                }
            }
            else if(parentTag.equals("box3")){
                try{
                    int loc = Integer.parseInt(text.getText());
                    report.box3 = loc;
                }catch(NumberFormatException e){
                    e.printStackTrace();
                }
            }
            else if(parentTag.equals("txtbox1")){
                // txtbox values are stored as raw text.
                report.txtbox1 = text.getText();
            }
            else if(parentTag.equals("txtbox2")){
                report.txtbox2 = text.getText();
            }
            else if(parentTag.equals("txtbox3")){
                report.txtbox3 = text.getText();
            }
        }
    }
    public final Timestamp getEndDate(){
        return endDate;
    }
    public final void setEndDate(Timestamp endDate){
        this.endDate = endDate;
    }
    public final String getFolder(){
        return folder;
    }
    public final void setFolder(String folder){
        this.folder = folder;
    }
    public final Timestamp getStartDate(){
        return startDate;
    }
    /**
     * Stored dates last only while dateRange is not one of the four named ranges, because
     * generation overwrites them for those.
     */
    public final void setStartDate(Timestamp startDate){
        this.startDate = startDate;
    }
    public final String getFolderName(){
        return folderName;
    }
    public final void setFolderName(String folderName){
        this.folderName = folderName;
    }
    public final String getDateRange(){
        return dateRange;
    }
    /**
     * Matched ignoring case during generation. Values other than the four named ranges keep the
     * stored dates.
     */
    public final void setDateRange(String dateRange){
        this.dateRange = dateRange;
    }
    public final long getStatusId(){
        return statusId;
    }
    /**
     * -99 turns off the status filter.
     */
    public final void setStatusId(long statusId){
        this.statusId = statusId;
    }
    public final boolean isAllCustomers(){
        return allCustomers;
    }
    /**
     * When true, generated output and parsed reports take their customer names from the database
     * instead of customers.
     */
    public final void setAllCustomers(boolean allCustomers){
        this.allCustomers = allCustomers;
    }
}
