/*
 * Builds an XML report of per-item sales totals across documents stored in the chosen account
 * folders. buildReport works out the date window from dateRange and lists files in each selected
 * folder that matches an account directory. It hands slices of those files to up to five
 * SortPending threads, joins them, then writes the groups map in sorted key order and caches the
 * result in xmlCache. collectFiles filters one file list by date, status and search text and feeds
 * parsed line items to addGroups. toXml and parse/parseNode save and restore only the criteria,
 * since parse strips any group_list before reading.
 */
package com.garsazo.quickreceipt.report;

import com.garsazo.quickreceipt.app.AppUtil;
import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.util.FileUtils;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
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
 * The constructor passes "isr" to Report, which is the same key buildReport later gives to
 * DocumentSequence.lookup.
 */
public final class ItemSalesReport extends Report {

	// fields comprising report criteria
	private Timestamp startDate;
	private Timestamp endDate;
	/**
	 * May hold several folder paths joined by ":_:_:", which buildReport splits apart.
	 */
	private String folder;	
	private String folderName;
	private boolean showBrand;
	private boolean showSpec;
	/**
	 * Names of line items to count. addGroups counts an item only if its trimmed name is in this
	 * list.
	 */
	public ArrayList items;
	/**
	 * CURRENT, PREVIOUS, TODAY and YESTERDAY (any case) make buildReport recompute startDate and
	 * endDate; any other value, such as the default CUSTOM, keeps the stored dates.
	 */
	private String dateRange;
	/**
	 * The value -99 turns the status filter in collectFiles off.
	 */
	private long statusId;
	/**
	 * Maps the key built in addGroups to its GroupSummary.
	 */
	private java.util.concurrent.ConcurrentHashMap groups;
	/**
	 * A sorted snapshot of the keys in groups, which fixes the order of group elements in the
	 * output.
	 */
	private List groupKeys;
	
	public ItemSalesReport() {
		super("isr");
		this.groups = new java.util.concurrent.ConcurrentHashMap();		
		this.groupKeys = new ArrayList();
		// collectFiles applies a date bound only when its time is greater than
		// ReceiptUtils.minTime.
		this.startDate = new Timestamp(0);
		this.endDate = new Timestamp(0);
		this.folder = "";
		this.folderName = "";
		this.items = new ArrayList();
		this.dateRange = "CUSTOM";
		this.statusId = -99;
		this.showBrand = false;
		this.showSpec = false;
	}			
	
	/**
	 * Start and end dates are written only for a custom range, because the named ranges are
	 * recomputed whenever the report is refreshed.
	 */
	@Override
	public final String toXml() {
		StringBuffer xmlOut = new StringBuffer();
		xmlOut.append("<show_brand>" + showBrand +"</show_brand>");
		xmlOut.append("<show_spec>" + showSpec + "</show_spec>");
		xmlOut.append("<date_range>" + dateRange + "</date_range>");
		if (dateRange.equalsIgnoreCase("CUSTOM")) {
			xmlOut.append("<start_date>" + startDate + "</start_date>");
			xmlOut.append("<end_date>" + endDate + "</end_date>");
		}
		xmlOut.append("<status_id>" + statusId + "</status_id>");
		xmlOut.append("<folder>" + ReceiptUtils.escapeXml(folder) + "</folder>");
		xmlOut.append("<folder_name>" + ReceiptUtils.escapeXml(folderName) + "</folder_name>");
		Iterator itr = items.iterator();
		while (itr.hasNext()) {
			String item = (String) itr.next();
			xmlOut.append("<item>" + ReceiptUtils.escapeXml(item) + "</item>");			
		}					
		xmlOut.append(super.toXml());
		return xmlOut.toString();
	}
		
	/**
	 * Passes a null path, so no dot_file_path element is written.
	 */
	@Override
	public final String build2(boolean forceSave, boolean forceRefresh) { 		
		return buildReport(forceSave, forceRefresh, null);
	}
	
