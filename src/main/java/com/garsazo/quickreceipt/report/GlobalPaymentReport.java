/*
 * Builds a grouped sales report over receipt and invoice files. The report holds its settings
 * (date range, grouping period, status, folders, display flags), writes them as XML and reads them
 * back. On a refresh, toXml turns a named date range into start and end times and cuts that span
 * into year, month, week or day groups. For each folder that belongs to a known account, it splits
 * the files across worker threads and adds up the per-thread counts and totals. scanFiles filters
 * files by cached timestamp, status and box text, parses each match as one receipt or invoice, and
 * adds it to the first group that accepts it. The XML result is kept in content until the next
 * refresh; parse and parseNode rebuild report settings from such XML.
 */
package com.garsazo.quickreceipt.report;

import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.model.Invoice;
import com.garsazo.quickreceipt.model.LookupValue;
import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.model.Receipt3;
import com.garsazo.quickreceipt.model.ReceiptCache;
import com.garsazo.quickreceipt.model.Report;
import com.garsazo.quickreceipt.model.SalesGroup;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.ReceiptUtils;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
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

/**
 * Keeps both the report's settings and the results of its last refresh. The fields content,
 * refreshLock, refreshDone, threadCount, reportType, date and box1 to txtBox3 are not declared
 * here, so they come from Report.
 */
public final class GlobalPaymentReport extends Report {

    /**
     * Bounds of the scan. Groups are clamped to them, and scanFiles ignores any bound that is not
     * above ReceiptUtils.minValidTimestamp. For the named date ranges, toXml overwrites both
     * bounds on every refresh.
     */
    private Timestamp startDate;
    private Timestamp endDate;
    /**
     * One or more folder paths joined by ":_:_:". toXml scans only those whose resolved absolute
     * path equals the file path of an entry in MainFrame.allAccounts.
     */
    private String folder;
    /**
     * Only carried through the XML; no scanning step reads it.
     */
    private String folderName;
    /**
     * CURRENT, PREVIOUS, TODAY and YESTERDAY make toXml recompute startDate and endDate from the
     * clock. Any other value, such as the default CUSTOM, keeps the dates as set.
     */
    private String dateRange;
    /**
     * -99 turns status filtering off. Any other value must match the status in the file's first
     * line, and also the cached status unless that equals ReceiptCache.defaultStatus.
     */
    private long statusId;
    /**
     * Groups of the last refresh, keyed by start millis and end millis joined with ":_:_:". toXml
     * replaces the whole map at the start of each refresh, before any file is scanned.
     */
    private ConcurrentHashMap groupsByKey = new ConcurrentHashMap();
    /**
     * Keys of groupsByKey sorted as strings. This order decides both the output order and which
     * group scanFiles offers a document to first.
     */
    private List groupKeys = new ArrayList();
    /**
     * YEARLY, MONTHLY, WEEKLY and DAILY each have a case in toXml; any other value leaves the
     * group map empty.
     */
    private String groupBy;
    /**
     * Display flags written to the XML. showBrand, showDescription and showSpec are also passed to
     * SalesGroup.accumulate for every document scanFiles accepts.
     */
    private boolean showQty;
    private boolean showDiscount;
    private boolean showService;
    private boolean showTax1;
    private boolean showTax2;
    private boolean showBrand;
    private boolean showDescription;
    private boolean showSpec;
    private boolean showItemQty;
    private boolean showItemTotal;

    /**
     * Number and grand-total sum of the documents accepted in the last refresh, summed over every
     * scanned folder and every thread.
     */
    private long resultNumber;
    private double resultTotal;
    /**
     * One {count, sum} row per worker thread. Row k is created for worker k before the threads
     * start and is read only after all of them are joined.
     */
    double[][] threadTotals;


    /**
     * Both dates start at epoch zero. An empty span makes every grouping loop stop at once, so a
     * refresh before any setter produces no groups.
     */
    public GlobalPaymentReport() {
	super("gpr");
	boxLabels = new String[]{"", "customer", "line_item_list", "notes", "comment"};
	groupBy = "YEARLY";
	showQty = false;
	showDiscount = false;
	showService = false;
	showTax1 = false;
	showTax2 = false;
	showBrand = false;
	showDescription = false;
	showSpec = false;
	showItemQty = false;
	showItemTotal = false;
	startDate = new Timestamp(0);
	endDate = new Timestamp(0);
	folder = "";
	folderName = "";
	resultNumber = 0;
	resultTotal = 0;
	dateRange = "CUSTOM";
	// -99 selects any status
	statusId = -99L;
    }
    
    /**
     * Writes the settings as XML followed by the parent's summary. The grouping goes under
     * <group>, which parseNode accepts alongside the <group_by> written by toXml.
     */
    @Override
    public final String summaryXml() {
	StringBuffer buffer = new StringBuffer();
	buffer.append("<group>" + this.groupBy + "</group>");
	buffer.append("<show_qty>" + this.showQty + "</show_qty>");
	buffer.append("<show_discount>" + this.showDiscount + "</show_discount>");
	buffer.append("<show_service>" + this.showService + "</show_service>");
	buffer.append("<show_tax1>" + showTax1 + "</show_tax1>");
	buffer.append("<show_tax2>" + showTax2 + "</show_tax2>");
	buffer.append("<show_brand>" + showBrand + "</show_brand>");
	buffer.append("<show_description>" + showDescription + "</show_description>");
	buffer.append("<show_spec>" + showSpec + "</show_spec>");
	buffer.append("<show_item_qty>" + showItemQty + "</show_item_qty>");
	buffer.append("<show_item_total>" + showItemTotal + "</show_item_total>");
	buffer.append("<date_range>" + dateRange + "</date_range>");
	// Only CUSTOM stores its dates, because the named ranges are recomputed from the clock on
	// every refresh.
	if (this.dateRange.equalsIgnoreCase("CUSTOM")) {
	    buffer.append("<start_date>" + startDate + "</start_date>");
	    buffer.append("<end_date>" + endDate + "</end_date>");
	}
	buffer.append("<status_id>" + this.statusId + "</status_id>");

	// Folder paths can hold characters special to XML, so they are escaped; the other values in
	// this method are written as they are.
	buffer.append("<folder>" + ReceiptUtils.escapeXml(folder) + "</folder>");
	buffer.append("<folder_name>" + ReceiptUtils.escapeXml(folderName) + "</folder_name>");
	buffer.append(super.summaryXml());
	return buffer.toString();
    }
    

