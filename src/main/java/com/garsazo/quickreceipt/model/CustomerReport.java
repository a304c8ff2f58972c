/*
 * Builds a per-customer sales summary from receipt and invoice files, and saves or restores the
 * report's settings as XML. refreshData works out the date bounds and scans each account folder
 * that matches the folder setting. It splits the files among worker threads, each of which is
 * given this report, so filterFiles and the date and customer settings are shared with them.
 * filterFiles folds each accepted receipt or invoice into a CustomerGroup keyed by customer id and
 * bill-to name. toXml can trigger a refresh and then writes the settings and the sorted groups,
 * caching the text in content. parseReports rebuilds reports from that XML after removing the
 * group data.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.app.AppHelpers;
import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.ReceiptUtils;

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

/**
 * Report type "csr" is passed to the superclass and also used as the file extension filter when
 * collecting folder files.
 */
public final class CustomerReport extends Report {
	/**
	 * Lower bound for receipt dates; a bound takes part in filtering only while its time is
	 * greater than ReceiptUtils.minValidTimestamp.
	 */
	private Timestamp	startDate;
	private Timestamp	endDate;
	/**
	 * May hold several folder paths joined by the ":_:_:" separator; refreshData splits it back
	 * apart.
	 */
	private String		folder;
	private String		folderName;
	/**
	 * Bill-to names the report is limited to; when empty, filterFiles keeps only sales whose
	 * bill-to is not among the database customers.
	 */
	public ArrayList	customers;
	/**
	 * CURRENT, PREVIOUS, TODAY and YESTERDAY make refreshData recompute both dates; any other
	 * value, such as CUSTOM, leaves them as set.
	 */
	private String		dateRange;
	/**
	 * The value -99 turns off every status check in filterFiles.
	 */
	private long		statusId;
	
	/**
	 * Maps "customerId:_:_:billTo" keys to CustomerGroup totals; worker threads write it
	 * concurrently through addReceipt and addInvoice.
	 */
	private ConcurrentHashMap groupReports = new ConcurrentHashMap();
	/**
	 * Sorted copy of the groupReports keys taken at the end of each refresh, giving toXml a stable
	 * output order.
	 */
	private List groupKeys = new ArrayList();
	
	/**
	 * These flags are only stored, written to XML and parsed back here; no filtering in this class
	 * reads them.
	 */
	private boolean showCustomerId;
	private boolean showNumberOfSales;
	private boolean showQuantitySold;
	private boolean showSalesAmount;
	private boolean showAvgQuantityPerSales;
	private boolean showAvgSalesAmount;
	private boolean showLastSalesDate;
	private boolean allCustomers;

	/**
	 * Defaults give a CUSTOM range with both bounds at epoch zero, no status filter, an empty
	 * customer list, and every column shown except the customer id.
	 */
	public CustomerReport() {
		super("csr");
		boxLabels = new String[]{"", "line_item_list", "notes", "stamp", "comment"};
		startDate = new Timestamp(0);
		endDate = new Timestamp(0);
		folder = "";
		folderName = "";
		customers = new ArrayList();
		dateRange = "CUSTOM";
		statusId = -99;
		allCustomers = false;
		
		showCustomerId = false;
		showNumberOfSales = true;
		showQuantitySold = true;
		showSalesAmount = true;
		showAvgQuantityPerSales = true;
		showAvgSalesAmount = true;
		showLastSalesDate = true;
	}

	@Override
	public final String summaryXml() {
		StringBuffer xml = new StringBuffer();
		xml.append("<show_customer_id>" + showCustomerId + "</show_customer_id>");
		xml.append("<show_number_of_sales>" + showNumberOfSales + "</show_number_of_sales>");
		xml.append("<show_quantity_sold>" + showQuantitySold + "</show_quantity_sold>");
		xml.append("<show_sales_amount>" + showSalesAmount + "</show_sales_amount>");
		xml.append("<show_avg_quantity_per_sales>" + showAvgQuantityPerSales + "</show_avg_quantity_per_sales>");
		xml.append("<show_avg_sales_amount>" + showAvgSalesAmount + "</show_avg_sales_amount>");
		xml.append("<show_last_sales_date>" + showLastSalesDate + "</show_last_sales_date>");
		
		xml.append("<date_range>" + dateRange + "</date_range>");
		if (dateRange.equalsIgnoreCase("CUSTOM")) {
			xml.append("<start_date>" + startDate + "</start_date>");
			xml.append("<end_date>" + endDate + "</end_date>");
		}
		xml.append("<status_id>" + statusId + "</status_id>");
		xml.append("<folder>" + ReceiptUtils.escapeXml(folder) + "</folder>");
		xml.append("<folder_name>" + ReceiptUtils.escapeXml(folderName) + "</folder_name>");
		xml.append("<all_customers>" + allCustomers + "</all_customers>");
		if (!allCustomers) {
			for (Iterator i = customers.iterator(); i.hasNext();) {
				String customer = (String) i.next();
				xml.append("<customer>" + ReceiptUtils.escapeXml(customer) + "</customer>");
			}
		}
		xml.append(super.summaryXml());
		return xml.toString();
	}
	