	/**
	 * Without forceRefresh, a non-empty cache is returned as is. If the cache is empty, the XML is
	 * rebuilt from the current groups and groupKeys without scanning any files.
	 */
	@Override
	public final String buildReport(boolean forceSave, boolean forceRefresh, String filePath) { 
		
		if (!forceRefresh && xmlCache.length() > 0) {
			return xmlCache;
		}
		if(forceRefresh) {
			// A fresh map for each refresh, so totals from an earlier build are not added again.
			groups = new ConcurrentHashMap();
			List accounts = MainFrame.accounts;
			List rawStatuses;
			List reports;
			List accountPaths = new ArrayList();
			reports = new ArrayList();
			rawStatuses = new ArrayList();									
			Account account;
			// The add in the update clause runs after each body step, so it records each account's
			// absolute directory path.
			for(Iterator itr
					= accounts.iterator(); itr.hasNext(); accountPaths.add(account.getDirectory()
									.getAbsolutePath()))
				account = (Account)itr.next();
																									
			// If loading fails, the trace is printed and reports stays empty.
			try {
				Connection conn = AppUtil.openDatabase();						
				reports = ResourceLoader.loadAll(conn);
				conn.close();
			} catch(Exception e) {
				e.printStackTrace();
			}			
			// Calendar fields 5, 2, 1 and 14 are DAY_OF_MONTH, MONTH, YEAR and MILLISECOND. Start
			// is day 1 of this month at 00:00:00.000. End is day 1 plus one month minus one day,
			// so in a 30-day month it lands on day 30 at 23:59:59.999.
			if(dateRange.equalsIgnoreCase("CURRENT")) {
				Calendar cal;
				cal = Calendar.getInstance();
				cal.set(5, 1);
				cal.set(cal.get(1), cal.get(2), cal.get(5), 0, 0, 0);
				cal.set(14, 0);
				startDate = new Timestamp(cal.getTimeInMillis());
				cal = Calendar.getInstance();
				cal.set(5, 1);
				cal.add(2, 1);
				cal.add(5, -1);
				cal.set(cal.get(1), cal.get(2), cal.get(5), 23, 59, 59);
				cal.set(14, 999);
				Timestamp temp = new Timestamp(cal.getTimeInMillis());
				endDate = temp;
			} else
			if(dateRange.equalsIgnoreCase("PREVIOUS")) {
				Calendar cal;
				cal = Calendar.getInstance();
				cal.set(5, 1);
				cal.add(2, -1);
				cal.set(cal.get(1), cal.get(2), cal.get(5), 0, 0, 0);
				cal.set(14, 0);
				startDate = new Timestamp(cal.getTimeInMillis());
				cal = Calendar.getInstance();
				cal.set(5, 1);
				cal.add(5, -1);
				cal.set(cal.get(1), cal.get(2), cal.get(5), 23, 59, 59);
				cal.set(14, 999);
				Timestamp temp = new Timestamp(cal.getTimeInMillis());
				endDate = temp;
			} else
			if(dateRange.equalsIgnoreCase("TODAY")) {
				Calendar cal;
				cal = Calendar.getInstance();
				cal.set(cal.get(1), cal.get(2), cal.get(5), 0, 0, 0);
				cal.set(14, 0);
				startDate = new Timestamp(cal.getTimeInMillis());
				cal.set(cal.get(1), cal.get(2), cal.get(5), 23, 59, 59);
				cal.set(14, 999);
				Timestamp temp = new Timestamp(cal.getTimeInMillis());
				endDate = temp;
			} else
			if(dateRange.equalsIgnoreCase("YESTERDAY")) {
				Calendar cal;
				cal = Calendar.getInstance();
				cal.add(5, -1);
				cal.set(cal.get(1), cal.get(2), cal.get(5), 0, 0, 0);
				cal.set(14, 0);
				startDate = new Timestamp(cal.getTimeInMillis());
				cal.set(cal.get(1), cal.get(2), cal.get(5), 23, 59, 59);
				cal.set(14, 999);
				Timestamp temp = new Timestamp(cal.getTimeInMillis());
				endDate = temp;
			}
			ResourceLoader res;
			for(Iterator itr = reports.iterator(); itr.hasNext(); rawStatuses.add(res.getName()))
				res = (ResourceLoader)itr.next();
			
			String tokens[] = folder.split(":_:_:");
			for(int i = 0; i < tokens.length; i++) {
				// A folder is scanned only if its resolved absolute path equals one of the account
				// directories; any other folder is skipped without notice.
				File publicFolder = resolveFolder(new File(tokens[i]));
				if(accountPaths.contains(publicFolder.getAbsolutePath())) {
					ArrayList fileData = new ArrayList();
					if(publicFolder.exists() && publicFolder.isDirectory()) {
						FileUtils.listFiles(publicFolder, fileData, type);
						finished = false;
						// split the files between worker threads
						if(fileData.size() < 10)
							threadCount = 1;
						else
							threadCount = 5;
						Thread pool[] = new Thread[threadCount];
						// With fewer than 10 files, one thread takes them all. With 23 files,
						// chunk is 23/5 = 4, so the slices are 0-4, 4-8, 8-12 and 12-16, and the
						// last thread takes 16-23, which includes the remainder.
						int chunk = fileData.size() / threadCount;
						for(int j = 0; j < threadCount; j++) {
							int start = j * chunk;
							int end = Math.min((j + 1) * chunk, fileData.size());
							if(j == threadCount - 1)
								end = fileData.size();
							// subList returns views backed by fileData, so fileData must not
							// change size while the workers run.
							List slice = fileData.subList(start, end);
							pool[j] = new Thread(new SortPending(this, slice));
						}
						// All threads are started before any join, so they run at the same time.
						// An interrupted join prints the trace and moves on to the next thread.
						for(int j = 0; j < threadCount; j++)
							pool[j].start();
						for(int j = 0; j < threadCount; j++)
							try {
								pool[j].join();
							} catch(InterruptedException e) {
								e.printStackTrace();
							}
					}
				}
			}
			// Taken after every worker has been joined. Keys are Strings, so they sort in natural
			// string order.
			groupKeys = new ArrayList(groups.keySet());
			Collections.sort(groupKeys);
			// Setting finished and notifying on lock lets any thread waiting on lock continue once
			// the groups are complete.
			finished = true;
			synchronized(lock) {
				lock.notifyAll();
			}
			// Stamps the time this report was generated.
			reportDate = new Timestamp(Calendar.getInstance().getTimeInMillis());
			while (!finished) {
				synchronized(lock) {
					try {
						lock.wait();
					}
					catch(InterruptedException interruptedexception) { }
				}
			}
		}
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("<item_sales_report>");
		// Sequence data is looked up with the same "isr" key passed to the constructor.
		DocumentSequence ds = DocumentSequence.lookup("isr");
		strBuf.append(ds.toXml());
		strBuf.append("<show_brand>" + showBrand + "</show_brand>");
		strBuf.append("<show_spec>" + showSpec + "</show_spec>");
		HashMap result14;
		// A Receipt is created only to reach its config labels. A missing lifBrand or lifSpec key
		// produces the text "null".
		SalesDocument arg = new Receipt();			
		result14 = arg.config.getLabels();
		strBuf.append("<show_brand_label>" + result14.get("lifBrand") + "</show_brand_label>");
		strBuf.append("<show_spec_label>" + result14.get("lifSpec") + "</show_spec_label>");
		// Written in Timestamp.toString form with a time part; parseNode keeps only the date part
		// whenever a space is present.
		strBuf.append("<start_date>" + startDate + "</start_date>");
		strBuf.append("<end_date>" + endDate + "</end_date>");
		strBuf.append("<status_id>" + statusId + "</status_id>");
		strBuf.append("<status_list>");
		Status stat; 
		// The update clause appends one status element per entry in MainFrame.statuses, using its
		// id as an attribute and its name as the text.
		for(Iterator itr = MainFrame.statuses.iterator(); itr.hasNext(); 
				strBuf.append((new StringBuilder()).append("<status id=\"").append(stat.getId()).append("\">").append(stat.getName()).append("</status>").toString()))
			stat = (Status)itr.next();

		strBuf.append("</status_list>");
		if(filePath != null) {
			File file = new File(filePath);
			// Only the file's name is used, not its parent path. The ".files" ending is built from
			// "." plus the file's own extension.
			String dotFilePath = ReceiptUtils.replaceFirst(file.getName(), (new StringBuilder()).append(".").append(ReceiptUtils.getFileExtension(file)).toString(), ".files");
			strBuf.append("<dot_file_path>" + ReceiptUtils.escapeXml(dotFilePath) + "</dot_file_path>");
		}
		strBuf.append("<folder>" + ReceiptUtils.escapeXml(folder) + "</folder>");
		strBuf.append("<folder_name>" + ReceiptUtils.escapeXml(folderName) + "</folder_name>");
		Iterator itr = items.iterator();
		while (itr.hasNext()) {
			String item = (String) itr.next();
			strBuf.append("<item>" + ReceiptUtils.escapeXml(item) + "</item>");			
		}						
		strBuf.append("<date_range>" + dateRange + "</date_range>");
		strBuf.append("<group_list>");
		// Groups are written in sorted key order; each key is taken from groups, so every key is
		// expected to be present there.
		for(Iterator itr1 = groupKeys.iterator(); itr1.hasNext();) {
			String grpKey = (String)itr1.next();
			strBuf.append(((GroupSummary)groups.get(grpKey)).toXml());
		}			
		strBuf.append("</group_list>");
		// The base class output is appended last, and the whole string is cached so later calls
		// without forceRefresh return it unchanged.
		strBuf.append(super.buildReport(forceSave, forceRefresh, filePath));
		strBuf.append("</item_sales_report>");
		xmlCache = strBuf.toString();
		return strBuf.toString();
	}

