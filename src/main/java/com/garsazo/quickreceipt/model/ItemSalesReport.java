package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.app.AppHelpers;
import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.ReceiptUtils;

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
 * Item sales report: totals the line items of receipts and invoices found under the chosen account
 * folders, grouped by description and optionally by brand and spec.
 */
public final class ItemSalesReport extends Report {

	private Timestamp startDate, endDate;
	private String folder, folderName, dateRange;
	private boolean showBrand, showSpec, showQuantitySold, showTotalAmount, showAvgPrice;

	private long statusId;

	public ArrayList items;

	/**
	 * Concurrent because the loader threads started in refreshData add groups to it at the same
	 * time.
	 */
	private ConcurrentHashMap groupMap = new ConcurrentHashMap();

	/**
	 * Sorted snapshot of the groupMap keys; it sets the order of the group_list output.
	 */
	private List groupKeys = new ArrayList();
	
	public ItemSalesReport() {
		super("isr");
		
		items = new ArrayList();
		
		// A zero timestamp leaves that bound off; loadFiles only applies a bound above
		// ReceiptUtils.minValidTimestamp.
		startDate = new Timestamp(0);
		endDate = new Timestamp(0);
		
		folder = "";
		folderName = "";
		dateRange = "CUSTOM";
		// -99 means no status filter; loadFiles then matches every status.
		statusId = -99L;

		showBrand = false;
		showSpec = false;
		showQuantitySold = true;
		showTotalAmount = true;
		showAvgPrice = true;
	}

	@Override
	public final String summaryXml() {
		StringBuffer buffer = new StringBuffer();
      	buffer.append("<show_brand>" + showBrand + "</show_brand>");
		buffer.append("<show_spec>" + showSpec + "</show_spec>");
		buffer.append("<show_quantity_sold>" + showQuantitySold + "</show_quantity_sold>");
		buffer.append("<show_total_amount>" + showTotalAmount + "</show_total_amount>");
		buffer.append("<show_avg_price>" + showAvgPrice + "</show_avg_price>");
		buffer.append("<date_range>" + dateRange + "</date_range>");
		// Only custom ranges store their dates; relative ranges are recomputed from the clock on
		// each refresh.
		if(dateRange.equalsIgnoreCase("CUSTOM")) {
			buffer.append("<start_date>" + startDate + "</start_date>");
			buffer.append("<end_date>" + endDate + "</end_date>");
		}
		buffer.append("<status_id>" + statusId + "</status_id>");
		buffer.append("<folder>" + ReceiptUtils.escapeXml(folder) + "</folder>");
		buffer.append("<folder_name>" + ReceiptUtils.escapeXml(folderName) + "</folder_name>");
		for(String item: (ArrayList<String>)items)
			buffer.append("<item>" + ReceiptUtils.escapeXml(item) + "</item>");
		buffer.append(super.summaryXml());
		return buffer.toString();
	}

	/**
	 * Return the xml data for this document
	 */
	@Override
	public final String toXml(boolean refresh, boolean forceUpdate) {
		return toXml(refresh, forceUpdate, null);
	}