	@Override
	public final String toXml(boolean resolve, boolean refresh) {
		return toXml(resolve, refresh, null);
	}
	
	@Override
	public final String toXml(boolean resolve, boolean refresh, String paymentHistoryPath) {
		if (refresh || content.length() == 0) {
			if (refresh) {
				refreshData();
			
				// Waits until refreshData sets refreshDone and notifies refreshLock at its end. An interrupt
				// is swallowed and the loop keeps waiting.
				while (!refreshDone) {
					synchronized (refreshLock) {
						try {
							refreshLock.wait();
						} catch (InterruptedException e) {
						}
					}
				}
			}

			StringBuffer xml = new StringBuffer();
			xml.append("<customer_report>");
			xml.append(NumberSequence.forType("csr").toXml());
			xml.append("<show_customer_id>" + showCustomerId + "</show_customer_id>");
			xml.append("<show_number_of_sales>" + showNumberOfSales + "</show_number_of_sales>");
			xml.append("<show_quantity_sold>" + showQuantitySold + "</show_quantity_sold>");
			xml.append("<show_sales_amount>" + showSalesAmount + "</show_sales_amount>");
			xml.append("<show_avg_quantity_per_sales>" + showAvgQuantityPerSales + "</show_avg_quantity_per_sales>");
			xml.append("<show_avg_sales_amount>" + showAvgSalesAmount + "</show_avg_sales_amount>");
			xml.append("<show_last_sales_date>" + showLastSalesDate + "</show_last_sales_date>");
			xml.append("<status_id>" + statusId + "</status_id>");
			xml.append("<status_list>");
			for (Iterator i = MainFrame.statuses.iterator(); i.hasNext();) {
				LookupValue status = (LookupValue) i.next();
				xml.append("<status id=\"" + status.getId() + "\">" + ReceiptUtils.escapeXml(status.getName()) + "</status>");
			}
			xml.append("</status_list>");
			// dot_file_path is the payment history file's name with its extension swapped for
			// ".files"; only the name is used, not its directory.
			if (paymentHistoryPath != null) {
				File dotFile = new File(paymentHistoryPath);
				String dotFileName = dotFile.getName();
				String dotFilesDir = ReceiptUtils.replaceFirst(dotFileName, "." + ReceiptUtils.getFileExtension(dotFile), ".files");
				xml.append("<dot_file_path>" + ReceiptUtils.escapeXml(dotFilesDir) + "</dot_file_path>");
			}
			xml.append("<start_date>" + startDate + "</start_date>");
			xml.append("<end_date>" + endDate + "</end_date>");
			xml.append("<all_customers>" + allCustomers + "</all_customers>");
			xml.append("<folder>" + ReceiptUtils.escapeXml(folder) + "</folder>");
			xml.append("<folder_name>" + ReceiptUtils.escapeXml(folderName) + "</folder_name>");
			// With allCustomers set, the full customer table is listed instead of the stored
			// names; if the database load fails the error is logged and no customer elements are
			// written.
			if (allCustomers) {
				ArrayList allCustomers = new ArrayList();
				try {
					Connection con = AppHelpers.openDatabase();
					allCustomers = Customer.loadAll(con);
					con.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}

				for (Iterator i = allCustomers.iterator(); i.hasNext();) {
					Customer customer = (Customer) i.next();
					xml.append("<customer>" + ReceiptUtils.escapeXml(customer.getBillTo()) + "</customer>");
				}
			} else {
				for (Iterator i = customers.iterator(); i.hasNext();) {
					String customer = (String) i.next();
					xml.append("<customer>" + ReceiptUtils.escapeXml(customer) + "</customer>");
				}
			}
			// date_range is written after the customer elements, while summaryXml writes it
			// earlier; parseNode matches by element name, so either order reads back.
			xml.append("<date_range>" + dateRange + "</date_range>");
			
			// Groups come out in groupKeys order, which reflects the last refresh; before any
			// refresh the list is empty.
			xml.append("<group_list>");
			for (Iterator i = groupKeys.iterator(); i.hasNext();) {
				String customer = (String) i.next();
				CustomerGroup customerGroup = (CustomerGroup) groupReports.get(customer);
				xml.append(customerGroup.toXml());
			}
			xml.append("</group_list>");
			
			xml.append(super.toXml(resolve, refresh, paymentHistoryPath));
			xml.append("</customer_report>");
			content = xml.toString();
		}
		
		return content;
	}