	/**
	 * Each file is checked against its recorded checksum date and status, its header status and
	 * the search text. Only then are .rec or .inv bodies parsed and their line items grouped.
	 */
	private void collectFiles(List fileNames) {
		Iterator itr = fileNames.iterator();
		while (itr.hasNext()) {
			File file = (File) itr.next();
			try {
				boolean fileOK = false;
				boolean statusOK = false;
				// The key is the parent directory name followed by the file name; parent "inbox"
				// and file "a.rec" give "inboxa.rec".
				String key = file.getParentFile().getName() + file.getName();
				
				// A file with no recorded date passes. A date equal to a bound also passes, since
				// only before(start) or after(end) rejects it.
				if ((startDate.getTime() > ReceiptUtils.minTime && 
						endDate.getTime() > ReceiptUtils.minTime)) {
					if (ChecksumUtils.getDate(key) != null && (ChecksumUtils.getDate(key).before(startDate) || 
							ChecksumUtils.getDate(key).after(endDate)))
						fileOK = false;
					else
						fileOK = true;
				}
				else if (startDate.getTime() > ReceiptUtils.minTime) {
					if (ChecksumUtils.getDate(key) != null && ChecksumUtils.getDate(key).before(startDate))
						fileOK = false;
					else
						fileOK = true;
				}
				else if (endDate.getTime() > ReceiptUtils.minTime) {
					if (ChecksumUtils.getDate(key) != null && ChecksumUtils.getDate(key).after(endDate))
						fileOK = false;
					else
						fileOK = true;
				}
				else
					fileOK = true;
				
				if (fileOK) {
					// Passes if the filter is off, the file has no recorded status, or the
					// recorded status matches.
					if (statusId == -99 || ChecksumUtils.getStatus(key) == ChecksumUtils.NO_STATUS || 
							ChecksumUtils.getStatus(key) == statusId)
						statusOK = true;
					else
						statusOK = false;
				}				
				
				if (statusOK) {
					
					// An empty file is skipped.
					String fileData = FileUtils.readFile(file);
					if (fileData.length() > 0) {
						// The first line is a header split on the same separator used for folders.
						String firstLine = fileData.substring(0, 
								fileData.indexOf("\n"));
						String firstLineToks[] = firstLine.split(":_:_:");
						// With the filter on, a file needs a matching header status even if it
						// passed with NO_STATUS above. Three tokens give -1. With four or more,
						// the first seven characters of the fourth token are dropped and the rest
						// is parsed; if parsing fails, the value stays -1.
						if (statusId == -99)
							statusOK = true;
						else {
							long finalStat = -1;
							if (firstLineToks.length == 3)
								finalStat = -1;
							else
							if (firstLineToks.length >= 4)
								try {
									finalStat = Long.parseLong(firstLineToks[3].substring(7));
								} catch (NumberFormatException e) {									
									e.printStackTrace();
								}			
							if (statusId == finalStat)
								statusOK = true;
							else
								statusOK = false;
						}
						
						// A non-empty search text must appear somewhere in the file's data,
						// including the header.
						if (statusOK && getSearchText().length() > 0) 
							if (FileUtils.containsText(fileData, getSearchText())) 
								statusOK = true;							
							else
								statusOK = false;							
												
						if (statusOK) {	
							// The body after the header is parsed, and only a file that yields
							// exactly one receipt counts. Its date must fall strictly inside each
							// bound that is set, so a date equal to a bound is left out here.
							if (ReceiptUtils.getFileExtension(file).equalsIgnoreCase("rec")) {
								ArrayList recs = Receipt.parse(fileData.substring(fileData.indexOf("\n")).trim());
								if (recs.size() == 1) {
									Receipt rec = (Receipt) recs.get(0);
									if (startDate.getTime() > ReceiptUtils.minTime
											&& endDate.getTime() > ReceiptUtils.minTime) {
										if (rec.date.after(startDate) && rec.date.before(endDate))
											addGroups(rec.lineItems);
									} else {
									if (startDate.getTime() > ReceiptUtils.minTime) {
										if (rec.date.after(startDate))
											addGroups(rec.lineItems);
									} else {
									if (endDate.getTime() > ReceiptUtils.minTime) {
										if (rec.date.before(endDate))
											addGroups(rec.lineItems);
									} 
									else
										addGroups(rec.lineItems);
									}
								}
								
								}
								
								}
							else
							if (ReceiptUtils.getFileExtension(file).equalsIgnoreCase("inv")) {
								// Invoices are handled the same way as receipts; files with any
								// other extension add nothing.
								ArrayList invs = Invoice.parse(fileData.substring(fileData.indexOf("\n")).trim());
								if (invs.size() == 1) {
									Invoice inv = (Invoice) invs.get(0);
									if (startDate.getTime() > ReceiptUtils.minTime
											&& endDate.getTime() > ReceiptUtils.minTime) {
										if (inv.date.after(startDate) && inv.date.before(endDate))
											addGroups(inv.lineItems);
									} else {
									if (startDate.getTime() > ReceiptUtils.minTime) {
										if (inv.date.after(startDate))
											addGroups(inv.lineItems);
									} else {
									if (endDate.getTime() > ReceiptUtils.minTime) {
										if (inv.date.before(endDate))
											addGroups(inv.lineItems);
									}
									else
										addGroups(inv.lineItems);
									}
									}																		
								}
							}							
						}
					}
					
				}				
			} catch (IOException e) {
				// A read failure prints the trace, and the loop goes on with the next file.
				e.printStackTrace();
			}
		}		
	}
	