	/**
	 * Return the xml data for this document
	 */
	@Override
	public final String toXml(boolean refresh, boolean forceUpdate, String path) {
		// A non-empty cached content is reused unless an update is forced, even when refresh is
		// true.
		if (!forceUpdate && content.length() > 0)
			return content;

		if(forceUpdate) {
			refreshData();

			// WAIT UNTIL ALL THE REPORT DATA HAS BEEN LOADED
			while(!refreshDone) {
				synchronized(refreshLock) {
					try {refreshLock.wait();}
					catch(InterruptedException e) {}
				}
			}
		}

		// This local buffer hides the content field; the field is assigned only at the end.
		StringBuffer content = new StringBuffer();

		content.append("<item_sales_report>");

		//	ADD THE REPORT NUMBER SEQUENCING
		content.append(NumberSequence.forType("isr").toXml());

		content.append("<show_brand>" + showBrand + "</show_brand>");
		content.append("<show_spec>" + showSpec + "</show_spec>");
		content.append("<show_quantity_sold>" + showQuantitySold + "</show_quantity_sold>");
		content.append("<show_total_amount>" + showTotalAmount + "</show_total_amount>");
		content.append("<show_avg_price>" + showAvgPrice + "</show_avg_price>");
 		Receipt3 receipt = new Receipt3();
 		HashMap labels = receipt.documentTemplate.getLabelMap();
		content.append("<show_brand_label>" + (String)labels.get("lifBrand") + "</show_brand_label>");
 		content.append("<show_spec_label>" + (String)labels.get("lifSpec") + "</show_spec_label>");

		//	ADD THE REPORT DATE RANGE VALUES
		content.append("<start_date>" + startDate + "</start_date>");
		content.append("<end_date>" + endDate + "</end_date>");
		content.append("<status_id>" + statusId + "</status_id>");

		//	ADD THE STATUS LIST FOR THE REPORT
		content.append("<status_list>");
		for(LookupValue status: (ArrayList<LookupValue>)MainFrame.statuses)
    	   	content.append("<status id=\"" + status.getId() + "\">" + ReceiptUtils.escapeXml(status.getName()) + "</status>");
		content.append("</status_list>");

		if(path != null) {
			File file = new File(path);
			// A path ending in name.ext yields name.files.
			String filesName = ReceiptUtils.replaceFirst(file.getName(), "." + ReceiptUtils.getFileExtension(file), ".files");
			content.append("<dot_file_path>" + ReceiptUtils.escapeXml(filesName) + "</dot_file_path>");
		}

		content.append("<folder>" + ReceiptUtils.escapeXml(folder) + "</folder>");
		content.append("<folder_name>" + ReceiptUtils.escapeXml(folderName) + "</folder_name>");
		for(String item: (ArrayList<String>)items)
			content.append("<item>" + ReceiptUtils.escapeXml(item) + "</item>");
		content.append("<date_range>" + dateRange + "</date_range>");

		//	ADD THE GROUP LIST
		content.append("<group_list>");
		// groupKeys and groupMap are replaced together in refreshData, so every key has a group.
		for(String key: (List<String>)groupKeys) {
			ReceiptGroup group = (ReceiptGroup)groupMap.get(key);
			content.append(group.toXml());
		}
		content.append("</group_list>");

		//	ADD THE BASE CLASS REPORT XML CONTENT
		content.append(super.toXml(refresh, forceUpdate, path));

		content.append("</item_sales_report>");

		this.content = content.toString();

		return content.toString();
	}