	/**
	 * Synchronized so only one refresh runs at a time on a report. Fresh pending and groupReports
	 * objects are made first, so totals never carry over from an earlier run.
	 */
	private synchronized void refreshData() {
		pending = Collections.newSetFromMap(new ConcurrentHashMap());
		groupReports = new ConcurrentHashMap();
		
		ArrayList accountPaths = new ArrayList();
		ArrayList customerList = new ArrayList();
		
		// Only folders whose resolved absolute path matches one of these account files are
		// scanned.
		for (Iterator i = MainFrame.allAccounts.iterator(); i.hasNext();) {
			Receipt account = (Receipt) i.next();
			String file = account.getFile().getAbsolutePath();
			accountPaths.add(file);
		}
		
		// A failed customer load is logged and leaves customerList empty. Then no bill-to name
		// counts as a known customer in filterFiles' empty-selection test.
		try {
			Connection con = AppHelpers.openDatabase();
			customerList = Customer.loadAll(con);
			con.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//	setup begin and end dates
		if (dateRange.equalsIgnoreCase("CURRENT")) {
			// Day of month is set to 1 before any month arithmetic, so adding a month starts from
			// the 1st rather than a late day that the next month may not have.
			Calendar beginDate = Calendar.getInstance();
			beginDate.set(Calendar.DAY_OF_MONTH, 1);
			beginDate.set(beginDate.get(Calendar.YEAR), beginDate.get(Calendar.MONTH), beginDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			beginDate.set(Calendar.MILLISECOND, 0);
			startDate = new Timestamp(beginDate.getTimeInMillis());
			// First of this month, plus one month, minus one day gives the last day of the current
			// month, then 23:59:59.999.
			Calendar endDate = Calendar.getInstance();
			endDate.set(Calendar.DAY_OF_MONTH, 1);
			endDate.add(Calendar.MONTH, 1);
			endDate.add(Calendar.DATE, -1);
			endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
			endDate.set(Calendar.MILLISECOND, 999);
			this.endDate = new Timestamp(endDate.getTimeInMillis());
		} else if (dateRange.equalsIgnoreCase("PREVIOUS")) {
			// Start is the first day of the previous month at 00:00:00.000.
			Calendar beginDate = Calendar.getInstance();
			beginDate.set(Calendar.DAY_OF_MONTH, 1);
			beginDate.add(Calendar.MONTH, -1);
			beginDate.set(beginDate.get(Calendar.YEAR), beginDate.get(Calendar.MONTH), beginDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			beginDate.set(Calendar.MILLISECOND, 0);
			startDate = new Timestamp(beginDate.getTimeInMillis());
			// The first of this month minus one day is the last day of the previous month, closed
			// at 23:59:59.999.
			Calendar endDate = Calendar.getInstance();
			endDate.set(Calendar.DAY_OF_MONTH, 1);
			endDate.add(Calendar.DATE, -1);
			endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
			endDate.set(Calendar.MILLISECOND, 999);
			this.endDate = new Timestamp(endDate.getTimeInMillis());
		} else if (dateRange.equalsIgnoreCase("TODAY")) {
			// One Calendar gives both bounds: midnight today for the start, then the same day at
			// 23:59:59.999 for the end.
			Calendar beginDate = Calendar.getInstance();
			beginDate.set(beginDate.get(Calendar.YEAR), beginDate.get(Calendar.MONTH), beginDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			beginDate.set(Calendar.MILLISECOND, 0);
			startDate = new Timestamp(beginDate.getTimeInMillis());
			beginDate.set(beginDate.get(Calendar.YEAR), beginDate.get(Calendar.MONTH), beginDate.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
			beginDate.set(Calendar.MILLISECOND, 999);
			this.endDate = new Timestamp(beginDate.getTimeInMillis());
		} else if (dateRange.equalsIgnoreCase("YESTERDAY")) {
			// Same as TODAY after stepping the calendar back one day.
			Calendar beginDate = Calendar.getInstance();
			beginDate.add(Calendar.DATE, -1);
			beginDate.set(beginDate.get(Calendar.YEAR), beginDate.get(Calendar.MONTH), beginDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			beginDate.set(Calendar.MILLISECOND, 0);
			startDate = new Timestamp(beginDate.getTimeInMillis());
			beginDate.set(beginDate.get(Calendar.YEAR), beginDate.get(Calendar.MONTH), beginDate.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
			beginDate.set(Calendar.MILLISECOND, 999);
			this.endDate = new Timestamp(beginDate.getTimeInMillis());
		}
		
		// Bill-to names of every database customer, used by filterFiles when no customers are
		// selected.
		ArrayList customerNames = new ArrayList();
		for (Iterator i = customerList.iterator(); i.hasNext();) {
			Customer customer = (Customer) i.next();
			customerNames.add(customer.getBillTo());
		}
		
		// folder can hold several paths joined by ":_:_:". Each path is resolved and checked
		// against accountPaths separately.
		String[] folderPaths = folder.split(":_:_:");
		for (int folderIndex = 0; folderIndex < folderPaths.length; folderIndex++) {
			File folderObj = new File(folderPaths[folderIndex]);
			folderObj = resolveFolder(folderObj);
			
			// A folder path with no matching account is skipped silently, and so is a matched path
			// that is not an existing directory.
			if (accountPaths.contains(folderObj.getAbsolutePath())) {
				ArrayList allFiles = new ArrayList();
				
				if (folderObj.exists() && folderObj.isDirectory()) {
					FileUtil.collectFilesWithExtension(folderObj, allFiles, reportType);
					final int NUM_THREADS = 5;
					// refreshDone stays false while workers run, which keeps toXml callers waiting. It
					// is set back to true only after all joins.
					refreshDone = false;
					
					// Under 10 files use one thread, otherwise five. Example: 23 files give
					// partitionSize 4, so threads get ranges 0–4, 4–8, 8–12, 12–16 and 16–23; the
					// last range absorbs the remainder.
					if (allFiles.size() < 10)
						threadCount = 1;
					else
						threadCount = NUM_THREADS; 

					Thread[] threads = new Thread[threadCount];
					int partitionSize = allFiles.size() / threadCount;
				    for (int i = 0; i < threadCount; i++) {
				        int fromIndex = i * partitionSize;
				        int toIndex = Math.min((i + 1) * partitionSize, allFiles.size());
				        if (i == threadCount - 1) {
				            toIndex = allFiles.size();
				        }

						// subList is a view over allFiles, so allFiles must not change while the
						// workers run.
						final List partition = allFiles.subList(fromIndex, toIndex);
						threads[i] = new Thread(new CustomerReportWorker(this, customerNames, partition));				        
				    }
				    
				    for (int i = 0; i < threadCount; i++) {
				        threads[i].start();
				    }
				    
				    // All workers are joined before the next folder starts. An interrupted join is
				    // only logged, and the loop moves on to the next thread.
				    for (int i = 0; i < threadCount; i++) {
				        try {
							threads[i].join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
				    }
				}
			}
		}
		
		// Keys are compared as plain strings, so customer id "10" sorts before "9".
		groupKeys = new ArrayList(groupReports.keySet());
		Collections.sort(groupKeys);
		refreshDone = true;
		
		synchronized (refreshLock) {
			refreshLock.notifyAll();
		}

		// Marks when the report data was last rebuilt.
		this.date = new Timestamp(Calendar.getInstance().getTimeInMillis());
	}

	/**
	 * Processes a list of files against the report's filters. pending.add succeeds only for a path
	 * not yet seen in this refresh, so a file reached through two partitions or folders is counted
	 * once. Any exception, including parse errors, is logged and only that file is skipped.
	 */
	void filterFiles(ArrayList customerNames, final List files) {
		for (Iterator i = files.iterator(); i.hasNext();) {
			File file = (File) i.next();
			if (pending.add(file.getAbsolutePath())) {
				try {
					// Cache key is the parent directory name joined to the file name, e.g. "Sales"
					// and "r1.rec" give "Salesr1.rec".
					String key = file.getParentFile().getName() + file.getName();
					//	Check timestamp range
					if (startDate.getTime() > ReceiptUtils.minValidTimestamp && endDate.getTime() > ReceiptUtils.minValidTimestamp) {
						// Cached-timestamp prefilter: a file is skipped early only when a cached
						// timestamp exists and falls outside the active bounds; uncached files go
						// on to a full parse.
						if (ReceiptCache.getTimestamp(key) != null
								&& (ReceiptCache.getTimestamp(key).before(startDate)
								|| ReceiptCache.getTimestamp(key).after(endDate)))
							continue;
					} else if (startDate.getTime() > ReceiptUtils.minValidTimestamp) {
						if (ReceiptCache.getTimestamp(key) != null && ReceiptCache.getTimestamp(key).before(startDate))
							continue;
					} else if (endDate.getTime() > ReceiptUtils.minValidTimestamp) {
						if (ReceiptCache.getTimestamp(key) != null && ReceiptCache.getTimestamp(key).after(endDate))
							continue;
					}
					
					//	Check status
					if (statusId != -99 && ReceiptCache.getStatus(key) != ReceiptCache.defaultStatus && ReceiptCache.getStatus(key) != statusId) {
						// Status prefilter skips only when the cached status is neither the
						// default status nor the wanted one; the header check below decides the
						// rest.
						continue;
					}
					
					String fileData = FileUtil.readText(file);
					if (fileData.length() > 0) {
						// The first line is a header split on the ":_:_:" separator; a file
						// without a newline throws here and is skipped by the outer catch.
						String[] headerParts = fileData.substring(0, fileData.indexOf("\n")).split(":_:_:");
						
						//	Apply filters on header
						boolean isMatch = false;
						// With a status filter, the status comes from the fourth header field.
						// Three or fewer fields, or a field that fails to parse, leave it at -1,
						// and the file matches only when statusId equals that value.
						if (statusId != -99) {
							long status = -1;
							if (headerParts.length == 3)
								status = -1;
							else if (headerParts.length >= 4) {
								try {
									status = Long.parseLong(headerParts[3].substring(7));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							
							if (statusId == status)
								isMatch = true;
						} else
							isMatch = true;

						//	Apply filters on body
						if (isMatch && getBoxSummary().length() > 0)
							isMatch = FileUtil.textMatchesFilters(fileData, getBoxSummary());
						
						if (isMatch) {
							if (ReceiptUtils.getFileExtension(file).equalsIgnoreCase("rec")) {
								// Receipt XML is everything after the header line.
								String receiptXml = fileData.substring(fileData.indexOf("\n"));
								receiptXml = receiptXml.trim();
								
								//	Create receipt, assuming there is only 1
								ArrayList receipts = Receipt3.parseReceipts(receiptXml);
								// A file that parses to zero or several receipts is ignored.
								if (receipts.size() == 1) {
									Receipt3 receipt = (Receipt3) receipts.get(0);
									if (startDate.getTime() > ReceiptUtils.minValidTimestamp && endDate.getTime() > ReceiptUtils.minValidTimestamp) {
										// Both bounds are exclusive: a receipt dated exactly at
										// startDate or endDate is not added.
										if (receipt.date.after(startDate) && receipt.date.before(endDate)) {
											// With no selected customers, only bill-to names
											// absent from the database list are added; otherwise
											// only names in the selected list. Names are compared
											// untrimmed here, although the group key trims them.
											if (customers.size() == 0) {
												if (!customerNames.contains(receipt.customer.getBillTo()))
													addReceipt(receipt);
											} else if (customers.contains(receipt.customer.getBillTo()))
												addReceipt(receipt);
										}
									} else if (startDate.getTime() > ReceiptUtils.minValidTimestamp) {
										if (receipt.date.after(startDate)) {
											if (customers.size() == 0) {
												if (!customerNames.contains(receipt.customer.getBillTo()))
													addReceipt(receipt);
											} else if (customers.contains(receipt.customer.getBillTo()))
												addReceipt(receipt);
										}
									} else if (endDate.getTime() > ReceiptUtils.minValidTimestamp) {
										if (receipt.date.before(endDate)) {
											if (customers.size() == 0) {
												if (!customerNames.contains(receipt.customer.getBillTo()))
													addReceipt(receipt);
											} else if (customers.contains(receipt.customer.getBillTo()))
												addReceipt(receipt);
										}
									} else {
										if (customers.size() == 0) {
											if (!customerNames.contains(receipt.customer.getBillTo()))
												addReceipt(receipt);
										} else if (customers.contains(receipt.customer.getBillTo()))
											addReceipt(receipt);
									}
								}
							} else if (ReceiptUtils.getFileExtension(file).equalsIgnoreCase("inv")) {
								// Invoice handling repeats the receipt rules: one invoice per
								// file, exclusive date bounds and the same customer test.
								String invoiceXml = fileData.substring(fileData.indexOf("\n"));
								invoiceXml = invoiceXml.trim();
								
								//	Create invoice, assuming there is only 1
								ArrayList invoices = Invoice.parseInvoices(invoiceXml);
								if (invoices.size() == 1) {
									Invoice invoice = (Invoice) invoices.get(0);
									if (startDate.getTime() > ReceiptUtils.minValidTimestamp && endDate.getTime() > ReceiptUtils.minValidTimestamp) {
										if (invoice.date.after(startDate) && invoice.date.before(endDate)) {
											if (customers.size() == 0) {
												if (!customerNames.contains(invoice.customer.getBillTo()))
													addInvoice(invoice);
											} else if (customers.contains(invoice.customer.getBillTo()))
												addInvoice(invoice);
										}
									} else if (startDate.getTime() > ReceiptUtils.minValidTimestamp) {
										if (invoice.date.after(startDate)) {
											if (customers.size() == 0) {
												if (!customerNames.contains(invoice.customer.getBillTo()))
													addInvoice(invoice);
											} else if (customers.contains(invoice.customer.getBillTo()))
												addInvoice(invoice);
										}
									} else if (endDate.getTime() > ReceiptUtils.minValidTimestamp) {
										if (invoice.date.before(endDate)) {
											if (customers.size() == 0) {
												if (!customerNames.contains(invoice.customer.getBillTo()))
													addInvoice(invoice);
											} else if (customers.contains(invoice.customer.getBillTo()))
												addInvoice(invoice);
										}
									} else {
										if (customers.size() == 0) {
											if (!customerNames.contains(invoice.customer.getBillTo()))
												addInvoice(invoice);
										} else if (customers.contains(invoice.customer.getBillTo()))
											addInvoice(invoice);
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void addReceipt(Receipt3 receipt) {
		// Group key is customer id plus the trimmed bill-to name, so one name under two ids forms
		// two groups.
		String billTo = receipt.customer.getCustomerId() + ":_:_:" + receipt.customer.getBillTo().trim();
		// Locking groupReports makes the lookup, accumulate and put a single step for concurrent
		// workers; the ConcurrentHashMap alone would not stop two threads from creating separate
		// groups for one key.
		synchronized (groupReports) {
			CustomerGroup customerGroup = new CustomerGroup(billTo);
			if (groupReports.containsKey(billTo))
				customerGroup = (CustomerGroup) groupReports.get(billTo);
			
			customerGroup.accumulate(receipt);
			groupReports.put(billTo, customerGroup);
		}
	}

	private void addInvoice(Invoice invoice) {
		// Same keying and locking as addReceipt, so receipts and invoices for one customer land in
		// the same group.
		String billTo = invoice.customer.getCustomerId() + ":_:_:" + invoice.customer.getBillTo().trim();
		synchronized (groupReports) {
			CustomerGroup customerGroup = new CustomerGroup(billTo);
			if (groupReports.containsKey(billTo))
				customerGroup = (CustomerGroup) groupReports.get(billTo);
			
			customerGroup.accumulate(invoice);
			groupReports.put(billTo, customerGroup);
		}
	}

	/**
	 * Blank input gives an empty list. A parse failure is logged and also returns an empty list,
	 * because build throws before any report is added.
	 */
	public static ArrayList parseReports(String xml) {
		ArrayList reports = new ArrayList();
		if (xml.trim().length() > 0) {
			try {
				//	Remove group lists
				Pattern linePattern = Pattern.compile("<group_list>(.*?)</group_list>", Pattern.DOTALL);
				Matcher lineMatcher = linePattern.matcher(xml);
				xml = lineMatcher.replaceAll("");

				StringReader sReader = new StringReader(xml);
				SAXBuilder builder = new SAXBuilder();
				//	Reject DOCTYPE declarations so no external entities are resolved
				builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				Document doc = builder.build(sReader);
				// The CustomerReport passed here is only a placeholder; text outside any
				// customer_report element lands in it and it is never returned.
				parseNode(reports, new CustomerReport(), "", doc, 0, xml);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JDOMException e) {
				e.printStackTrace();
			}
		}
		
		return reports;
	}

	/**
	 * Recursive walk over the document. Text is assigned by the name of its parent element, passed
	 * down as parentName. Each customer_report element starts a new report, which is added after all
	 * its children are read.
	 */
	private static void parseNode(ArrayList reports, CustomerReport report, String parentName, Object node, int recursionLevel, String originalXml) {
		if (node instanceof Element) {
			Element element = (Element) node;
			if (element.getName().equals("customer_report"))
				report = new CustomerReport();
			
			String name = element.getName();
			List list = element.getContent();
			for (Iterator i = list.iterator(); i.hasNext();) {
				Object child = i.next();
				parseNode(reports, report, name, child, recursionLevel + 1, originalXml);
			}
			
			// Runs after all children, so allCustomers has been read. Customer names are then
			// appended from the database, and a failed load is logged and adds none.
			if (element.getName().equalsIgnoreCase("customer_report")) {
				if (report.allCustomers) {
					ArrayList allCustomers = new ArrayList();
					try {
						Connection con = AppHelpers.openDatabase();
						allCustomers = Customer.loadAll(con);
						con.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
					
					for (Iterator i = allCustomers.iterator(); i.hasNext();) {
						Customer customer = (Customer) i.next();
						report.customers.add(customer.getBillTo());
					}
				}
				
				reports.add(report);
			}
		} else if (node instanceof Document) {
			Document doc = (Document) node;
			List list = doc.getContent();			
			for (Iterator i = list.iterator(); i.hasNext();) {
				Object child = i.next();
				parseNode(reports, report, parentName, child, recursionLevel + 1, originalXml);
			}
		} else if (node instanceof Text) {
			Text text = (Text) node;
			// Text is routed by its parent's element name; unknown names are ignored, and
			// whitespace text between elements has a parent name that matches nothing here.
			if (parentName.equals("name"))
				report.name = text.getText();
			else if (parentName.equals("type"))
				report.reportType = text.getText();
			else if (parentName.equals("generated")) {
				// Values other than "0" or "1" leave generated unchanged.
				if (text.getText().equalsIgnoreCase("0"))
					report.generated = 0;
				else if (text.getText().equalsIgnoreCase("1"))
					report.generated = 1;
			} else if (parentName.equals("date")) {
				try {
					report.date = Timestamp.valueOf(text.getText());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("date_range"))
				report.dateRange = text.getText();
			else if (parentName.equals("start_date")) {
				try {
					// Only the date part of a stored start value is kept and the time is reset to
					// midnight. A value with no space goes straight to Timestamp.valueOf, which
					// needs a time, so a bare date is logged and the previous start stays.
					if (text.getText().indexOf(" ") > 0) {
						String[] datePieces = text.getText().split(" ");
						report.startDate = Timestamp.valueOf(datePieces[0] + " 00:00:00.0");
					} else
						report.startDate = Timestamp.valueOf(text.getText());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("end_date")) {
				try {
					// End values keep only the date part and are pushed to 23:59:59.999, the last
					// millisecond of that day.
					if (text.getText().indexOf(" ") > 0) {
						String[] datePieces = text.getText().split(" ");
						report.endDate = Timestamp.valueOf(datePieces[0] + " 23:59:59.999");
					} else
						report.endDate = Timestamp.valueOf(text.getText());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("status_id")) {
				try {
					// A non-numeric status is logged and leaves statusId at -99, the no-filter
					// value.
					report.statusId = Long.parseLong(text.getText());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("folder"))
				report.folder = text.getText();
			else if (parentName.equals("folder_name"))
				report.folderName = text.getText();
			else if (parentName.equals("show_customer_id")) {
				// Any text other than "true", in any case, sets the flag false.
				if (text.getText().equalsIgnoreCase("true"))
					report.showCustomerId = true;
				else
					report.showCustomerId = false;
			} else if (parentName.equals("show_number_of_sales")) {
				if (text.getText().equalsIgnoreCase("true"))
					report.showNumberOfSales = true;
				else
					report.showNumberOfSales = false;
			} else if (parentName.equals("show_quantity_sold")) {
				if (text.getText().equalsIgnoreCase("true"))
					report.showQuantitySold = true;
				else
					report.showQuantitySold = false;
			} else if (parentName.equals("show_sales_amount")) {
				if (text.getText().equalsIgnoreCase("true"))
					report.showSalesAmount = true;
				else
					report.showSalesAmount = false;
			} else if (parentName.equals("show_avg_quantity_per_sales")) {
				if (text.getText().equalsIgnoreCase("true"))
					report.showAvgQuantityPerSales = true;
				else
					report.showAvgQuantityPerSales = false;
			} else if (parentName.equals("show_avg_sales_amount")) {
				if (text.getText().equalsIgnoreCase("true"))
					report.showAvgSalesAmount = true;
				else
					report.showAvgSalesAmount = false;
			} else if (parentName.equals("show_last_sales_date")) {
				if (text.getText().equalsIgnoreCase("true"))
					report.showLastSalesDate = true;
				else
					report.showLastSalesDate = false;
			} else if (parentName.equals("customer")) {
				// Names are skipped only if all_customers was already read as true, so this
				// depends on all_customers preceding the customer elements, as both writers here
				// emit them.
				if (!report.allCustomers)
					report.customers.add(text.getText());
			} else if (parentName.equals("all_customers")) {
				// When true, parseNode later fills customers from the database after this report
				// element ends.
				if (text.getText().equalsIgnoreCase("true"))
					report.allCustomers = true;
				else
					report.allCustomers = false;
			} else if (parentName.equals("box1")) {
				// An unparsable box value is logged and the box field keeps its current value.
				try {
					report.box1 = Integer.parseInt(text.getText());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("box2")) {
				try {
					report.box2 = Integer.parseInt(text.getText());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("box3")) {
				try {
					report.box3 = Integer.parseInt(text.getText());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("txtbox1"))
				report.txtBox1 = text.getText();
			else if (parentName.equals("txtbox2"))
				report.txtBox2 = text.getText();
			else if (parentName.equals("txtbox3"))
				report.txtBox3 = text.getText();
		}
	}

	public final Timestamp getEndDate() {
		return endDate;
	}

	public final void setEndDate(Timestamp endDate) {
		this.endDate = endDate;
	}

	public final String getFolder() {
		return folder;
	}

	/**
	 * Accepts several paths joined by ":_:_:", each checked against the account files on refresh.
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
	 * Any named range other than CUSTOM causes the next refresh to overwrite the start and end
	 * dates.
	 */
	public final void setDateRange(String dateRange) {
		this.dateRange = dateRange;
	}

	public final long getStatusId() {
		return statusId;
	}

	/**
	 * Pass -99 to disable status filtering.
	 */
	public final void setStatusId(long statusId) {
		this.statusId = statusId;
	}

	public final boolean isAllCustomers() {
		return allCustomers;
	}

	/**
	 * Toggles between the stored customer list and the whole database table in toXml and
	 * parseNode; filterFiles still tests the customers list.
	 */
	public final void setAllCustomers(boolean allCustomers) {
		this.allCustomers = allCustomers;
	}

	public final boolean isShowCustomerId() {
		return showCustomerId;
	}

	public final void setShowCustomerId(boolean showCustomerId) {
		this.showCustomerId = showCustomerId;
	}

	public final boolean isShowNumberOfSales() {
		return showNumberOfSales;
	}

	public final void setShowNumberOfSales(boolean showNumberOfSales) {
		this.showNumberOfSales = showNumberOfSales;
	}

	public final boolean isShowQuantitySold() {
		return showQuantitySold;
	}

	public final void setShowQuantitySold(boolean showQuantitySold) {
		this.showQuantitySold = showQuantitySold;
	}

	public final boolean isShowSalesAmount() {
		return showSalesAmount;
	}

	public final void setShowSalesAmount(boolean showSalesAmount) {
		this.showSalesAmount = showSalesAmount;
	}

	public final boolean isShowAvgQuantityPerSales() {
		return showAvgQuantityPerSales;
	}

	public final void setShowAvgQuantityPerSales(boolean showAvgQuantityPerSales) {
		this.showAvgQuantityPerSales = showAvgQuantityPerSales;
	}

	public final boolean isShowAvgSalesAmount() {
		return showAvgSalesAmount;
	}

	public final void setShowAvgSalesAmount(boolean showAvgSalesAmount) {
		this.showAvgSalesAmount = showAvgSalesAmount;
	}

	public final boolean isShowLastSalesDate() {
		return showLastSalesDate;
	}

	public final void setShowLastSalesDate(boolean showLastSalesDate) {
		this.showLastSalesDate = showLastSalesDate;
	}
}