    /**
     * Passing null as the file name means no dot_file_path element is written.
     */
    @Override
    public final String toXml(boolean resolve, boolean refresh) {
	return toXml (resolve, refresh, null);
    }
    
    /**
     * Returns the full report XML, rescanning the folders only when refresh is true. In the order
     * of steps, dates and groups must be set before the workers start, because scanFiles reads
     * startDate, endDate, groupKeys and groupsByKey. The totals are read back only after every
     * thread is joined.
     */
    @Override
    public final String toXml(boolean resolve, boolean refresh, String fileName) {
	// When refresh is false and output was made before, the cached XML is returned without rescanning.
	// Date, group and folder changes take effect only when refresh is true.
	if (!(refresh) && content.length() > 0) {
	    return content;
	}
	
	// The refresh path takes these steps in order: collect account paths, resolve the date range,
	// build the groups, then scan each folder with worker threads.
	if (refresh) {
	    
	    GlobalPaymentReport self = this;
	    // A new map is made so that groups and sums from an earlier refresh do not carry over.
	    self.groupsByKey = new ConcurrentHashMap();
            
            // Absolute file paths of every account in MainFrame.allAccounts; a folder is scanned
            // only when its resolved path is in this list.
            ArrayList accountIds = new ArrayList();
            ArrayList accounts = MainFrame.allAccounts;
            Iterator accountIter = accounts.iterator();
            while (accountIter.hasNext()) {
                Receipt account = (Receipt)accountIter.next();
                accountIds.add(account.getFile().getAbsolutePath());
            }

	    // CURRENT covers the whole present month. On the 15th, the start moves to the 1st at
	    // 00:00:00.000.
	    if (dateRange.equalsIgnoreCase("CURRENT")) {
                
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		c.set(year, month, day, 0, 0, 0); 
		c.set(Calendar.MILLISECOND, 0); 
		self.startDate = new Timestamp(c.getTimeInMillis());

		// The end is the 1st plus one month minus one day, which is the month's last day (the 30th
		// in a 30-day month), set to 23:59:59.999.
		c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, 1);
		c.add(Calendar.DATE, -1);
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		c.set(year, month, day, 23, 59, 59); 
		c.set(Calendar.MILLISECOND, 999); 
		self.endDate = new Timestamp(c.getTimeInMillis());
	    }
	    else if (dateRange.equalsIgnoreCase("PREVIOUS")) {

		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -1);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		c.set(year, month, day, 0, 0, 0); 
		c.set(Calendar.MILLISECOND, 0); 
		self.startDate = new Timestamp(c.getTimeInMillis());

		// The 1st of this month minus one day is the last day of the prior month, which becomes
		// the end at 23:59:59.999.
		c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.DATE, -1);
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		c.set(year, month, day, 23, 59, 59); 
		c.set(Calendar.MILLISECOND, 999); 
		self.endDate = new Timestamp(c.getTimeInMillis());
	    }
	    else if (dateRange.equalsIgnoreCase("TODAY")) {
		
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		c.set(year, month, day, 0, 0, 0); 
		c.set(Calendar.MILLISECOND, 0); 
		self.startDate = new Timestamp(c.getTimeInMillis()); 

		// The Calendar already holds today's date, so only the time changes for the end.
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		c.set(year, month, day, 23, 59, 59);
		c.set(Calendar.MILLISECOND, 999);
		self.endDate = new Timestamp(c.getTimeInMillis());
	    }
	    else if (dateRange.equalsIgnoreCase("YESTERDAY")) {
		
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		c.set(year, month, day, 0, 0, 0); 
		c.set(Calendar.MILLISECOND, 0); 
		self.startDate = new Timestamp(c.getTimeInMillis()); 

		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		c.set(year, month, day, 23, 59, 59);
		c.set(Calendar.MILLISECOND, 999);
		self.endDate = new Timestamp(c.getTimeInMillis());
	    }
	    
	    // build the date range groups
	    Calendar groupStart = Calendar.getInstance();
	    // A groupBy value matching no case builds no groups. Documents are then still counted in
	    // the totals, but no group receives them.
	    switch (self.groupBy) {
	    case "YEARLY":
		// FOR each year in date range
		// FIND start date and end date
		// CREATE a date range group
		groupStart.setTimeInMillis(self.startDate.getTime());
		// Moves back to January 1 of startDate's year, so each yearly group starts at a year
		// boundary.
		groupStart.set(groupStart.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
		while (groupStart.getTimeInMillis() < self.endDate.getTime()) {
		    // define the Calendar object for year
		    // finish min(self.endDate, December 31 of that year)
		    Calendar finish = Calendar.getInstance();
		    finish.setTimeInMillis(groupStart.getTimeInMillis());
		    finish.set(finish.get(Calendar.YEAR), Calendar.DECEMBER, 31, 23, 59, 59);
		    finish.set(Calendar.MILLISECOND, 999);
		    SalesGroup group = new SalesGroup(new Timestamp(groupStart.getTimeInMillis()),
						 new Timestamp(finish.getTimeInMillis()));
		    // The first and last groups are trimmed to the span. A span starting mid-year gives a
		    // first group that begins at startDate rather than on January 1.
		    if (new Timestamp(groupStart.getTimeInMillis()).before(self.startDate)) {
			group.setStart(self.startDate);
		    }
		    if (new Timestamp(finish.getTimeInMillis()).after(self.endDate)) {
			group.setEnd(self.endDate);
		    }
		    // Keys are made after trimming, so they reflect the real group bounds.
		    self.groupsByKey.put(group.getStart().getTime() + ":_:_:" + 
                            group.getEnd().getTime(), group);
		    // define the start date for next loop iteration
		    groupStart.add(Calendar.YEAR, 1);
		}
		break;
	    // DAILY gives one group per calendar day from midnight to 23:59:59.999.
	    case "DAILY":
		// FOR each day in date range
		// FIND start date and end date
		// CREATE a date range group
		groupStart.setTimeInMillis(self.startDate.getTime());
		groupStart.set(groupStart.get(Calendar.YEAR),
			groupStart.get(Calendar.MONTH), groupStart.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		while (groupStart.getTimeInMillis() < self.endDate.getTime()) {
		    // define the Calendar object for day
		    // finish min(self.endDate, end of that day)
		    Calendar finish = Calendar.getInstance();
		    finish.setTimeInMillis(groupStart.getTimeInMillis());
		    finish.set(finish.get(Calendar.YEAR), groupStart.get(Calendar.MONTH), 
			    groupStart.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
		    finish.set(Calendar.MILLISECOND, 999);
                    
		    SalesGroup group = new SalesGroup(new Timestamp(groupStart.getTimeInMillis()),
						 new Timestamp(finish.getTimeInMillis()));
		    if (new Timestamp(groupStart.getTimeInMillis()).before(self.startDate)) {
			group.setStart(self.startDate);
		    }
		    if (new Timestamp(finish.getTimeInMillis()).after(self.endDate)) {
			group.setEnd(self.endDate);
		    }
		    self.groupsByKey.put(group.getStart().getTime() + ":_:_:" + 
                            group.getEnd().getTime(), group);
		    // define the start date for next loop iteration
		    groupStart.add(Calendar.DATE, 1);
		}
		break;
	    case "MONTHLY":
		// FOR each month in date range
		// FIND start date and end date
		// CREATE a date range group
		groupStart.setTimeInMillis(self.startDate.getTime());
		// Moves back to the 1st of startDate's month.
		groupStart.set(groupStart.get(Calendar.YEAR), groupStart.get(Calendar.MONTH), 1, 0, 0, 0);
		while (groupStart.getTimeInMillis() < self.endDate.getTime()) {
		    // define the Calendar object for month
		    // finish min(self.endDate, the immediate previous day 
		    //     just before the next month starts)
		    Calendar finish = Calendar.getInstance();
		    finish.setTimeInMillis(groupStart.getTimeInMillis());
		    // One month later minus one day is the month's last day, so a group starting on the
		    // 1st of a 31-day month ends on the 31st.
		    finish.add(Calendar.MONTH, 1);
		    finish.add(Calendar.DATE, -1);
		    finish.set(finish.get(Calendar.YEAR), finish.get(Calendar.MONTH), finish.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
		    finish.set(Calendar.MILLISECOND, 999);
		    SalesGroup group = new SalesGroup(new Timestamp(groupStart.getTimeInMillis()),
			    new Timestamp(finish.getTimeInMillis()));
                    
		    // A span from the 10th of one month to the 5th of the next gives two groups: the 10th
		    // to the month's end, and the 1st to endDate.
		    if (new Timestamp(groupStart.getTimeInMillis()).before(self.startDate)) {
			group.setStart(self.startDate);
		    }
		    if (new Timestamp(finish.getTimeInMillis()).after(self.endDate)) {
			group.setEnd(self.endDate);
		    }
		    self.groupsByKey.put(group.getStart().getTime() + ":_:_:" + 
                            group.getEnd().getTime(), group);
		    // define the start date for next loop iteration
		    groupStart.add(Calendar.MONTH, 1);
		}
		break;
	    // WEEKLY gives Monday-to-Sunday groups.
	    case "WEEKLY":
		// FIND the Monday on or before self.startDate
		// FOR each week in date range
		// FIND start date and end date
		// CREATE a date range group
		groupStart.setTimeInMillis(self.startDate.getTime());

                // start on Monday
                groupStart.setFirstDayOfWeek(Calendar.MONDAY);
                // With Monday as the first day of the week, setting DAY_OF_WEEK to it moves to the
                // Monday of startDate's week and keeps the time of day. A Sunday start goes back
                // six days.
                groupStart.set(Calendar.DAY_OF_WEEK, groupStart.getFirstDayOfWeek());

		while (groupStart.getTimeInMillis() < self.endDate.getTime()) {
		    // define the Calendar object for week
		    // finish min(self.endDate, six days after the week starts)
		    Calendar finish = Calendar.getInstance();
		    finish.setTimeInMillis(groupStart.getTimeInMillis());
		    // Six days after the Monday is the Sunday, set to its last millisecond.
		    finish.add(Calendar.DATE, 6);
		    finish.set(finish.get(Calendar.YEAR), finish.get(Calendar.MONTH), finish.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
		    finish.set(Calendar.MILLISECOND, 999);
		    SalesGroup group = new SalesGroup(new Timestamp(groupStart.getTimeInMillis()),
			    new Timestamp(finish.getTimeInMillis()));
		    if (new Timestamp(groupStart.getTimeInMillis()).before(self.startDate)) {
			group.setStart(self.startDate);
		    }
		    if (new Timestamp(finish.getTimeInMillis()).after(self.endDate)) {
			group.setEnd(self.endDate);
		    }
		    self.groupsByKey.put(group.getStart().getTime() + ":_:_:" + 
                            group.getEnd().getTime(), group);
		    // define the start date for next loop iteration
		    groupStart.add(Calendar.DATE, 7);
		}
		break;
	    }
	    // sort keys
	    self.groupKeys = new ArrayList(self.groupsByKey.keySet());
	    // Keys are compared as text, not as numbers.
	    Collections.sort(self.groupKeys);
            
	    self.resultNumber = 0;
	    self.resultTotal = 0;
	    // An empty folder setting still yields one entry, the empty string.
	    String[] folders = self.folder.split(":_:_:");
	    for (int i = 0; i < folders.length; i++) {
		File folder = new File(folders[i]);
		folder = resolveFolder(folder);
                
                // Folders that do not belong to any account are skipped without touching the
                // totals.
                if (!accountIds.contains(folder.getAbsolutePath())) {
                    continue;
                }
                    
		ArrayList list = new ArrayList();
		if (folder.exists() && folder.isDirectory()) {
		    // Gathers every file whose extension matches reportType, so one report scans either
		    // receipts or invoices.
		    FileUtil.collectFilesWithExtension(folder, list, self.reportType);
		    // this gives us the list of files that we'll scan
		    // i.e. all of the files
		    // launch workers... how many workers?
		    // a really good number would great to try out
		    // we'll go with 5 threads... 
		    self.refreshDone = false;
		    // Fewer than 10 files are scanned on a single thread; otherwise five threads share the
		    // list.
		    if (list.size() < 10) {
			self.threadCount = 1;
		    }
		    else {
			self.threadCount = 5;
		    }
		    Thread[] threads = new Thread[self.threadCount];
		    // divide list by number of threads 5 would give us list / 5 elements 
		    // per thread
		    int lsize = list.size() / self.threadCount; 
		    self.threadTotals = new double[self.threadCount][];
		    // Each thread gets size / threadCount files. With 23 files and 5 threads, the slice
		    // size is 4, so the slices are 0-4, 4-8, 8-12, 12-16 and 16-23.
		    for (int k = 0; k < self.threadCount; k++) {
			int from = k * lsize;
			int to = Math.min((k + 1) * lsize, list.size());
			// if this is the last thread,
			// to = length of list
			if (k == self.threadCount - 1) {
			    // The last thread takes everything that is left, so no file is lost to the
			    // rounding-down division (16-23 in the example).
			    to = list.size();
			}
			// subList gives a view of list, not a copy; the list is not changed while the workers
			// run.
			List subList = list.subList(from, to);
			// The row is zeroed before the worker exists, so a worker that records nothing still
			// adds 0 to both totals.
			self.threadTotals[k] = new double[]{0, 0};
			// The worker receives this report, its index and its slice; its results are read from
			// threadTotals[k].
			Runnable runnable = new ReportWorker(self, k, subList);
			Thread thread = new Thread(runnable);
			threads[k] = thread;
		    }
		    // start threads
		    for (int k = 0; k < self.threadCount; k++) {
			// All threads are started before any join, so the slices are scanned at the same time.
			threads[k].start();
		    }
		    // join threads
		    for (int k = 0; k < self.threadCount; k++) {
			try {
			    // If the join is interrupted, the stack trace is printed and the loop moves on to
			    // the next thread.
			    threads[k].join();
			} catch (InterruptedException ex) {
			    ex.printStackTrace();
			}
		    }
		    // Column 0 holds the count and column 1 the sum. The count is stored as a double and
		    // cast back to long here.
		    for (int k = 0; k < self.threadCount; k++) {
			self.resultNumber = self.resultNumber + (long)self.threadTotals[k][0];
			self.resultTotal = self.resultTotal + self.threadTotals[k][1];
		    }
		}
	    }
	    // Marked done only after every folder is finished, then threads waiting on refreshLock are
	    // woken.
	    self.refreshDone = true;
	    // notify any waiting threads that all workers are finished
	    synchronized(self.refreshLock) {
		self.refreshLock.notifyAll();
	    }
	    // Records when this refresh finished.
	    self.date = new Timestamp(Calendar.getInstance().getTimeInMillis());
	    while (!self.refreshDone) {
		// spin!
		synchronized(self.refreshLock) {
		    try {
			self.refreshLock.wait();
		    } catch (InterruptedException ex) {
		    }
		}
	    }
	}
	
	// Builds the report XML from the fields. It runs on both the refresh path and a first call
	// with refresh false.
	StringBuffer buffer = new StringBuffer();
	buffer.append("<global_payment_report>");
	// Adds the current number sequence for the "gpr" type.
	buffer.append(NumberSequence.forType("gpr").toXml());
	buffer.append("<group_by>" + this.groupBy + "</group_by>");
	buffer.append("<show_qty>" + this.showQty + "</show_qty>");
	buffer.append("<show_discount>" + this.showDiscount + "</show_discount>");
	buffer.append("<show_service>" + this.showService + "</show_service>");
	buffer.append("<show_tax1>" + showTax1 + "</show_tax1>");
	buffer.append("<show_tax2>" + showTax2 + "</show_tax2>");
	buffer.append("<show_brand>" + showBrand + "</show_brand>");
	buffer.append("<show_description>" + showDescription + "</show_description>");
	buffer.append("<show_spec>" + showSpec + "</show_spec>");
	buffer.append("<show_item_qty>" + showItemQty + "</show_item_qty>");
	buffer.append("<show_item_total>" + showItemTotal + "</show_item_total>");

	// Column labels come from a new Receipt3's template. An invoice report uses a new Invoice's
	// template instead.
	Receipt3 receipt = new Receipt3();
	HashMap labels = receipt.getDocumentTemplate().getLabelMap();
	if (this.reportType.equalsIgnoreCase(NumberSequence.INVOICE_TYPE)) {
	    Invoice invoice = new Invoice();
	    labels = invoice.getDocumentTemplate().getLabelMap();
	}
	// A key missing from the label map is written as the text "null", because string concatenation
	// turns a null value into that text.
	buffer.append("<show_qty_label>" + labels.get("lifTotalQty") + "</show_qty_label>");
	buffer.append("<show_discount_label>" + labels.get("lifDiscount") + "</show_discount_label>");
	buffer.append("<show_service_label>" + labels.get("lifService") + "</show_service_label>");
	buffer.append("<show_tax1_label>" + labels.get("lifTax1") + "</show_tax1_label>");
	buffer.append("<show_tax2_label>" + labels.get("lifTax2") + "</show_tax2_label>");
	buffer.append("<show_total_label>" + labels.get("lifTotal") + "</show_total_label>");
	buffer.append("<show_brand_label>" + labels.get("lifBrand") + "</show_brand_label>");
	buffer.append("<show_description_label>" + labels.get("lifDescription") + "</show_description_label>");
	buffer.append("<show_spec_label>" + labels.get("lifSpec") + "</show_spec_label>");
	buffer.append("<show_item_qty_label>" + labels.get("lifQty") + "</show_item_qty_label>");
	buffer.append("<show_item_total_label>" + labels.get("lifLineTotal") + "</show_item_total_label>");

	buffer.append("<start_date>" + this.startDate + "</start_date>");
	buffer.append("<end_date>" + this.endDate + "</end_date>");
	buffer.append("<status_id>" + this.statusId + "</status_id>");
	buffer.append("<status_list>");
	// Lists every status in MainFrame.statuses with its id, so the output can show the statuses
	// alongside the selected status_id.
	Iterator iter = MainFrame.statuses.iterator();
	while (iter.hasNext()) {
                LookupValue status = (LookupValue)iter.next();
		buffer.append("<status id=\"" + status.getId() + "\">" + status.getName() + "</status>");
	}
	buffer.append("</status_list>");
	// The file's extension is replaced with ".files" in its name, and the result is escaped before
	// it is written.
	if (fileName != null) {
	    File file = new File(fileName);
	    String dotFilePath = ReceiptUtils.replaceFirst(file.getName(), "." + 
		    ReceiptUtils.getFileExtension(file), ".files");        
	    buffer.append("<dot_file_path>" + ReceiptUtils.escapeXml(dotFilePath) + "</dot_file_path>");
	}
	// Reads the field, not the loop variable of the same name in the refresh block.
	buffer.append("<folder>" + ReceiptUtils.escapeXml(folder) + "</folder>");
	buffer.append("<folder_name>" + ReceiptUtils.escapeXml(folderName) + "</folder_name>");
	// These are the totals of the last refresh, not of this call.
	buffer.append("<result_number>" + resultNumber + "</result_number>");
	buffer.append("<result_total>" + resultTotal + "</result_total>");
	buffer.append("<date_range>" + dateRange + "</date_range>");
	// output data
	buffer.append("<group_list>");
        // Groups come out in the sorted key order of the last refresh.
        Iterator iterator = groupKeys.iterator();
        while (iterator.hasNext()) {
           String key = (String)iterator.next();
	   SalesGroup group = (SalesGroup)groupsByKey.get(key);
	    buffer.append(group.toXml());
	}
	buffer.append("</group_list>");
	// The parent's XML is nested inside global_payment_report, after the group list.
	buffer.append(super.toXml(resolve, refresh, fileName));
	buffer.append("</global_payment_report>");
	// The result is stored so later calls with refresh false return it unchanged.
	content = buffer.toString();
	// Returns the same text just stored in content.
	return buffer.toString();
    }

    /**
     * Returns {count, sum of grand totals} for the matching documents in fileList. Accepted
     * documents are added to the current groups. A file is rejected by the cached timestamp, the
     * cached status, the first-line status or the box text, or if it does not parse to exactly one
     * document.
     */
    double[] scanFiles(List fileList) {
	long totalNumber = 0;
	double totalTotal = 0;
        
        Iterator iter = fileList.iterator();
        while (iter.hasNext()) {
            File file = (File)iter.next();
            // loop through files
            // we need to know if the file is a match
            // what determines if the file is a match?
            // is the file in the date range?
            // is the file the right status if status selected?
            // is the file matched with the search string?
            // is the file a receipt or invoice
            try {
                // get the file name
                String fileName = file.getParentFile().getName() + file.getName();
                // is the creation timestamp in range?
                boolean match = true;
                // A bound only applies when it is above ReceiptUtils.minValidTimestamp. A file with no
                // checksum timestamp is never rejected at this stage.
                if (startDate.getTime() > ReceiptUtils.minValidTimestamp && 
                        endDate.getTime() > ReceiptUtils.minValidTimestamp) {
                    // The cache key is the parent folder's name followed straight by the file's
                    // name, with no separator. A file without a cached timestamp passes every date
                    // check here.
                    if (ReceiptCache.getTimestamp(fileName) != null &&
                            (ReceiptCache.getTimestamp(fileName).before(startDate) ||
                                    ReceiptCache.getTimestamp(fileName).after(endDate))) {
                        match = false;
                    }
                }
                else if (startDate.getTime() > ReceiptUtils.minValidTimestamp) {
                    if (ReceiptCache.getTimestamp(fileName) != null &&
                            ReceiptCache.getTimestamp(fileName).before(startDate)) { 
                       match = false; 
                    }
                }
                else if (endDate.getTime() > ReceiptUtils.minValidTimestamp) {
                    if (ReceiptCache.getTimestamp(fileName) != null && 
                            ReceiptCache.getTimestamp(fileName).after(endDate)) {
                        match = false;
                    }
                }
                // is the status in range?
                if (match && statusId != -99L) {
                    // Only an explicit status filter looks up the cached status. A cached default
                    // status is not treated as a mismatch.
                    long checksumStatusId = ReceiptCache.getStatus(fileName);
                    // only check status if it is in the status/document checksum
                    if (checksumStatusId != ReceiptCache.defaultStatus) {
                        // check if status matches selected status
                        if (checksumStatusId != statusId) {
                            match = false;
                        }
                    }
                }
                // Files rejected so far are never read from disk.
                if (!match) {
                    continue;
                }
                // get document content
                String documentContent = FileUtil.readText(file);
                // Empty files, and files with no line break after the first line, are skipped.
                if (documentContent.length() <= 0 || 
                        documentContent.indexOf("\n") < 0) {
                    continue;
                }
                // check the receipt status, i.e. the first line
                String firstLine = documentContent.substring(0,
                        documentContent.indexOf("\n"));
                // The first line holds ":_:_:"-separated fields; the status sits in the fourth
                // field.
                String[] firstLineComponents = firstLine.split(":_:_:");
                if (statusId != -99L) {
                    long receiptStatus = -1;
                    // With a status filter set, a first line of exactly three fields, or of fewer,
                    // leaves the status at -1. The file is then rejected unless statusId is -1.
                    if (firstLineComponents.length == 3) {
                        receiptStatus = -1;
                    }
                    else if (firstLineComponents.length >= 4) {
                        try {
                            // The first 7 characters of the fourth field are dropped and the rest
                            // is parsed as the status id. A value that does not parse leaves -1.
                            String sp = firstLineComponents[3].substring(7);
                            receiptStatus = Long.parseLong(sp);
                        } catch (NumberFormatException nfe) {
                            nfe.printStackTrace();
                        }
                    }
                    // Sets match to false without skipping, so the steps below do nothing for this
                    // file.
                    if (statusId != receiptStatus) {
                        match = false;
                    }
                }
                // is the file matched with the search string?
                if (match && getBoxSummary().length() > 0) 
                {
                    // The box summary from Report is used as a text filter on the whole file; an
                    // empty summary applies no filter.
                    if (FileUtil.textMatchesFilters(documentContent, getBoxSummary())) 
                    {
                        match = true;
                    }
                    else 
                    {
                        match = false;
                    }
                }
                if (match) {
                    // The extension picks the parser: "rec" for receipts, "inv" for invoices; any
                    // other extension is never counted.
                    if (ReceiptUtils.getFileExtension(file).equalsIgnoreCase("rec")) {
                        // this is a receipt
                        ArrayList receipts = Receipt3.parseReceipts(documentContent.substring(
                                        documentContent.indexOf("\n")).trim());
                        // Parsing starts after the first line. A file that yields zero or several
                        // receipts is not counted.
                        if (receipts.size() == 1) {
                            Receipt3 receipt = (Receipt3)receipts.get(0);
                            // Each branch applies the bounds that are above
                            // ReceiptUtils.minValidTimestamp. The checks are strict, so a receipt
                            // dated exactly at startDate or endDate is left out.
                            if (startDate.getTime() > ReceiptUtils.minValidTimestamp && 
                                    endDate.getTime() > ReceiptUtils.minValidTimestamp) {
                                if (receipt.getDate().after(startDate) &&
                                    receipt.getDate().before(endDate)) {
                                        // add receipt to receipt groups
                                    Iterator keyI = groupKeys.iterator();
                                    // Groups are tried in key order until one accumulate call
                                    // returns true; at most one group takes the receipt.
                                    boolean stop = false;
                                    while (keyI.hasNext() && !stop) {
                                        String key = (String)keyI.next();
                                        SalesGroup group = (SalesGroup)groupsByKey.get(key);
                                        if (group.accumulate(receipt, showBrand, showDescription, showSpec)) {
                                            stop = true;
                                        }
                                    }
                                    // The receipt is counted even when no group accepted it, so
                                    // the totals can exceed the group sums.
                                    totalNumber++;
                                    totalTotal = totalTotal + receipt.getGrandTotal();
                                }
                            }
                            else if (startDate.getTime() > ReceiptUtils.minValidTimestamp) {
                                // Only the start bound is active here.
                                if (receipt.getDate().after(startDate)) {
                                    // add receipt to receipt groups
                                    Iterator keyI = groupKeys.iterator();
                                    boolean stop = false;
                                    while (keyI.hasNext() && !stop) {
                                        String key = (String)keyI.next();
                                        SalesGroup group = (SalesGroup)groupsByKey.get(key);
                                        if (group.accumulate(receipt, showBrand, showDescription, showSpec)) {
                                            stop = true;
                                        }
                                    }
                                    totalNumber++;
                                    totalTotal = totalTotal + receipt.getGrandTotal();
                                }
                            }
                            else if (endDate.getTime() > ReceiptUtils.minValidTimestamp) {
                                // Only the end bound is active here.
                                if (receipt.getDate().before(endDate)) {
                                    // add receipt to receipt groups
                                    Iterator keyI = groupKeys.iterator();
                                    boolean stop = false;
                                    while (keyI.hasNext() && !stop) {
                                        String key = (String)keyI.next();
                                        SalesGroup group = (SalesGroup)groupsByKey.get(key);
                                        if (group.accumulate(receipt, showBrand, showDescription, showSpec)) {
                                            stop = true;
                                        }
                                    }
                                    totalNumber++;
                                    totalTotal = totalTotal + receipt.getGrandTotal();
                                }
                            }
                            else {
                                // add receipt to receipt groups
                                Iterator keyI = groupKeys.iterator();
                                // No bound is active, so every parsed receipt is grouped and
                                // counted.
                                boolean stop = false;
                                while (keyI.hasNext() && !stop) {
                                    String key = (String)keyI.next();
                                    SalesGroup group = (SalesGroup)groupsByKey.get(key);
                                    if (group.accumulate(receipt, showBrand, showDescription, showSpec)) {
                                        stop = true;
                                    }
                                }
                                totalNumber++;
                                totalTotal = totalTotal + receipt.getGrandTotal();
                            }
                        }
                    }
                    else if (ReceiptUtils.getFileExtension(file).equalsIgnoreCase("inv")) {
                        // this is an invoice
                        ArrayList invoices = Invoice.parseInvoices(
                                documentContent.substring(documentContent.indexOf("\n")).trim());
                        // Invoices follow the same rules as receipts: exactly one per file, strict
                        // date bounds, and the first accepting group in key order.
                        if (invoices.size() == 1) {
                            Invoice invoice = (Invoice)invoices.get(0);
                            if (startDate.getTime() > ReceiptUtils.minValidTimestamp && 
                                    endDate.getTime() > ReceiptUtils.minValidTimestamp) {
                                // Strict checks: an invoice dated exactly at a bound is left out.
                                if (invoice.getDate().after(startDate) &&
                                    invoice.getDate().before(endDate)) {
                                    // add invoice to the groups
                                    Iterator keyI = groupKeys.iterator();
                                    boolean stop = false;
                                    while (keyI.hasNext() && !stop) {
                                        String key = (String)keyI.next();
                                        SalesGroup group = (SalesGroup)groupsByKey.get(key);
                                        if (group.accumulate(invoice, showBrand, showDescription, showSpec)) {
                                            stop = true;
                                        }
                                    }
                                    totalNumber++;
                                    totalTotal = totalTotal + invoice.getGrandTotal();
                                }
                            }
                            else if (startDate.getTime() > ReceiptUtils.minValidTimestamp) {
                                if (invoice.getDate().after(startDate)) {
                                    // add invoice to the groups
                                    Iterator keyI = groupKeys.iterator();
                                    boolean stop = false;
                                    while (keyI.hasNext() && !stop) {
                                        String key = (String)keyI.next();
                                        SalesGroup group = (SalesGroup)groupsByKey.get(key);
                                        if (group.accumulate(invoice, showBrand, showDescription, showSpec)) {
                                            stop = true;
                                        }
                                    }
                                    totalNumber++;
                                    totalTotal = totalTotal + invoice.getGrandTotal();
                                }
                            }
                            else if (endDate.getTime() > ReceiptUtils.minValidTimestamp) {
                                if (invoice.getDate().before(endDate)) {
                                    // add invoice to the groups
                                    Iterator keyI = groupKeys.iterator();
                                    boolean stop = false;
                                    while (keyI.hasNext() && !stop) {
                                        String key = (String)keyI.next();
                                        SalesGroup group = (SalesGroup)groupsByKey.get(key);
                                        if (group.accumulate(invoice, showBrand, showDescription, showSpec)) {
                                            stop = true;
                                        }
                                    }
                                    totalNumber++;
                                    totalTotal = totalTotal + invoice.getGrandTotal();
                                }
                            }
                            else {
                                // add invoice to the groups
                                Iterator keyI = groupKeys.iterator();
                                boolean stop = false;
                                while (keyI.hasNext() && !stop) {
                                    String key = (String)keyI.next();
                                    SalesGroup group = (SalesGroup)groupsByKey.get(key);
                                    if (group.accumulate(invoice, showBrand, showDescription, showSpec)) {
                                        stop = true;
                                    }
                                }
                                totalNumber++;
                                totalTotal = totalTotal + invoice.getGrandTotal();
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // Any failure on one file is printed, and the scan continues with the next file;
                // counts from earlier files are kept.
                ex.printStackTrace();
            }
        }
        // The count is returned as a double so both values fit in one array.
        return new double[]{totalNumber, totalTotal};
    }

    /**
     * Reads reports back from XML, returning one GlobalPaymentReport per global_payment_report
     * element. Empty or unparsable input gives an empty list.
     */
    public static ArrayList parse(String s) {
	// regex pattern to help parse the document
	Pattern p = null;
	ArrayList documents = new ArrayList();
	// Input that is empty after trimming is not parsed at all.
	if (s.trim().length() > 0) {
	    try {
		// Every <group_list> section is removed before parsing. Non-greedy matching with DOTALL
		// lets each removal span lines, so groups are never restored from XML.
		p = Pattern.compile("<group_list>(.*?)</group_list>", Pattern.DOTALL);
		// get a matcher object
		Matcher m = p.matcher(s);
		s = m.replaceAll("");
		// create sax builder object and parse document
		StringReader sr = new StringReader(s);
		SAXBuilder sb = new SAXBuilder();
		// do not resolve external entities
		sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = sb.build(sr);
		GlobalPaymentReport document = new GlobalPaymentReport();
		// Walks from the Document node; reports are added to documents as their elements close.
		parseNode(documents, document, "", doc, 0, s);
	    } catch (IOException e) {
		e.printStackTrace();
	    } catch (JDOMException e) {
		e.printStackTrace();
	    } 
	}
	// On an IO or JDOM error the exception is printed and the list is still empty, because nothing
	// is added before the document is built.
	return documents;
    }
    
    // recursive method to walk the nodes in the tree representing the
    // parsed XML
    // arguments:
    // documents: list that receives the parsed reports
    // document: report being filled
    // name: name of the enclosing element
    // object: particular node being traversed
    // depth: depth of node in parse tree
    private static void parseNode(ArrayList documents, GlobalPaymentReport document, 
	    String name, Object object, int depth, String docString) {
	// if node is an element
	if (object instanceof Element) {
	    // if a report node, create a report object
	    Element element = (Element)object;
	    // Each report element starts a fresh report with constructor defaults. Tags it lacks keep
	    // those defaults.
	    if (element.getName().equals("global_payment_report")) {
		document = new GlobalPaymentReport();
	    }
	    // loop children
	    List list = element.getContent();
	    // The element's own name becomes the name its direct text children are matched against.
	    name = element.getName();
	    Iterator i = list.iterator();
	    while (i.hasNext()) {
		parseNode(documents, document, name, i.next(), depth + 1, docString);
	    }
	    // A report is added only after all its children are read, so it is complete when listed.
	    if (element.getName().equalsIgnoreCase("global_payment_report")) {
		documents.add(document);
	    }
	}
	else if (object instanceof Document) {
	    // loop children
	    Document doc = (Document)object;
	    List list = doc.getContent();
	    Iterator i = list.iterator();
	    while (i.hasNext()) {
		parseNode(documents, document, name, i.next(), depth + 1, docString);
	    }
	}
	else if (object instanceof Text) {
	    // parse text node
	    Text text = (Text)object;
	    // Text is assigned by the name of its enclosing element. Unknown names, including
	    // whitespace between elements, are ignored.
	    if (name.equals("name"))
	    {
		document.name = (text.getText());            
	    }
	    else if (name.equals("type"))
	    {
		document.reportType = (text.getText());            
	    }
	    else if (name.equals("generated"))
	    {
		// Only "0" and "1" change generated; other text leaves it as it was.
		if (text.getText().equalsIgnoreCase("0")) {
		    document.generated = 0;
		}
		else if (text.getText().equalsIgnoreCase("1")) {
		    document.generated = 1;
		}
	    }
	    else if (name.equals("date"))
	    {
		try {
		    document.date = Timestamp.valueOf(text.getText());
		} catch (IllegalArgumentException e) {
		    e.printStackTrace();
		}
	    }
	    else if (name.equals("start_date"))
	    {
		try {
		    // A value with a space keeps only its date part and sets the time to midnight, so a
		    // refreshed start always begins its day.
		    if (text.getText().indexOf(" ") > 0) {
			String[] sp = text.getText().split(" ");
			document.startDate = Timestamp.valueOf(sp[0] + " 00:00:00.0");            
		    }
		    else {
			// Timestamp.valueOf needs a time part, so a bare date throws; the exception is printed
			// and startDate is unchanged.
			document.startDate = Timestamp.valueOf(text.getText());            
		    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
	    }
	    else if (name.equals("end_date"))
	    {
		try {
		    // Like start_date, but the time becomes 23:59:59.999, so the whole last day is inside
		    // the range.
		    if (text.getText().indexOf(" ") > 0) {
			String[] sp = text.getText().split(" ");
			document.endDate = Timestamp.valueOf(sp[0] + " 23:59:59.999");            
		    }
		    else {
			document.endDate = Timestamp.valueOf(text.getText());            
		    }
		} catch (IllegalArgumentException e) {
		    e.printStackTrace();
		}
	    }
	    else if (name.equals("status_id"))
	    {
		try {
		    // A status that does not parse is printed and leaves the default -99, which means no
		    // status filter.
		    document.statusId = Long.parseLong(text.getText());            
		} catch (NumberFormatException e) {
		    e.printStackTrace();
		}
	    }
	    else if (name.equals("group_by") || name.equals("group"))
	    {
		// Both <group_by> from toXml and <group> from summaryXml set the grouping.
		document.groupBy = text.getText();
	    }
	    else if (name.equals("show_qty")) {
		// Any text other than "true", in any case, sets the flag to false; the other show flags
		// work the same way.
		if (text.getText().equalsIgnoreCase("true")) {
		    document.showQty = true;
		}
		else {
		    document.showQty = false;
		}
	    }
	    else if (name.equals("show_discount")) {
		if (text.getText().equalsIgnoreCase("true")) {
		    document.showDiscount = true;
		}
		else {
		    document.showDiscount = false;
		}
	    }
	    else if (name.equals("show_service")) {
		if (text.getText().equalsIgnoreCase("true")) {
		    document.showService = true;
		}
		else {
		    document.showService = false;
		}
	    }
	    else if (name.equals("show_tax1")) {
		if (text.getText().equalsIgnoreCase("true")) {
		    document.showTax1 = true;
		}
		else {
		    document.showTax1 = false;
		}
	    }
	    else if (name.equals("show_tax2")) {
		if (text.getText().equalsIgnoreCase("true")) {
		    document.showTax2 = true;
		}
		else {
		    document.showTax2 = false;
		}
	    }
	    else if (name.equals("show_brand")) {
		if (text.getText().equalsIgnoreCase("true")) {
		    document.showBrand = true;
		}
		else {
		    document.showBrand = false;
		}
	    }
	    else if (name.equals("show_description")) {
		if (text.getText().equalsIgnoreCase("true")) {
		    document.showDescription = true;
		}
		else {
		    document.showDescription = false;
		}
	    }
	    else if (name.equals("show_spec")) {
		if (text.getText().equalsIgnoreCase("true")) {
		    document.showSpec = true;
		}
		else {
		    document.showSpec = false;
		}
	    }
	    else if (name.equals("show_item_qty")) {
		if (text.getText().equalsIgnoreCase("true")) {
		    document.showItemQty = true;
		}
		else {
		    document.showItemQty = false;
		}
	    }
	    else if (name.equals("show_item_total")) {
		if (text.getText().equalsIgnoreCase("true")) {
		    document.showItemTotal = true;
		}
		else {
		    document.showItemTotal = false;
		}
	    }
	    else if (name.equals("date_range"))
	    {
		// The range name is stored as written; toXml compares it without regard to case.
		document.dateRange = text.getText();
	    }
	    else if (name.equals("folder"))
	    {
		// The ":_:_:"-joined list is kept as one string.
		document.folder = text.getText();
	    }
	    else if (name.equals("folder_name"))
	    {
		document.folderName = text.getText();
	    }
	    else if (name.equals("result_number"))
	    {
		try {
		    // Unparsable totals fall back to 0 instead of being printed.
		    document.resultNumber = Long.parseLong(text.getText());            
		} catch (NumberFormatException e) {
		    document.resultNumber = 0;
		}
	    }
	    else if (name.equals("result_total"))
	    {
		try {
		    document.resultTotal = Double.parseDouble(text.getText());
		} catch (NumberFormatException e) {
		    document.resultTotal = 0;
		}
	    }
	    else if (name.equals("box1"))
	    {
		try {
		    // Box numbers that do not parse are printed and left unchanged.
		    document.box1 = Integer.parseInt(text.getText());
		} catch (NumberFormatException e) {
		    e.printStackTrace();
		}
	    }
	    else if (name.equals("box2"))
	    {
		try {
		    document.box2 = Integer.parseInt(text.getText());
		} catch (NumberFormatException e) {
		    e.printStackTrace();
		}
	    }
	    else if (name.equals("box3"))
	    {
		try {
		    document.box3 = Integer.parseInt(text.getText());
		} catch (NumberFormatException e) {
		    e.printStackTrace();
		}
	    }
	    else if (name.equals("txtbox1"))
	    {
		// Box texts are copied as they are.
		document.txtBox1 = text.getText();
	    }
	    else if (name.equals("txtbox2"))
	    {
		document.txtBox2 = text.getText();
	    }
	    else if (name.equals("txtbox3"))
	    {
		document.txtBox3 = text.getText();
	    }
	}
    }    

    public final Timestamp getEndDate() {
        return endDate;
    }

    /**
     * Takes effect at the next refresh. For named date ranges, the refresh overwrites it.
     */
    public final void setEndDate(Timestamp endDate) {
        this.endDate = endDate;
    }

    public final String getFolder() {
        return folder;
    }

    /**
     * Several folders can be given at once, joined by ":_:_:".
     */
    public final void setFolder(String folder) {
        this.folder = folder;
    }

    public final Timestamp getStartDate() {
        return startDate;
    }

    public final void setStartDate(Timestamp startDate) {
        this.startDate = startDate;
    }

    public final String getFolderName() {
        return folderName;
    }

    public final void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public final String getDateRange() {
        return dateRange;
    }

    /**
     * Changing the range does not touch the dates until toXml runs with refresh true.
     */
    public final void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }

    public final long getStatusId() {
        return statusId;
    }

    /**
     * Pass -99 to scan documents of any status.
     */
    public final void setStatusId(long statusId) {
        this.statusId = statusId;
    }

    public final String getGroupBy() {
        return groupBy;
    }

    /**
     * The new grouping replaces the groups only on the next refresh.
     */
    public final void setGroupBy(String groupBy) {
        this.groupBy = groupBy;
    }

    public final boolean isShowQty() {
        return showQty;
    }

    public final void setShowQty(boolean showQty) {
        this.showQty = showQty;
    }

    public final boolean isShowDiscount() {
        return showDiscount;
    }

    public final void setShowDiscount(boolean showDiscount) {
        this.showDiscount = showDiscount;
    }

    public final boolean isShowService() {
        return showService;
    }

    public final void setShowService(boolean showService) {
        this.showService = showService;
    }

    public final boolean isShowTax1() {
        return showTax1;
    }

    public final void setShowTax1(boolean showTax1) {
        this.showTax1 = showTax1;
    }

    public final boolean isShowTax2() {
        return showTax2;
    }

    public final void setShowTax2(boolean showTax2) {
        this.showTax2 = showTax2;
    }

    public final boolean isShowBrand() {
        return showBrand;
    }

    /**
     * Besides the output flag, this value is passed to SalesGroup.accumulate on every accepted
     * document.
     */
    public final void setShowBrand(boolean showBrand) {
        this.showBrand = showBrand;
    }

    public final boolean isShowDescription() {
        return showDescription;
    }

    public final void setShowDescription(boolean showDescription) {
        this.showDescription = showDescription;
    }

    public final boolean isShowSpec() {
        return showSpec;
    }

    public final void setShowSpec(boolean showSpec) {
        this.showSpec = showSpec;
    }

    public final boolean isShowItemQty() {
        return showItemQty;
    }

    public final void setShowItemQty(boolean showItemQty) {
        this.showItemQty = showItemQty;
    }

    public final boolean isShowItemTotal() {
        return showItemTotal;
    }

    public final void setShowItemTotal(boolean showItemTotal) {
        this.showItemTotal = showItemTotal;
    }

}