	/**
	 * Refreshes the report data for this document
	 */
	private synchronized void refreshData() {

		//	CREATE A THREAD-SAFE SET TO KEEP TRACK OF FILES THAT
		//	HAVE ALREADY BEEN PROCESSED
		pending = Collections.newSetFromMap(new ConcurrentHashMap());

		//	INIT THE HASHMAP IN WHICH WE'LL STORE ALL THE RECEIPT GROUP OBJECTS
		//	CONTAINING THE CORRECT AGGREGATE DATA FOR THIS REPORT
		groupMap = new ConcurrentHashMap();

		//	COLLECT THE FOLDER PATHS OF ALL THE ACTIVE ACCOUNTS
		List<String> paths = new ArrayList();
		List<Receipt2> storedItems = new ArrayList();

		// Only folders that resolve to one of these account paths are crawled below.
		for(Receipt file: (ArrayList<Receipt>)MainFrame.allAccounts) {
			paths.add(file.getFile().getAbsolutePath());
		}

		// A database failure is only printed; storedItems then stays an empty list.
		Connection db = null;
		try {
			//	OPEN THE DATABASE
			db = AppHelpers.openDatabase();

			//	NOW LOAD ALL THE CORRELATIONS INTO MEMORY
			storedItems = Receipt2.loadAll(db);

			//	CLOSE THE DATABASE
			db.close();

		}
		//	DISPLAY THE ERROR
		catch(Exception e) {e.printStackTrace();}
		finally {
			if(db != null) {
				try {db.close();}
				catch(Exception e) {e.printStackTrace();}
			}
		}

		//	IF WE'RE USING A RELATIVE DATE RANGE, ADJUST THE DATE RANGE VALUES NOW
		Calendar cal;
		if(dateRange.equalsIgnoreCase("CURRENT")) {
			cal = Calendar.getInstance();
			// Setting the day to 1 first makes the next month step land on the 1st. Stepping back
			// one day then gives this month's last day, whatever its length: for a 30-day month, 1
			// to 30, ending 23:59:59.999.
			cal.set(Calendar.DAY_OF_MONTH, 1);
			// This set keeps the date and zeroes hours, minutes and seconds but not milliseconds,
			// so the next line clears them.
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			cal.set(Calendar.MILLISECOND, 0);
			startDate = new Timestamp(cal.getTimeInMillis());
			cal = Calendar.getInstance();
			cal.set(Calendar.DAY_OF_MONTH, 1);
			cal.add(Calendar.MONTH, 1);
			cal.add(Calendar.DAY_OF_MONTH, -1);
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
			cal.set(Calendar.MILLISECOND, 999);
			endDate = new Timestamp(cal.getTimeInMillis());
		}
		else if(dateRange.equalsIgnoreCase("PREVIOUS")) {
			cal = Calendar.getInstance();
			cal.set(Calendar.DAY_OF_MONTH, 1);
			// The previous month runs from its 1st at midnight to the day before this month's 1st.
			cal.add(Calendar.MONTH, -1);
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			cal.set(Calendar.MILLISECOND, 0);
			startDate = new Timestamp(cal.getTimeInMillis());
			cal = Calendar.getInstance();
			cal.set(Calendar.DAY_OF_MONTH, 1);
			cal.add(Calendar.DAY_OF_MONTH, -1);
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
			cal.set(Calendar.MILLISECOND, 999);
			endDate = new Timestamp(cal.getTimeInMillis());
		}
		else if(dateRange.equalsIgnoreCase("TODAY")) {
			cal = Calendar.getInstance();
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			cal.set(Calendar.MILLISECOND, 0);
			startDate = new Timestamp(cal.getTimeInMillis());
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
			cal.set(Calendar.MILLISECOND, 999);
			endDate = new Timestamp(cal.getTimeInMillis());
		}
		else if(dateRange.equalsIgnoreCase("YESTERDAY")) {
			cal = Calendar.getInstance();
			// Steps back one calendar day, across month and year ends.
			cal.add(Calendar.DATE, -1);
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			cal.set(Calendar.MILLISECOND, 0);
			startDate = new Timestamp(cal.getTimeInMillis());
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
			cal.set(Calendar.MILLISECOND, 999);
			endDate = new Timestamp(cal.getTimeInMillis());
		}

		List<String> itemDescriptions = new ArrayList();
		for(Receipt2 storedItem: storedItems) {
			itemDescriptions.add(storedItem.getDescription());
		}

		//	LOAD ALL THE FILES WITHIN ALL THE CHOSEN FOLDERS
		ArrayList<File> files = new ArrayList();

		//	CONVERT THE FOLDER PATHS OF THIS REPORT INTO AN ARRAY
		String[] folderPaths = folder.split(":_:_:");

		//	LOOP THROUGH EACH OF THE FOLDERS CHOSEN FOR THIS REPORT
		for(int i=0; i<folderPaths.length; i++) {

			//	FIND OUT WHAT THE ACTUAL FOLDER IS FOR THIS CURRENT PATH
			File folder = resolveFolder(new File(folderPaths[i]));

			//	IF THE FOLDER PATH IS ONE OF THE ACTIVE ACCOUNTS,
			//	PROCESS ALL THE FILES WITHIN THE FOLDER
			if(paths.contains(folder.getAbsolutePath())) {
				// Each folder starts a fresh list, so threads only get files from the current
				// folder.
				files = new ArrayList();
				//	CRAWL THROUGH THE ENTIRE DIRECTORY TREE AND FIND THE COLLECTION OF FILES TO ADD
				if(folder.exists() && folder.isDirectory()) {
					FileUtil.collectFilesWithExtension(folder, files, reportType);

					//	SET THE LOADING FLAG TO FALSE
					refreshDone = false;

					//	USE A SINGLE THREAD FOR SMALL SETS OF FILES
					if(files.size() < 10) threadCount = 1;
					else threadCount = 5;

					Thread[] threads = new Thread[threadCount];
					// Rounded down, with the last thread taking the rest. 23 files over 5 threads
					// gives pageSize 4 and slices 0-4, 4-8, 8-12, 12-16, 16-23. Under 10 files,
					// one thread takes them all.
					int pageSize = files.size()/threadCount;

					//	LOOP THROUGH AND CREATE ALL THE THREADS
					for(int j=0; j<threads.length; j++) {
						int start = j*pageSize;
						int end = Math.min(((j+1)*pageSize), files.size());
						if(j == (threads.length - 1)) end = files.size();
						// subList is a view of files; files is not changed while the threads read
						// it.
						List batch = files.subList(start, end);
						threads[j] = new Thread(new ItemSalesLoader(this, batch));
					}

					//	LOOP THROUGH AND START ALL THE THREADS
					for(int k=0; k<threads.length; k++)
						threads[k].start();

					//	WAIT FOR ALL THREADS TO COMPLETE BEFORE PROCEEDING
					for(int k=0; k<threads.length; k++) {
						// All threads must finish before the group keys are taken, or late groups
						// would be missed.
						try {threads[k].join();}
						catch(InterruptedException e) {e.printStackTrace();}
					}
				}
			}
		}

		// The sort is by composed key, so with brands shown groups order by brand first.
		groupKeys = new ArrayList(groupMap.keySet());
		Collections.sort(groupKeys);

		// Set only after every folder is loaded; waiting toXml calls resume on this notify.
		refreshDone = true;
		synchronized(refreshLock) {
			refreshLock.notifyAll();
		}

		//	UPDATE THE DATE AND TIME AT WHICH THIS REPORT WAS FETCHED
		date = new Timestamp(Calendar.getInstance().getTimeInMillis());

	}
	