	/**
	 * The parameter hides the field, so this.items is the filter. With both flags on, name "Rice",
	 * brand "B1" and spec "S2" give the key "B1RiceS2".
	 */
	private void addGroups(ArrayList items) {
		for (Iterator itr = items.iterator(); itr.hasNext();) {
			LineItem item = (LineItem) itr.next();
			if (this.items.contains(item.getName().trim())) {
				GroupSummary group = new GroupSummary(item.getName().trim());
				String key = item.getName().trim();
				if (showBrand)
					key = item.getBrand().trim() + key;
				if (showSpec)
					key = key + item.getSpec().trim();
				// An existing group is reused so its totals grow; a new group starts at zero.
				if (groups.containsKey(key))
					group = (GroupSummary) groups.get(key);
				group.accumulate(item);
				groups.put(key, group);
			}
		}			
	}
	
	/**
	 * Blank input gives an empty list. group_list blocks are removed first (DOTALL lets a block
	 * span lines, and the lazy match removes each block on its own), so parsed reports hold
	 * criteria but no totals.
	 */
	public static ArrayList parse(String data) {
		ArrayList reports = new ArrayList();
		if (data.trim().length() == 0)
			return reports;
		Matcher m;
		try {
			Pattern pat = Pattern.compile("<group_list>(.*?)</group_list>", Pattern.DOTALL);
			data = (m = pat.matcher(data)).replaceAll("");
			StringReader reader = new StringReader(data);
			SAXBuilder builder = new SAXBuilder();
			// reject DOCTYPE declarations so no external entities are resolved
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// The report passed here is a placeholder; each item_sales_report element creates a
			// new one.
			parseNode(reports, new ItemSalesReport(), "", builder.build(reader), 0, data);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JDOMException e) {
			e.printStackTrace();
		}
		return reports;
	}
	
