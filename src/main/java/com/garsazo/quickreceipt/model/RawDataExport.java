/*
 * Builds a raw data export. It scans one or more folders for saved document files of a chosen
 * type, filters them by date range, status and box summary, and writes both its settings and the
 * bodies of the matching documents as XML. parseExports turns that XML back into export objects.
 * toXml can call refreshRecords, which resolves the date range, collects the files and splits them
 * into slices across up to five threads, each given a RecordCollectorTask for this export.
 * collectRecords does the per-file reading and filtering. The workers share the pending set, so
 * each path is handled once, and rawList, which grows only through appendRaw. refreshDone and
 * refreshLock tell a waiting toXml call that the refresh has finished.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.app.AppHelpers;
import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.Localizer;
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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;

public final class RawDataExport extends Report {
    
    /**
     * Bounds of the date filter. A value not above ReceiptUtils.minValidTimestamp counts as no
     * bound on that side. refreshRecords overwrites both when dateRange is CURRENT, PREVIOUS,
     * TODAY or YESTERDAY.
     */
    private Timestamp startDate;
    private Timestamp endDate;
    /**
     * One or more folder paths joined with ":_:_:", which refreshRecords splits apart again.
     */
    private String folder;
    private String folderName;
    /**
     * Concatenated bodies of the documents that passed every filter. It is written into raw_list
     * unescaped, so it holds markup, and while workers run only appendRaw adds to it.
     */
    private String rawList;
    /**
     * Column names in insertion order, duplicates kept; toXml writes each one escaped inside
     * columns.
     */
    private ArrayList columns;
    /**
     * The keywords CURRENT, PREVIOUS, TODAY and YESTERDAY make refreshRecords compute the dates.
     * Any other value, such as the default CUSTOM, leaves startDate and endDate as they were set.
     */
    private String dateRange;
    /**
     * -99 means no status filter; any other value keeps only documents whose header status equals
     * it.
     */
    private long statusId;
    private boolean alternateRow;
    /**
     * Guards rawList, because several worker threads append to it at once and an unguarded += on a
     * String could lose text.
     */
    private final Object rawListLock = new Object();

    /**
     * Defaults to the "rec" document type, the CUSTOM range, both dates at the epoch and no status
     * filter.
     */
    public RawDataExport() {
        super("raw");
        boxLabels = new String[]{"","customer","line_item_list","notes","stamp","comment"};
        startDate = new Timestamp(0);
        endDate = new Timestamp(startDate.getTime());
        folder = "";
        folderName = "";
        // reportType is both the file extension searched for and the key that picks the label
        // template in toXml.
        reportType = "rec";
        rawList = "";
        columns = new ArrayList();
        dateRange = "CUSTOM";
        statusId = -99;
        alternateRow = false;
    }

    /**
     * Returns the export as one raw_data_export element: statuses, settings, localized labels, the
     * raw document list, columns and then the base class output. rawList is cleared first, so
     * raw_list carries records only when refresh is true and refreshRecords fills it again.
     */
    @Override
    public final String toXml(boolean addParent,boolean refresh) {
        StringBuffer xml = new StringBuffer();
        rawList = "";
        if (refresh) {
            // populate list of documents into this object
            refreshRecords();
            // A loop rather than a single wait covers spurious wakeups. Interrupts are swallowed
            // and the wait goes on until refreshDone is true.
            while (refreshDone==false) {
                synchronized(refreshLock) {
                    try {refreshLock.wait();} catch (InterruptedException ex) {}
                }
            }
        }
        // date is restamped to the current time on every call, with or without a refresh.
        date = new Timestamp(Calendar.getInstance().getTimeInMillis());
        xml.append("<raw_data_export>");
        xml.append("<status_list>");
        ArrayList<LookupValue> statuses = MainFrame.statuses;
        for (LookupValue status : statuses) {
            xml.append("<status id=\"" + status.getId() + "\">" 
                + ReceiptUtils.escapeXml(status.getName()) + "</status>");
        }
        xml.append("</status_list>");
        // Timestamp.toString gives the "yyyy-mm-dd hh:mm:ss.f" form; when walkNode reads it back,
        // it splits at the space and keeps only the day part.
        xml.append("<start_date>" + startDate + "</start_date>");
        xml.append("<end_date>" + endDate + "</end_date>");
        // The -99 sentinel is written as is, so a parsed export still has no status filter.
        xml.append("<status_id>" + statusId + "</status_id>");
        xml.append("<folder>" + ReceiptUtils.escapeXml(folder) + "</folder>");
        xml.append("<folder_name>" + ReceiptUtils.escapeXml(folderName) + "</folder_name>");
        HashMap labels = new HashMap();
        // A reportType other than rec, inv or pks leaves labels empty, so only the three localized
        // labels below are written. A null reportType would throw here, since switching on a
        // String dereferences it.
        switch (reportType) {
            case "rec": {
                Receipt3 receipt = new Receipt3();
                labels = receipt.documentTemplate.getLabelMap();
                break;
            }
            case "inv": {
                Invoice invoice = new Invoice();
                labels = invoice.documentTemplate.getLabelMap();
                break;
            }
            case "pks": {
                PackingList pklist = new PackingList();
                labels = pklist.documentTemplate.getLabelMap();
                break;
            }
        }
        // These three keys are put after the template labels, so they replace any template entry
        // with the same name.
        Localizer localizer = new Localizer();
        labels.put("note",localizer.getString("noteFrame.note"));
        labels.put("status",localizer.getString("statusFrame.status"));
        labels.put("comment",localizer.getString("documentFrame.comment"));
        xml.append("<label_list>");
        // HashMap has no fixed iteration order, so the label order in the output can differ
        // between runs.
        Set keys = labels.keySet();
        Iterator keyIterator = keys.iterator();
        String key;
        while (keyIterator.hasNext()) {
            key = (String)keyIterator.next();
            // Keys go out unescaped. Each value loses every colon and its surrounding spaces
            // before escaping, so a label "Customer:" becomes "Customer".
            xml.append("<label name=\"" + key + "\">" 
                    + ReceiptUtils.escapeXml(
                        ReceiptUtils.replaceAll(
                            (String)labels.get(key),":","").trim())
                + "</label>");
        }
        xml.append("</label_list>");
        // Inserted without escaping because it is markup; parseExports strips every raw_list
        // element out before it parses.
        xml.append("<raw_list>" + rawList + "</raw_list>");
        xml.append("<columns>");
        Iterator columnIterator = columns.iterator();
        String column;
        while (columnIterator.hasNext()) {
            column = (String)columnIterator.next();
            xml.append("<column>" + ReceiptUtils.escapeXml(column) + "</column>");
        }
        xml.append("</columns>");
        xml.append("<date_range>" + dateRange + "</date_range>");
        xml.append("<alternate_row>" + alternateRow + "</alternate_row>");
        // The base class output sits inside raw_data_export. The name, generated, date, type and
        // box elements that walkNode reads are not written by this method itself.
        xml.append(super.toXml(addParent, refresh));
        xml.append("</raw_data_export>");
        return xml.toString();
    }

    /**
     * Synchronized on this, so two refreshes of the same export cannot overlap. It joins every
     * worker before returning, so the caller gets a filled rawList.
     */
    private synchronized void refreshRecords() {
        // paths of files already processed
        pending = Collections.newSetFromMap(
                new ConcurrentHashMap<String, Boolean>());
        // Date Range parameters 
        if (dateRange.equalsIgnoreCase("CURRENT")) {
            // Covers the first day of this month at 00:00:00.000 through its last day at
            // 23:59:59.999.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DAY_OF_MONTH,1);
            cal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH),0,0,0);
            // The six-argument set leaves the millisecond field as it was, so it is zeroed
            // separately; the end times set it to 999 the same way.
            cal.set(Calendar.MILLISECOND, 0);
            startDate = new Timestamp(cal.getTimeInMillis());
            cal = Calendar.getInstance();
            // The end is found by going to day 1, adding a month and stepping back one day, so in
            // a 30-day month it lands on day 30 whatever today is.
            cal.set(Calendar.DAY_OF_MONTH,1);
            cal.add(Calendar.MONTH,1);
            cal.add(Calendar.DAY_OF_MONTH,-1);
            cal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH),23,59,59);
            cal.set(Calendar.MILLISECOND, 999);
            endDate = new Timestamp(cal.getTimeInMillis());
        } else if (dateRange.equalsIgnoreCase("PREVIOUS")) {
            // The start is day 1 moved back one month. The end is day 1 of this month minus one
            // day, the last day of the previous month. Day 1 is set first because the start keeps
            // whatever day the calendar holds.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DAY_OF_MONTH,1);
            cal.add(Calendar.MONTH,-1);
            cal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH),0,0,0);
            cal.set(Calendar.MILLISECOND, 0);
            startDate = new Timestamp(cal.getTimeInMillis());
            cal = Calendar.getInstance();
            cal.set(Calendar.DAY_OF_MONTH,1);
            cal.add(Calendar.DAY_OF_MONTH,-1);
            cal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH),23,59,59);
            cal.set(Calendar.MILLISECOND, 999);
            endDate = new Timestamp(cal.getTimeInMillis());
        } else if (dateRange.equalsIgnoreCase("TODAY")) {
            // TODAY spans today from 00:00:00.000 to 23:59:59.999; YESTERDAY does the same one day
            // back.
            Calendar cal = Calendar.getInstance();
            cal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH),0,0,0);
            cal.set(Calendar.MILLISECOND, 0);
            startDate = new Timestamp(cal.getTimeInMillis());
            cal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH),23,59,59);
            cal.set(Calendar.MILLISECOND, 999);
            endDate = new Timestamp(cal.getTimeInMillis());        
        } else if (dateRange.equalsIgnoreCase("YESTERDAY")) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_MONTH,-1);
            cal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH),0,0,0);
            cal.set(Calendar.MILLISECOND, 0);
            startDate = new Timestamp(cal.getTimeInMillis());
            cal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH),23,59,59);
            cal.set(Calendar.MILLISECOND, 999);
            endDate = new Timestamp(cal.getTimeInMillis());        
        }
        rawList = "";
        int pageSize;
        String[] folderPaths = folder.split(":_:_:");
        for (int i=0;i<folderPaths.length;i++) { 
            File file = new File(folderPaths[i]);
            file = resolveFolder(file);
            // whoa... this could be a really big list
            ArrayList<File> fileList = new ArrayList<File>();
            // Paths that are missing or are not directories contribute no files and start no
            // threads.
            if (file.exists() && file.isDirectory()) {
                 // collect files into this list
                FileUtil.collectFilesWithExtension(file, fileList, reportType);

                // run threads
                refreshDone=false;
                // start threads in batches. use 5 by default, unless 
                // there are fewer than 10 files
                threadCount = 5;
                // With fewer than 10 files, none included, one thread takes the whole list; an
                // empty folder gives pageSize 0 and one empty slice.
                if (fileList.size() < 10) {
                    threadCount = 1;
                }
                // set up threads
                Thread[] threads = new Thread[threadCount];
                // calculate page sizes
                pageSize = fileList.size()/threadCount;
                int start, end;
                for (int j=0;j<threadCount;j++) {
                    start = j * pageSize;
                    end = Math.min((j+1) * pageSize, fileList.size());
                    // The last thread always runs to the end of the list. For 23 files, pageSize
                    // is 4, so the first four slices are 0–4, 4–8, 8–12 and 12–16, and the last
                    // takes 16–23, seven files.
                    if (j == threadCount-1) {
                        end = fileList.size();
                    }
                    // sublist
                    List subList = fileList.subList(start, end);
                    // Each slice is a view of fileList, which is not changed while the workers
                    // run. Slices do not overlap, and pending still stops a path listed under two
                    // folders from being read twice.
                    threads[j] = new Thread(new RecordCollectorTask(this,subList));
                } 
                // start threads
                for (int j=0;j<threadCount;j++) {
                    // All threads start before any join, so slices are read in parallel and reach
                    // rawList in no fixed order.
                    threads[j].start();
                }
                // wait for all threads to complete
                for (int j=0;j<threadCount;j++) {
                    try {
                        // An interrupt while waiting is printed, and the loop moves to the next
                        // thread without waiting any longer for this one.
                        threads[j].join();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                } 
            }
        }
        // Set only after every folder is done; waiters on refreshLock are then woken, and toXml
        // loops on this flag.
        refreshDone=true;
        synchronized(refreshLock) {
            refreshLock.notifyAll();
        }
        // date records when the refresh finished.
        date = new Timestamp(Calendar.getInstance().getTimeInMillis());
    }
    
    /**
     * Reads each file in the given list and appends to rawList the body of every document that
     * passes the filters. It touches shared state only through pending, a concurrent set, and
     * appendRaw, which locks, so several calls may run at once on different lists.
     */
    void collectRecords(List fileList) {
        Iterator iter = fileList.iterator();
        File file;
        while (iter.hasNext()) {
            file = (File)iter.next(); 
            // add returns false when another call already claimed this absolute path, so each file
            // is handled once per refresh.
            if (pending.add(file.getAbsolutePath())) {
                if (ReceiptUtils.getFileExtension(file).equalsIgnoreCase(reportType)) {
                    try {
                        // The cache key joins the parent folder name and the file name with
                        // nothing between, so a file "b.rec" in folder "a" has key "ab.rec".
                        String cacheKey = file.getParentFile().getName()+file.getName();
                        boolean process = true;
                        // cache-related filter
                        if ((startDate.getTime() > ReceiptUtils.minValidTimestamp)
                                && (endDate.getTime() > ReceiptUtils.minValidTimestamp)) {
                            if (ReceiptCache.getTimestamp(cacheKey) != null) {
                                if (ReceiptCache.getTimestamp(cacheKey).before(startDate)
                                        || ReceiptCache.getTimestamp(cacheKey).after(endDate)) {
                                    process = false;
                                }
                            }
                        } else if (startDate.getTime() > ReceiptUtils.minValidTimestamp) {
                            if (ReceiptCache.getTimestamp(cacheKey) != null) {
                                if (ReceiptCache.getTimestamp(cacheKey).before(startDate)) {
                                process = false;
                                }
                            }
                        } else if (endDate.getTime() > ReceiptUtils.minValidTimestamp) {
                            if (ReceiptCache.getTimestamp(cacheKey) != null) {
                                if (ReceiptCache.getTimestamp(cacheKey).after(endDate)) {
                                    process = false;
                                }
                            }
                        }
                        // filter by status using the cache
                        if (statusId != -99) {
                            if ((ReceiptCache.getStatus(cacheKey) != ReceiptCache.defaultStatus) &&
                                (ReceiptCache.getStatus(cacheKey) != statusId)) {
                                process = false;
                            }
                        } 
                        // skip the file when the cache already excludes it
                        if (!process) {
                            // continue inside the try goes straight to the next file.
                            continue;
                        }
                        // Read the file
                        String contentStr = FileUtil.readText(file);
                        if (contentStr.length() > 0) {
                            if (contentStr.indexOf("\n") >= 0) {
                                // The header is the first line, split on ":_:_:". Field 1 holds
                                // the timestamp compared with the date range, and field 3, after
                                // its first seven characters, holds the status id.
                                String[] headerFields = contentStr.substring(
                                        0,contentStr.indexOf("\n")).split(":_:_:");
                                if (statusId == -99) {
                                    process = true;
                                } else {
                                    // Headers with fewer than four fields, or a status that fails
                                    // to parse, keep status -1. With a status filter set, such
                                    // documents pass only when statusId is -1.
                                    long status = -1;
                                    if (headerFields.length == 3) {
                                        status = -1;
                                    } else if (headerFields.length >= 4) {
                                        try {
                                            status = Long.parseLong(headerFields[3].substring(7));
                                        } catch (NumberFormatException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    if (statusId == status) {
                                        process = true;
                                    } else {
                                        process = false;
                                    }
                                }
                                // get box summary filter
                                if ((process == true) && (getBoxSummary().length() > 0)) {
                                    // if the document does NOT match the filters, do not display
                                    if (FileUtil.textMatchesFilters(contentStr, getBoxSummary())) {
                                        process = true;
                                    } else {
                                        process = false;
                                    }
                                }
                                // apply discovered filters
                                if (process) {

                                    // Data filter: date range
                                    Timestamp date = Timestamp.valueOf(headerFields[1]);

                                    // Unlike the cache filter, these tests are strict on the
                                    // header time, so a document stamped exactly at startDate or
                                    // endDate is left out. A header without a valid field 1
                                    // throws, and the catch below skips the file.
                                    if ((startDate.getTime() > ReceiptUtils.minValidTimestamp)
                                            && (endDate.getTime() > ReceiptUtils.minValidTimestamp)) {
                                        if (date.after(startDate) && date.before(endDate)) {
                                            // append the document body to the raw list
                                            contentStr = FileUtil.transformXml(
                                                contentStr.substring(contentStr.indexOf("\n")).trim()
                                                ,FileUtil.decrypt);
                                            // The body is everything after the header line,
                                            // trimmed, run through FileUtil.transformXml with
                                            // FileUtil.decrypt, then stripped of template tags
                                            // before it is appended.
                                            appendRaw(AppHelpers.stripTemplateTags(contentStr));
                                        }
                                    } else if (startDate.getTime() > ReceiptUtils.minValidTimestamp) {
                                        if (date.after(startDate)) {
                                            // append the document body to the raw list
                                            contentStr = FileUtil.transformXml(
                                                contentStr.substring(contentStr.indexOf("\n")).trim()
                                                ,FileUtil.decrypt);
                                            appendRaw(AppHelpers.stripTemplateTags(contentStr));
                                        }
                                    } else if (endDate.getTime() > ReceiptUtils.minValidTimestamp) {
                                        if (date.before(endDate)) {
                                            // append the document body to the raw list
                                            contentStr = FileUtil.transformXml(
                                                contentStr.substring(contentStr.indexOf("\n")).trim()
                                                ,FileUtil.decrypt);
                                            appendRaw(AppHelpers.stripTemplateTags(contentStr));
                                        }
                                    } else {
                                        // append the document body to the raw list
                                        contentStr = FileUtil.transformXml(
                                                contentStr.substring(contentStr.indexOf("\n")).trim()
                                                ,FileUtil.decrypt);
                                        // With neither bound set, every document that passed the
                                        // status and box filters is appended.
                                        appendRaw(AppHelpers.stripTemplateTags(contentStr));
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Any failure while reading or parsing one file is printed; only that file
                        // is dropped and the loop goes on.
                        ex.printStackTrace();
                    }
                } 
            }
        }
    }

    /**
     * Holding rawListLock makes each append whole with respect to the other workers.
     */
    private void appendRaw(String text) {
        synchronized (rawListLock) {
            rawList += text;
        }
    }

    /**
     * Parses XML holding one or more raw_data_export elements into a list of exports, one per
     * element, in document order. Blank input returns an empty list. A parse failure is printed
     * and also gives an empty list, since the walk never starts. Null input throws on trim.
     */
    public static ArrayList parseExports(String exportsXml) {
        ArrayList exportsList = new ArrayList();
        if (exportsXml.trim().length() > 0) {
            try {
                // Non-greedy matching with DOTALL removes each raw_list element with its contents,
                // even across lines, so the document bodies never reach the parser. Parsed exports
                // therefore keep the empty rawList from the constructor.
                Pattern p = Pattern.compile("<raw_list>(.*?)</raw_list>",Pattern.DOTALL);
                Matcher m = p.matcher(exportsXml);
                exportsXml = m.replaceAll("");
                StringReader reader = new StringReader(exportsXml);
                SAXBuilder builder = new SAXBuilder();
                // This Xerces feature makes the builder reject any input that carries a DOCTYPE
                // declaration.
                builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                Document doc = builder.build(reader);
                // The instance passed here only absorbs text outside any raw_data_export and is
                // never added to the list.
                walkNode(exportsList,new RawDataExport(),"",doc,0,exportsXml);
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (JDOMException ex) {
                ex.printStackTrace();
            }
        }
        return exportsList;
    }
    
    /**
     * Text is assigned according to parentName, the name of its enclosing element. parentName is
     * passed by value, so after a child returns, the parent's text still goes to the parent's
     * field.
     */
    private static void walkNode(ArrayList exportsList, RawDataExport transientExport, String parentName, Object node, int depth, String exportsXml) {
        // At the document level, all top-level content is walked with the same export and an empty
        // parent name.
        if (node instanceof Document) {
            Document d = (Document)node;
            List children;
            Iterator iterator;
            Object child;
            iterator = (children = d.getContent()).iterator();
            while (iterator.hasNext()) {
                child = iterator.next();
                walkNode(exportsList, transientExport, parentName, child, depth+1, exportsXml);
            }
        } else if (node instanceof Element) {
            Element e = (Element)node;
            // Each raw_data_export element starts a fresh export. Because the reference is a
            // parameter, the new object is seen only inside this element's subtree, and it is
            // added to the list only after all its children have set its fields.
            if (e.getName().equals("raw_data_export")) {
                transientExport = new RawDataExport();
                transientExport.columns = new ArrayList();
            } 
            // Children learn only the name of their immediate element, so text is matched by its
            // innermost tag. Text inside unhandled elements such as status or label, and the
            // whitespace between tags, falls through every branch and is ignored.
            parentName = e.getName();
            List children;
            Iterator iterator;
            Object child;
            iterator = (children = e.getContent()).iterator();
            while (iterator.hasNext()) {
                child = iterator.next();
                walkNode(exportsList, transientExport, parentName, child, depth+1, exportsXml);
            }
            if (e.getName().equalsIgnoreCase("raw_data_export")) {
                exportsList.add(transientExport);
            }
        } else if (node instanceof Text) {
            Timestamp t;
            Text text = (Text)node;
            // getText returns unescaped text, so values that toXml escaped, such as folder, come
            // back as they were set.
            if (parentName.equals("name")) {
                transientExport.name = text.getText();
            } else if (parentName.equals("generated")) {
                // Only exactly "0" or "1" change generated; any other text leaves it as it was.
                if (text.getText().equalsIgnoreCase("0")) {
                    transientExport.generated = 0;
                } else if (text.getText().equalsIgnoreCase("1")) {
                    transientExport.generated = 1;
                }
            } else if (parentName.equals("date")) {
                try {
                    t = Timestamp.valueOf(text.getText());
                    transientExport.date = t;
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
            } else if (parentName.equals("date_range")) {
                transientExport.dateRange = text.getText();
            } else if (parentName.equals("start_date")) {
                try {
                    // A stored start such as "yyyy-mm-dd 10:30:00.0" keeps only its day part and
                    // becomes midnight of that day. Text without a space is parsed whole and must
                    // already be in Timestamp form.
                    if (text.getText().indexOf(" ") > 0) {
                        String[] dateParts = text.getText().split(" ");
                        t = Timestamp.valueOf(dateParts[0]+" 00:00:00.0");
                    } else {
                        t = Timestamp.valueOf(text.getText());
                    }
                    transientExport.startDate = t;
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
            } else if (parentName.equals("end_date")) {
                try {
                    // The end is widened the same way to 23:59:59.999 of its day, so a round trip
                    // through toXml turns both bounds into whole days.
                    if (text.getText().indexOf(" ") > 0) {
                        String[] dateParts = text.getText().split(" ");
                        t = Timestamp.valueOf(dateParts[0]+" 23:59:59.999");
                    } else {
                        t = Timestamp.valueOf(text.getText());
                    }
                    transientExport.endDate = t;
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
            } else if (parentName.equals("status_id")) {
                try {
                    // Text that fails to parse is printed and leaves the previous value, which is
                    // -99 for a fresh export.
                    transientExport.statusId = Long.parseLong(text.getText());
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            } else if (parentName.equals("folder")) {
                transientExport.folder = text.getText();
            } else if (parentName.equals("folder_name")) {
                transientExport.folderName = text.getText();
            } else if (parentName.equals("type")) {
                transientExport.reportType = text.getText();
            } else if (parentName.equals("alternate_row")) {
                // Any text other than "true", in any letter case, sets false.
                if (text.getText().equalsIgnoreCase("true")) {
                    transientExport.alternateRow = true;
                } else {
                    transientExport.alternateRow = false;
                }
            } else if (parentName.equals("column")) {
                // Each column element appends in document order to the list that was reset when
                // this export was created.
                transientExport.addColumn(text.getText());
            } else if (parentName.equals("box1")) {
                try {
                    // Box values that fail to parse are printed and keep their previous value.
                    transientExport.box1 = Integer.parseInt(text.getText());
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            } else if (parentName.equals("box2")) {
                try {
                    transientExport.box2 = Integer.parseInt(text.getText());
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            } else if (parentName.equals("box3")) {
                try {
                    transientExport.box3 = Integer.parseInt(text.getText());
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            } else if (parentName.equals("txtbox1")) {
                transientExport.txtBox1 = text.getText();
            } else if (parentName.equals("txtbox2")) {
                transientExport.txtBox2 = text.getText();
            } else if (parentName.equals("txtbox3")) {
                transientExport.txtBox3 = text.getText();
            }
        }
    }    

    /**
     * @return the endDate
     */
    public final Timestamp getEndDate() {
        return endDate;
    }

    /**
     * @param endDate the endDate to set
     */
    public final void setEndDate(Timestamp endDate) {
        // A date set here holds for a refresh only while dateRange is not CURRENT, PREVIOUS, TODAY
        // or YESTERDAY, since refreshRecords replaces it for those.
        this.endDate = endDate;
    }

    /**
     * @return the folder
     */
    public final String getFolder() {
        return folder;
    }

    /**
     * @param folder the folder to set
     */
    public final void setFolder(String folder) {
        // Several folders go in one string joined by ":_:_:".
        this.folder = folder;
    }

    /**
     * @return the startDate
     */
    public final Timestamp getStartDate() {
        return startDate;
    }

    /**
     * @param startDate the startDate to set
     */
    public final void setStartDate(Timestamp startDate) {
        this.startDate = startDate;
    }

    /**
     * @return the folderName
     */
    public final String getFolderName() {
        return folderName;
    }

    /**
     * @param folderName the folderName to set
     */
    public final void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public final void  addColumn(String column) {
        // Duplicates are kept, and each one is written as its own column element.
        columns.add(column);
    }

    public final void removeColumn(String column) {
        // Removes only the first equal entry; a name not in the list is ignored.
        columns.remove(column);
    }

    public final ArrayList getColumns() {
        // Returns the live list, so changes made by callers show in the next toXml.
        return columns;
    }

    /**
     * @return the dateRange
     */
    public final String getDateRange() {
        return dateRange;
    }

    /**
     * @param dateRange the dateRange to set
     */
    public final void setDateRange(String dateRange) {
        // refreshRecords matches the keywords ignoring case.
        this.dateRange = dateRange;
    }

    public final void clearColumns() {
        columns.clear();
    }

    /**
     * @return the statusId
     */
    public final long getStatusId() {
        return statusId;
    }

    /**
     * @param statusId the statusId to set
     */
    public final void setStatusId(long statusId) {
        // Pass -99 to turn the status filter off.
        this.statusId = statusId;
    }
}