	/**
	 * Processes the given files and adds their line items to the group map
	 */
	void loadFiles(List files) {
		String key, text;
		// Runs on several loader threads at once, each with its own slice.
		for(File file: (List<File>)files) {

			//	ONLY PROCESS THIS FILE IF IT WASN'T
			//	ALREADY PROCESSED IN ANOTHER THREAD
			if(pending.add(file.getAbsolutePath()) == true) {
				try {
					//	FORM THE KEY TO USE TO SEARCH THE CACHE
					key = file.getParentFile().getName() + file.getName();

					//	DETERMINE IF THIS DOCUMENT NEEDS TO BE FILTERED
					if(((startDate.getTime() > ReceiptUtils.minValidTimestamp && endDate.getTime() >
							ReceiptUtils.minValidTimestamp) && (ReceiptCache.getTimestamp(key) != null &&
							(ReceiptCache.getTimestamp(key).before(startDate) ||
							ReceiptCache.getTimestamp(key).after(endDate)))) ||
							(startDate.getTime() > ReceiptUtils.minValidTimestamp && (ReceiptCache.getTimestamp(key)
							!= null && ReceiptCache.getTimestamp(key).before(startDate))) ||
							(endDate.getTime() > ReceiptUtils.minValidTimestamp && (ReceiptCache.getTimestamp(key)
							!= null && ReceiptCache.getTimestamp(key).after(endDate))) ||
							(statusId != -99L && (ReceiptCache.getStatus(key) != ReceiptCache.defaultStatus &&
							ReceiptCache.getStatus(key) != statusId))) {
						continue;
					}

					//	READ THE TEXT FROM THE FILE
					text = FileUtil.readText(file);

					//	IF THE FILE HAS NO CONTENTS, IT CAN'T MATCH THE REPORT FILTERS
					if(text.length() > 0) {

						//	EXTRACT THE FIRST LINE FROM THE FILE
						String[] headerFields = text.substring(0, text.indexOf("\n")).split(":_:_:");

						//	CHECK THE FILE STATUS ID TO SEE
						//	IF THIS FILE WILL BE INCLUDED IN THE REPORT
						boolean match = false;
						// Stays -1 when the first line has fewer than three fields or the number
						// fails to parse.
						long fileStatus = -1;
						if(statusId == -99L) {
							match = true;
						}
						else {
							//	OLDER DOCUMENTS HAVE NO STATUS ID
							if(headerFields.length == 3) {
								// Three-field first lines have no status, so they match only a
								// filter of -1.
								fileStatus = -1;
							}
							//	IF THIS IS A NEWER DOCUMENT, EXTRACT THE STATUS ID
							else if(headerFields.length >= 4) {
								try {fileStatus = Long.parseLong(headerFields[3].substring(7));}
								catch(NumberFormatException e) {e.printStackTrace();}
							}

							//	IF THE FILE STATUS IS THE SAME AS THE REPORT FILTER
							//	STATUS ID, MARK IT AS A MATCH
							if(statusId == fileStatus) match = true;
						}

						//	THE FILE STATUS ID IS THE SAME AS OUR FILTER STATUS,
						//	BUT LETS DOUBLE CHECK ITS CONTENT AS WELL
						if(match == true && getBoxSummary().length() > 0) {

							//	SEE IF THIS FILE MATCHES THE
							//	FILTERS SPECIFIED IN THE REPORT DEFINITION
							if(FileUtil.textMatchesFilters(text, getBoxSummary()))
								match = true;
							else
								match = false;
						}
						if(match) {

							//	IF THE FILE EXTENSION IS REC, PARSE AND ADD THE VALUES TO THE GROUP MAP
							if(ReceiptUtils.getFileExtension(file).equalsIgnoreCase("rec")) {
								//	ADD THE RECEIPT TO THE GROUP MAP
								ArrayList receipts = Receipt3.parseReceipts(text.substring(text.indexOf("\n")).trim());
     							// Only files that parse to exactly one document are counted.
     							if(receipts.size() == 1) {
         							Receipt3 receipt = (Receipt3)receipts.get(0);
         							if(startDate.getTime() > ReceiptUtils.minValidTimestamp && endDate.getTime() >
                        					ReceiptUtils.minValidTimestamp) {
             							// after and before are strict, so a document dated exactly
             							// on a bound is left out.
             							if(receipt.date.after(startDate) && receipt.date.before(endDate)) {
                 							groupLineItems(receipt.items);
             							}
         							}
         							else if(startDate.getTime() > ReceiptUtils.minValidTimestamp) {
             							if(receipt.date.after(startDate)) {
                 							groupLineItems(receipt.items);
             							}
         							}
         							else if(endDate.getTime() > ReceiptUtils.minValidTimestamp) {
             							if(receipt.date.before(endDate)) {
                 							groupLineItems(receipt.items);
             							}
         							}
         							else {
         								groupLineItems(receipt.items);
         							}
     							}
							}

							//	IF THE FILE EXTENSION IS INV, PARSE AND ADD THE VALUES TO THE GROUP MAP
							else if(ReceiptUtils.getFileExtension(file).equalsIgnoreCase("inv")) {
								//	ADD THE INVOICE ITEMS TO THE GROUP MAP
     							ArrayList invoices = Invoice.parseInvoices(text.substring(text.indexOf("\n")).trim());
     							if(invoices.size() == 1) {
         							Invoice invoice = (Invoice)invoices.get(0);
         							if(startDate.getTime() > ReceiptUtils.minValidTimestamp && endDate.getTime() >
                        					ReceiptUtils.minValidTimestamp) {
             							if(invoice.date.after(startDate) && invoice.date.before(endDate)) {
                 							groupLineItems(invoice.items);
             							}
         							}
         							else if(startDate.getTime() > ReceiptUtils.minValidTimestamp) {
             							if(invoice.date.after(startDate)) {
                 							groupLineItems(invoice.items);
             							}
         							}
         							else if(endDate.getTime() > ReceiptUtils.minValidTimestamp) {
             							if(invoice.date.before(endDate)) {
                 							groupLineItems(invoice.items);
             							}
         							}
         							else {
         								groupLineItems(invoice.items);
         							}
     							}
							}
						}
					}
				}
				catch(Exception e) {e.printStackTrace();}
			}
		}
	}