	private static void parseNode(ArrayList reports, ItemSalesReport currentReport, String parentName, 
			Object arg, int level, String data) {
		// The new report is local to this call, so only this element's subtree fills it. It is
		// added to the list after all its children have been processed.
		if ((arg instanceof Element)) {
			Element element = (Element) arg;
			if (element.getName().equals("item_sales_report")) {
				currentReport = new ItemSalesReport();
			}						
			String elementName = element.getName();
			List content = element.getContent();
			Object child;
			// The loop body is empty: the update clause reads each child and recurses, with this
			// element's name as the parent name.
			for(Iterator itr = content.iterator(); itr.hasNext(); 
					child = itr.next(), 
					parseNode(reports, currentReport, elementName, child, level + 1, data));			
			if (element.getName().equalsIgnoreCase("item_sales_report")) 
				reports.add(currentReport);
		} else
		if ((arg instanceof Document)) {
			Document document = (Document) arg;
			List content = document.getContent();
			Object child;
			for(Iterator itr = content.iterator(); itr.hasNext(); 
					child = itr.next(), 
					parseNode(reports, currentReport, parentName, child, level + 1, data));			
		} else
		if ((arg instanceof Text)) {
			Text text = (Text) arg;
			
			// Text is assigned by the name of the element around it; text under names not listed
			// here, such as whitespace between elements, is ignored.
			if (parentName.equals("name")) 
				currentReport.name = text.getText();
			else
			if (parentName.equals("type")) 
				currentReport.type = text.getText();
			else								 			
			if (parentName.equals("generated")) {
				// Only "0" or "1" changes generated; any other text leaves it as it was.
				if (text.getText().equalsIgnoreCase("0")) 
					currentReport.generated = 0;
				else
				if (text.getText().equalsIgnoreCase("1")) 
					currentReport.generated = 1;
			} 
			else				
			if (parentName.equals("date")) {
				try {
					// valueOf needs the form yyyy-[m]m-[d]d hh:mm:ss[.f...]; other text prints a
					// trace and keeps the old value.
					Timestamp t = Timestamp.valueOf(text.getText());
					currentReport.reportDate = t;
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			} 
			else
			if (parentName.equals("date_range"))
				currentReport.dateRange = text.getText(); 
			else
			if (parentName.equals("start_date")) {
				try {
					Timestamp t;	
					// When there is a space, only the date part is kept and the time is set to
					// midnight. Text without a space goes to valueOf unchanged, and valueOf needs
					// a time part.
					if (text.getText().indexOf(" ") > 0) {
						String toks[] = text.getText().split(" ");
						t = Timestamp.valueOf(toks[0] + " 00:00:00.0");
						currentReport.startDate = t;						
					} else {
						t = Timestamp.valueOf(text.getText());
						currentReport.startDate = t;
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			else
			if (parentName.equals("end_date")) {
				try {
					Timestamp t;	
					if (text.getText().indexOf(" ") > 0) {
						String toks[] = text.getText().split(" ");
						// The date part is kept and the time is set to 23:59:59.999, the last
						// millisecond of that day.
						t = Timestamp.valueOf(toks[0] + " 23:59:59.999");
						currentReport.endDate = t;						
					} else {
						t = Timestamp.valueOf(text.getText());
						currentReport.endDate = t;
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}				
			}
			else							
			if (parentName.equals("show_brand")) {
				// Only "true" (any case) sets the flag; any other text clears it.
				if (text.getText().equalsIgnoreCase("true"))
					currentReport.showBrand = true;
				else
					currentReport.showBrand = false;
			} else
			if (parentName.equals("show_spec")) {
				if (text.getText().equalsIgnoreCase("true"))
					currentReport.showSpec = true;
				else
					currentReport.showSpec = false;
			}
			else						
			if (parentName.equals("status_id")) {
				try {
					// If the text does not parse, statusId keeps its earlier value, which is -99
					// for a new report.
					long id = Long.parseLong(text.getText());
					currentReport.statusId = id;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}				
			}
			else
			if (parentName.equals("folder")) 
				currentReport.folder = text.getText();
			else
			if (parentName.equals("folder_name")) 
				currentReport.folderName = text.getText();
			else
			if (parentName.equals("item")) 
				currentReport.items.add(text.getText());					
		}				
	}
	
	public final Timestamp getEndDate() {
		return endDate;
	}

	/**
	 * Used only when dateRange is not one of the four named ranges, because buildReport overwrites
	 * it in those cases.
	 */
	public final void setEndDate(Timestamp endDate) {
		this.endDate = endDate;
	}

	public final String getFolder() {
		return folder;
	}

	public final void setFolder(String folder) {
		this.folder = folder;
	}

	public final Timestamp getStartDate() {
		return startDate;
	}

	/**
	 * Used only when dateRange is not one of the four named ranges, because buildReport overwrites
	 * it in those cases.
	 */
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
	 * Any value other than CURRENT, PREVIOUS, TODAY or YESTERDAY makes the report use the stored
	 * start and end dates.
	 */
	public final void setDateRange(String dateRange) {
		this.dateRange = dateRange;
	}

	public final long getStatusId() {
		return statusId;
	}

	/**
	 * The value -99 disables status filtering in collectFiles.
	 */
	public final void setStatusId(long statusId) {
		this.statusId = statusId;
	}

	public final boolean isShowBrand() {
		return showBrand;
	}

	public final void setShowBrand(boolean showBrand) {
		this.showBrand = showBrand;
	}

	public final boolean isShowSpec() {
		return showSpec;
	}

	public final void setShowSpec(boolean showSpec) {
		this.showSpec = showSpec;
	}
	
}