	/**
	 * Adds line items whose trimmed description is listed in items. The key is description, with
	 * brand before it and spec after it when shown. Brand B, description D and spec S give key
	 * BDS. Items sharing a key add into one group.
	 */
	private void groupLineItems(ArrayList lineItems) {
		String key;
		for(LineItem item: (ArrayList<LineItem>)lineItems) {
			if(items.contains(item.getDescription().trim()) == false) {
				continue;
			}
			//	CREATE A NEW RECEIPT GROUP TO STORE
			//	THE DATA FOR THE ITEM
			ReceiptGroup group = new ReceiptGroup(item.getDescription().trim());

			//	BUILD A UNIQUE KEY BASED ON PRODUCT DESCRIPTION
			key = item.getDescription().trim();

			//	IF WE'RE SUMMARIZING BY BRAND, PUT THAT IN THE CHAIN
			if(showBrand)
				key = item.getBrand().trim() + key;

			//	IF WE'RE SUMMARIZING BY SPEC, PUT THAT IN THE CHAIN
			if(showSpec)
				key += item.getSpec().trim();

			//	IF THE GROUP KEY ALREADY EXISTS IN THE MAP, PULL THE EXISTING
			//	GROUP VALUES FROM THE MAP AND ADD THE NEW INVOICE VALUES TO IT
			synchronized(groupMap) {
			if(groupMap.containsKey(key))
				group = (ReceiptGroup)groupMap.get(key);

			//	UPDATE THE ACCUMULATED VALUES BY ADDING
			//	THE VALUES FROM THE INVOICE TO THE
			//	EXISTING GROUP DATA
			group.accumulate(item);

			//	PUT THE GROUP INTO THE MAP
			groupMap.put(key, group);
			}

		}
	}

	/**
	 * Parses a list of item sales reports from xml
	 */
	public static ArrayList parseReports(String text) {
		// Stays empty for blank input or when parsing fails.
		ArrayList reports = new ArrayList();
		//	IF THE STRING CONTAINS CONTENT, PARSE ALL THE REPORTS
		if(text.trim().length() > 0) {
			try {
				// Group data is regenerated on refresh and not read back, so every group list is
				// removed before parsing. Non-greedy matching removes each list on its own, and
				// DOTALL lets a match span lines.
				Pattern pattern = Pattern.compile("<group_list>(.*?)</group_list>", Pattern.DOTALL);
				Matcher matcher = pattern.matcher(text);

				//	PARSE THE XML INTO A STRING VERSION STRIPPED OF THE GROUP LIST TAGS
				text = matcher.replaceAll("");

				//	CREATE A STRING READER TO PROCESS THE XML STRING CONTENTS
				StringReader reader = new StringReader(text);

				//	CONSTRUCT A NEW JDOM DOCUMENT BY BUILDING IT FROM THE STRING READER JUST CREATED
				SAXBuilder builder = new SAXBuilder();
				//	DO NOT ALLOW DOCTYPE DECLARATIONS, SO NO EXTERNAL ENTITIES ARE RESOLVED
				builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				Document document = builder.build(reader);

				//	WALK THE PARSED DOCUMENT
				walkXml(reports, new ItemSalesReport(), "", document, 0, text);
			}
			catch(IOException e) {e.printStackTrace();}
			catch(JDOMException e) {e.printStackTrace();}
		}
		return reports;
	}


	/**
	 * Walks the xml tree
	 */
	private static void walkXml(ArrayList reports, ItemSalesReport report, String parentName, Object node, int depth, String text) {
		// Each item_sales_report element starts a new report, which is added once all its children
		// are read. Text nodes are assigned by the name of their parent element.
		if(node instanceof Element) {
			Element element = (Element)node;
			if(element.getName().equals("item_sales_report"))
				report = new ItemSalesReport();
			String key = element.getName();
			Iterator<?> iterator = element.getContent().iterator();
			while(iterator.hasNext()) {
				Object child = iterator.next();
				walkXml(reports, report, key, child, depth + 1, text);
			}
			if(element.getName().equalsIgnoreCase("item_sales_report"))
           			reports.add(report);
		}
		else if(node instanceof Document) {
			Document document = (Document)node;
			Iterator<?> iterator = document.getContent().iterator();
			while(iterator.hasNext()) {
				Object child = iterator.next();
				walkXml(reports, report, parentName, child, depth + 1, text);
			}
		}
		else if(node instanceof Text) {
			Text textObject = (Text)node;
			if(parentName.equals("name")) {
				report.name = textObject.getText();
			}
			else if(parentName.equals("type")) {
				report.reportType = textObject.getText();
			}
			else if(parentName.equals("generated")) {
				// Values other than 0 or 1 leave generated unchanged.
				if(textObject.getText().equalsIgnoreCase("0"))
					report.generated = 0;
				else if(textObject.getText().equalsIgnoreCase("1"))
					report.generated = 1;
			}
			else if(parentName.equals("date")) {
				try {report.date = Timestamp.valueOf(textObject.getText());}
				catch(IllegalArgumentException e) {e.printStackTrace();}
			}
			else if(parentName.equals("date_range")) {
				report.dateRange = textObject.getText();
			}
			//	PARSE THE START DATE FROM THE XML DOCUMENT DATA
			else if(parentName.equals("start_date")) {
				try {
					//	DO WE HAVE A TIME PORTION IN THE DATE STRING?
					if(textObject.getText().indexOf(" ") > 0) {
						String[] dateParts = textObject.getText().split(" ");
						report.startDate = Timestamp.valueOf(dateParts[0] + " 00:00:00.0");
					}
					else
						report.startDate = Timestamp.valueOf(textObject.getText());
				}
				catch(IllegalArgumentException e) {e.printStackTrace();}
			}
			//	PARSE THE END DATE FROM THE XML DOCUMENT DATA
			else if(parentName.equals("end_date")) {
				try {
					//	DO WE HAVE A TIME PORTION IN THE DATE STRING?
					if(textObject.getText().indexOf(" ") > 0) {
						String[] dateParts = textObject.getText().split(" ");
						// A time part is replaced with the last millisecond of that day, so the
						// whole end day is included.
						report.endDate = Timestamp.valueOf(dateParts[0] + " 23:59:59.999");
					}
					else
						report.endDate = Timestamp.valueOf(textObject.getText());
				}
				catch(IllegalArgumentException e) {e.printStackTrace();}
			}				
			else if(parentName.equals("show_brand")) {
				if(textObject.getText().equalsIgnoreCase("true"))
					report.showBrand = true;
				else
					report.showBrand = false;
			}
			else if(parentName.equals("show_spec")) {
				if(textObject.getText().equalsIgnoreCase("true"))
					report.showSpec = true;
				else
					report.showSpec = false;
			}
			else if(parentName.equals("show_quantity_sold")) {
				if(textObject.getText().equalsIgnoreCase("true"))
					report.showQuantitySold = true;
				else
					report.showQuantitySold = false;
			}
			else if(parentName.equals("show_total_amount")) {
				if(textObject.getText().equalsIgnoreCase("true"))
					report.showTotalAmount = true;
				else
					report.showTotalAmount = false;
			}
			else if(parentName.equals("show_avg_price")) {
				if(textObject.getText().equalsIgnoreCase("true"))
					report.showAvgPrice = true;
				else
					report.showAvgPrice = false;	
			}		
			else if(parentName.equals("status_id")) {
				try {report.statusId = Long.parseLong(textObject.getText());}
				catch(NumberFormatException e) {e.printStackTrace();}
			}
			else if(parentName.equals("folder")) {
				report.folder = textObject.getText();
			}
			else if(parentName.equals("folder_name")) {
				report.folderName = textObject.getText();
			}
			else if(parentName.equals("item")) {
				// Items add up in document order; duplicates are kept.
				report.items.add(textObject.getText());
			}
		}
	}

	//	---------------------------------------------------------
	//	GETTERS AND SETTERS FOR THIS ITEM_SALES_REPORT OBJECT
	//	---------------------------------------------------------

	public final Timestamp getEndDate() {
		return endDate;
	}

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

	public final void setDateRange(String dateRange) {
		this.dateRange = dateRange;
	}

	public final long getStatusId() {
		return statusId;
	}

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

	public final boolean isShowQuantitySold() {
		return showQuantitySold;
	}

	public final void setShowQuantitySold(boolean showQuantitySold) {
		this.showQuantitySold = showQuantitySold;
	}

	public final boolean isShowTotalAmount() {
		return showTotalAmount;
	}

	public final void setShowTotalAmount(boolean showTotalAmount) {
		this.showTotalAmount = showTotalAmount;
	}

	public final boolean isShowAvgPrice() {
		return showAvgPrice;
	}

	public final void setShowAvgPrice(boolean showAvgPrice) {
		this.showAvgPrice = showAvgPrice;
	}


}
