/*
 * Builds a dashboard for receipt ("rec") and invoice ("inv") files. It scans the named folders on
 * worker threads, totals the records dated in a chosen period and in the period just before it,
 * and shows the result as a Swing panel with two comparison cards, an item table and, for
 * multi-day periods, a JFreeChart line chart. The constructor sets both date ranges and pre-fills
 * one zero entry per day for multi-day periods. loadData splits each folder's files across threads
 * and waits for them, and the tally methods filter each file and pass the survivors to the
 * synchronized add methods, which update the shared counters and maps. createPanel blocks on the
 * shared lock until loadData or markReady sets the ready flag, so one of those two must run, from
 * another thread if createPanel is called first.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.app.AppHelpers;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.RoundedPanel;
import com.garsazo.quickreceipt.support.SortHeaderRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * Nothing resets the totals after the constructor, so one instance holds the figures for one
 * period and one status filter.
 */
public final class Dashboard {
	
	/**
	 * Folder names joined by the separator string that loadData splits on. When this is null,
	 * loadData returns without scanning and without setting ready.
	 */
	private String folders;
	
	/**
	 * Bounds of the current period. They stay at epoch zero when the period name matches none of
	 * the constructor's cases. The tally methods then test each bound against
	 * ReceiptUtils.minValidTimestamp to decide which sides of the range, if any, to apply.
	 */
	private Timestamp rangeStart = new Timestamp(0L);
	private Timestamp rangeEnd = new Timestamp(0L);
	/**
	 * Bounds of the comparison period. Only counts and grand totals are kept for this period, not
	 * items or daily values.
	 */
	private Timestamp prevRangeStart = new Timestamp(0L);
	private Timestamp prevRangeEnd = new Timestamp(0L);
	/**
	 * Status a file must match. The value -99 turns off both the cache-status check and the
	 * header-status check in the tally methods.
	 */
	private long filterId;
	
	/**
	 * Maps an item description to a two-element array of summed quantity and summed amount, filled
	 * only from current-period invoices.
	 */
	private ConcurrentHashMap invoiceItemTotals = new ConcurrentHashMap();
	/**
	 * Maps a day key to {record count, summed grand total}. The key is a Timestamp set to 13:00
	 * local time on that day. The skip-list keeps keys in time order, so createChart adds days in
	 * sequence.
	 */
	private ConcurrentSkipListMap invoiceDailyTotals = new ConcurrentSkipListMap();
	/**
	 * Current-period invoice tallies, changed only inside the synchronized add methods.
	 */
	private long invoiceCount = 0;
	private double invoiceTotal = 0;
	/**
	 * Previous-period invoice tallies. They feed the comparison line of each card.
	 */
	private long prevInvoiceCount = 0;
	private double prevInvoiceTotal = 0;
	/**
	 * Receipt counterpart of invoiceItemTotals, filled from current-period receipts.
	 */
	private ConcurrentHashMap receiptItemTotals = new ConcurrentHashMap();
	private ConcurrentSkipListMap receiptDailyTotals = new ConcurrentSkipListMap();
	private long receiptCount = 0;
	private double receiptTotal = 0;
	private long prevReceiptCount = 0;
	private double prevReceiptTotal = 0;

	/**
	 * Set false at the start of each folder scan and true only after every folder has been
	 * processed, or by markReady. createPanel loops on it under lock, so it does not proceed on a
	 * wakeup that arrives while the flag is still false.
	 */
	private volatile boolean ready = false;
	/**
	 * Monitor for the ready handshake. The setters and the waiting loop all synchronize on this
	 * object, as wait and notifyAll require.
	 */
	private Object lock = Boolean.FALSE;
	/**
	 * Worker count for the folder currently being scanned, recomputed for each folder.
	 */
	private int threadCount = 5;
	
	/**
	 * Stored so createPanel can pick the footer text and decide whether to draw the chart. It is
	 * compared ignoring case, and the switch in createPanel upper-cases it first.
	 */
	private String period = "TODAY";
	Localizer localizer;
	
	JFrame frame;
	
	/**
	 * Initializes the Dashboard summary.
	 * 
	 * @param frame The main program frame.
	 * @param localizer The localizer for fonts and texts.
	 * @param folders The folders to be summarized.
	 * @param period Period options: TODAY, YESTERDAY, LAST_7_DAYS, LAST_14_DAYS, LAST_30_DAYS, THIS_MONTH.
	 * @param filterId The status to filter by; -99 disables status filtering.
	 */
	public Dashboard(JFrame frame, Localizer localizer, String folders, String period, long filterId) {
		
		this.frame = frame;
		this.localizer = localizer;
		
		this.folders = folders;
		this.period = period;
		
		// A single reading of the clock feeds every bound, so the current and previous ranges are
		// measured from the same instant.
		LocalDateTime now = LocalDateTime.now();
		
		if (period.equalsIgnoreCase("TODAY")) {
			
			// LocalTime.MIN and MAX span the whole calendar day, from 00:00 to the last nanosecond
			// before midnight. Timestamp keeps the nanoseconds.
			this.rangeStart = Timestamp.valueOf(now.with(LocalTime.MIN)); // Start of today
			this.rangeEnd = Timestamp.valueOf(now.with(LocalTime.MAX)); // End of today
	        this.prevRangeStart = Timestamp.valueOf(now.minusDays(1).with(LocalTime.MIN)); // Start of yesterday
	        this.prevRangeEnd = Timestamp.valueOf(now.minusDays(1).with(LocalTime.MAX)); // End of yesterday
			
		} else if (period.equalsIgnoreCase("YESTERDAY")) {
			
			this.rangeStart = Timestamp.valueOf(now.minusDays(1).with(LocalTime.MIN)); // Start of yesterday
			this.rangeEnd = Timestamp.valueOf(now.minusDays(1).with(LocalTime.MAX)); // End of yesterday
	        this.prevRangeStart = Timestamp.valueOf(now.minusDays(2).with(LocalTime.MIN)); // Start of day before yesterday
	        this.prevRangeEnd = Timestamp.valueOf(now.minusDays(2).with(LocalTime.MAX)); // End of day before yesterday
			
		} else if (period.equalsIgnoreCase("LAST_7_DAYS")) {
			
	        // Seven days counting today, from today minus 6 through today. The previous block is
	        // the seven days just before, today minus 13 through today minus 7, so the two ranges
	        // meet without overlapping.
	        this.rangeStart = Timestamp.valueOf(now.minusDays(6).with(LocalTime.MIN)); // Start of the 7-day range
	        this.rangeEnd = Timestamp.valueOf(now.with(LocalTime.MAX)); // End of today
	        this.prevRangeStart = Timestamp.valueOf(now.minusDays(13).with(LocalTime.MIN)); // 13 days before today
	        this.prevRangeEnd = Timestamp.valueOf(now.minusDays(7).with(LocalTime.MAX)); // 7 days before today
			
		} else if (period.equalsIgnoreCase("LAST_14_DAYS")) {
			
	        // Same pattern over 14 days: current is today minus 13 to today, previous is today
	        // minus 27 to today minus 14.
	        this.rangeStart = Timestamp.valueOf(now.minusDays(13).with(LocalTime.MIN)); // Start of the 14-day range
	        this.rangeEnd = Timestamp.valueOf(now.with(LocalTime.MAX)); // End of today
	        this.prevRangeStart = Timestamp.valueOf(now.minusDays(27).with(LocalTime.MIN)); // 27 days before today
	        this.prevRangeEnd = Timestamp.valueOf(now.minusDays(14).with(LocalTime.MAX)); // 14 days before today
			
		} else if (period.equalsIgnoreCase("LAST_30_DAYS")) {
			
	        // Current is today minus 29 to today and previous is today minus 59 to today minus 30,
	        // 30 days each.
	        this.rangeStart = Timestamp.valueOf(now.minusDays(29).with(LocalTime.MIN)); // Start of the 30-day range
	        this.rangeEnd = Timestamp.valueOf(now.with(LocalTime.MAX)); // End of today
	        this.prevRangeStart = Timestamp.valueOf(now.minusDays(59).with(LocalTime.MIN)); // 59 days before today
	        this.prevRangeEnd = Timestamp.valueOf(now.minusDays(30).with(LocalTime.MAX)); // One day before the first day of the current 30-day range
			
		} else if (period.equalsIgnoreCase("THIS_MONTH")) {

	        rangeStart = Timestamp.valueOf(now.withDayOfMonth(1).with(LocalTime.MIN)); // Start of the current month
	        rangeEnd = Timestamp.valueOf(now.with(LocalTime.MAX)); // End of today
	        // minusMonths clamps to the last valid day of the earlier month. On day 31, after a
	        // 30-day month, the previous range ends on day 30, so it covers the same number of
	        // elapsed days or fewer when clamped.
	        LocalDateTime prevMonth = now.minusMonths(1); // One month before today
	        LocalDateTime prevStart = prevMonth.withDayOfMonth(1).with(LocalTime.MIN); // Start of the previous month
	        LocalDateTime prevEnd = prevMonth.with(LocalTime.MAX); // End of the same day in the previous month
	        prevRangeStart = Timestamp.valueOf(prevStart);
	        prevRangeEnd = Timestamp.valueOf(prevEnd);
	
		}
		
		this.filterId = filterId;
		
		// Resets the item maps and current counters. The previous-period counters and the daily
		// maps keep their field initial values.
		invoiceItemTotals = new ConcurrentHashMap();
		invoiceCount = 0;
		invoiceTotal = 0;
		
		receiptItemTotals = new ConcurrentHashMap();
		receiptCount = 0;
		receiptTotal = 0;
		
		// Only multi-day periods get pre-filled days. These are the same periods for which
		// createPanel draws a chart, so days without records still appear as zero points.
		if (period.equalsIgnoreCase("LAST_30_DAYS") || period.equalsIgnoreCase("LAST_14_DAYS") || period.equalsIgnoreCase("LAST_7_DAYS") || period.equalsIgnoreCase("THIS_MONTH")) {
		
			int daysCount = 30;
			if (period.equalsIgnoreCase("LAST_14_DAYS")) {
				
				daysCount = 14;
				
			} else if (period.equalsIgnoreCase("LAST_7_DAYS")) {
				
				daysCount = 7;
				
			} else if (period.equalsIgnoreCase("THIS_MONTH")) {
				
				// THIS_MONTH pre-fills one entry per elapsed day. For example, on day 9 the loop
				// creates nine keys, days 1 to 9.
				daysCount = LocalDate.now().getDayOfMonth();
				
			}
			
			// Pre-fill one empty entry per day so the chart shows days without records
			Calendar calNow = Calendar.getInstance();
			// Each day key is pinned to 13:00:00.000 local time, the same normalization
			// addCurrentRecord applies. A record at any hour of that day therefore lands on the
			// pre-filled key instead of creating a second key for the day.
			calNow.set(Calendar.HOUR_OF_DAY, 13);
			calNow.set(Calendar.MINUTE, 0);
			calNow.set(Calendar.SECOND, 0);
			calNow.set(Calendar.MILLISECOND, 0);
			
			// Walks backward from today. With daysCount 7 it inserts today, today minus 1, down to
			// today minus 6, matching the LAST_7_DAYS range.
			for (int i = 0; i < daysCount; i++) {
				
				// Receipts and invoices each get their own array. addCurrentRecord changes the
				// array it finds in place, so a shared array would mix both totals.
				receiptDailyTotals.put(new Timestamp(calNow.getTimeInMillis()), new double[] {0, 0});
				invoiceDailyTotals.put(new Timestamp(calNow.getTimeInMillis()), new double[] {0, 0});
				
				calNow.add(Calendar.DATE, -1);
				
			}
			
		}
		
	}
	
	/**
	 * Scans every named folder and blocks the caller until the worker threads of each folder have
	 * been joined, then wakes createPanel. Folders are handled one after another; only the files
	 * inside one folder are split across threads.
	 */
	public final void loadData() {
		
		// With no folders the method returns before setting ready. markReady is then the only way
		// to release a thread waiting in createPanel.
		if (folders == null) {
			return;
		}
		
		// String.split takes a regular expression. This separator contains no regex
		// metacharacters, so it is matched literally.
		String[] folderNames = folders.split(":_:_:");
		
		for (int index = 0; index < folderNames.length; index++) {
		
			// Names that do not exist, or that are not directories, are skipped without a message.
			File folder = new File(AppPaths.getDirectory("Folder"), folderNames[index]);
			ArrayList files = new ArrayList();
			
			if (folder.exists() && folder.isDirectory()) {
				
				// Fills files with the folder's non-empty files as FileUtil collects them.
				FileUtil.collectNonEmptyFiles(folder, files);
				
				ready = false;
				
				// A folder with fewer than 10 files uses one thread; otherwise five threads share
				// the files.
				if (files.size() < 10) {
					
					threadCount = 1;
					
				} else {
					
					threadCount = 5;
					
				}
				
				Thread[] threads = new Thread[threadCount];
				
		        // Integer division, with the remainder given to the last thread. For example, 23
		        // files and five threads give chunkSize 4: threads 0 to 3 take [0,4), [4,8),
		        // [8,12) and [12,16), and the last takes [16,23). With zero files the single
		        // thread gets the empty range [0,0).
		        int chunkSize = files.size() / threadCount;
		        
		        for (int i = 0; i < threadCount; i++) {
		            
		        	int start = i * chunkSize;
		            int end = Math.min((i + 1) * chunkSize, files.size());
		            
		            // Ensure all files are covered in the last chunk
		            if (i == threadCount - 1) {
		                end = files.size();
		            }
		            
		            // subList returns a view backed by files, not a copy, so files must not change
		            // size while the threads run. Nothing in this method changes it after this
		            // point.
		            List<File> chunk = files.subList(start, end);
		            // Each thread gets this Dashboard and its slice, wrapped in a FileScanTask.
		            threads[i] = new Thread(new FileScanTask(this, chunk));
		            
		        }
		        
		        for (int i = 0; i < threadCount; i++) {
		        	
		            threads[i].start();
		            
		        }
		        
		        // Wait for all threads to complete
		        for (int i = 0; i < threadCount; i++) {
		        	
		            try {
						// Once join returns, the updates that worker made are visible to this
						// thread. An interrupt is printed, and the loop goes on to the next
						// thread.
						threads[i].join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
		            
		        }
		        
			}
			
		}
		
        // ready is set under the lock so a createPanel caller blocked in wait rechecks it after
        // notifyAll and proceeds.
        synchronized (lock) {
        	
        	ready = true;
        	
            lock.notifyAll();  // Notify waiting panel that data is ready
            
        }
		
	}
	
	/**
	 * Sets ready and wakes waiters without scanning any files. createPanel then builds from
	 * whatever totals are already held.
	 */
	public final void markReady() {
		
		synchronized (lock) {
			
			ready = true;
			lock.notifyAll();  // Notify waiting panel that data is ready
			
		}
		
	}
	
	/**
	 * Tallies the records of the current period.
	 */
	void tallyCurrentFiles(List files) {
		
		// Each file first passes two checks against ReceiptCache before it is read: the cached
		// date must fall in the current range, and the cached status must match filterId. Files
		// that pass are read, and their header status is checked again. A single parsed record is
		// counted only if its own date lies strictly inside the range.
		Iterator iterator = files.iterator();
		while (iterator.hasNext()) {
			
			File file = (File) iterator.next();
			
			try {
	        	
	        	// The cache key is the parent folder's name followed directly by the file name,
	        	// with no separator. For example, folder "A" and file "12.rec" give "A12.rec".
	        	String folder = file.getParentFile().getName();
	    		String fileKey = folder + file.getName();
	    		
	    		// Condition 1
	    		boolean notMatched1 = false;
	        	// Three bound cases. When both bounds are valid, both sides are checked; when one
	        	// is valid, only that side is checked; when neither is, the date check is skipped.
	        	// A file with no cached timestamp is never excluded at this stage; its parsed date
	        	// decides later.
	        	if (rangeStart.getTime() > ReceiptUtils.minValidTimestamp && rangeEnd.getTime() > ReceiptUtils.minValidTimestamp) {
	        		
	        		if (ReceiptCache.getTimestamp(fileKey) == null) {
	        			
	        			notMatched1 = false;
	        			
	        		} else {
	        			
	        			// before and after are strict, so a cached date equal to a bound is kept
	        			// at this stage.
	        			if (ReceiptCache.getTimestamp(fileKey).before(rangeStart) || ReceiptCache.getTimestamp(fileKey).after(rangeEnd)) {
	        				
	        				notMatched1 = true;
	        				
	        			} else {
	        				
	        				notMatched1 = false;
	        				
	        			}
	        			
	        		}
	        	
	        	} else {
	        	
	        		if (rangeStart.getTime() > ReceiptUtils.minValidTimestamp) {
	        			
		        		if (ReceiptCache.getTimestamp(fileKey) == null) {
		        			
		        			notMatched1 = false;
		        			
		        		} else {
		        			
		        			if (ReceiptCache.getTimestamp(fileKey).before(rangeStart)) {
		        				
		        				notMatched1 = true;
		        				
		        			} else {
		        				
		        				notMatched1 = false;
		        				
		        			}
		        			
		        		}
	        			
	        		} else {
	        			
		        		if (rangeEnd.getTime() > ReceiptUtils.minValidTimestamp) {
		        			
			        		if (ReceiptCache.getTimestamp(fileKey) == null) {
			        			
			        			notMatched1 = false;
			        			
			        		} else {
			        			
			        			if (ReceiptCache.getTimestamp(fileKey).after(rangeEnd)) {
			        				
			        				notMatched1 = true;
			        				
			        			} else {
			        				
			        				notMatched1 = false;
			        				
			        			}
			        			
			        		}
		        			
		        		}
		        		
	        		}
	        		
	        	}
	        	
	        	// Condition 2
	        	boolean notMatched2 = false;
	        	// A file whose cached status equals ReceiptCache.defaultStatus passes this check.
	        	// Any other cached status must equal filterId.
	        	if (filterId != -99l) {
	        		
	        		if (ReceiptCache.getStatus(fileKey) == ReceiptCache.defaultStatus) {
	        			
	        			notMatched2 = false;	// Always include files with the default status
	        			
	        		} else if (filterId != ReceiptCache.getStatus(fileKey)) {
	        			
	    				notMatched2 = true;
	    				
	    			} else {
	    				
	    				notMatched2 = false;
	    				
	    			}
	        		
	        	}
	        	
	        	// Either mismatch skips the file without reading it.
	        	if (notMatched1 || notMatched2) {
	        		continue;
	        	}
	        	
	            // The text must contain a newline. The first line is a header of
	            // separator-delimited fields, and everything after it is the record body.
	            String contents = FileUtil.readText(file);
	            
	            if (contents.length() > 0 && contents.indexOf("\n") >= 0) {
	            	
		    		String[] paramsArray = contents.substring(0, contents.indexOf("\n")).split(":_:_:");
		    		
		    		boolean okay = false;
				    if (filterId == -99l) {
				    	
				    	okay = true;
				    	
				    } else {
				    	
				    	// Status stays -1 when the header has three fields, fewer than three, or a
				    	// fourth field that does not parse after its first seven characters are
				    	// dropped. With status -1, only a filterId of -1 matches.
				    	long status = -1;
			    		if (paramsArray.length == 3) {
			    			status = -1;
			    		} else if (paramsArray.length >= 4) {
			    			try {
			    				status = Long.parseLong(paramsArray[3].substring(7));
			    			} catch (NumberFormatException e) {
			    				e.printStackTrace();
			    			}
			    		}
				    	
				    	// This header check also applies to files that passed the default-status
				    	// rule above, so such a file still needs a header status equal to
				    	// filterId.
				    	if (filterId == status) {
				    		
				    		okay = true;
				    		
			    		} else {
			    			
			    			okay = false;
			    			
			    		}
				    	
			        }
				    
				    if (okay) {
				    	
			            // The file extension, ignoring case, chooses the parser. Files with any
			            // other extension are read but not counted.
			            if (ReceiptUtils.getFileExtension(file).equalsIgnoreCase("rec")) {
			            	
			            	// The body starts at the first newline and is trimmed before parsing.
			            	// A file that yields zero records, or several, contributes nothing.
			            	ArrayList<Receipt3> records = Receipt3.parseReceipts(contents.substring(contents.indexOf("\n")).trim());
			            	
			            	if (records.size() == 1) {
			            	
				                Receipt3 receipt = records.get(0);
				                
				                // Unlike the cache check, these tests are strict, so a date equal
				                // to a bound is excluded. For example, a record stamped exactly
				                // 00:00:00.000 on the first day of the range is not counted.
				                if (rangeStart.getTime() > ReceiptUtils.minValidTimestamp && rangeEnd.getTime() > ReceiptUtils.minValidTimestamp) {
				                	
					                if (receipt.date.after(rangeStart) && receipt.date.before(rangeEnd)) {
					                	
					                	addCurrentRecord(receipt);
					                	
					                }
					                
				                } else if (rangeStart.getTime() > ReceiptUtils.minValidTimestamp) {
				                	
					                if (receipt.date.after(rangeStart)) {
					                	
					                	addCurrentRecord(receipt);
					                	
					                }
					                
				                } else if (rangeEnd.getTime() > ReceiptUtils.minValidTimestamp) {
				                	
					                if (receipt.date.before(rangeEnd)) {
					                	
					                	addCurrentRecord(receipt);
					                	
					                }
					                
				                } else {
				                	
				                	addCurrentRecord(receipt);
				                	
				                }
				                
			            	}
			                
			            } else if (ReceiptUtils.getFileExtension(file).equalsIgnoreCase("inv")) {
			            	
			            	// Invoices go through the same bound cases as receipts above.
			            	ArrayList<Invoice> records = Invoice.parseInvoices(contents.substring(contents.indexOf("\n")).trim());
			            	
			            	if (records.size() == 1) {
			            	
				                Invoice invoice = records.get(0);
				                
				                if (rangeStart.getTime() > ReceiptUtils.minValidTimestamp && rangeEnd.getTime() > ReceiptUtils.minValidTimestamp) {
				                	
					                if (invoice.date.after(rangeStart) && invoice.date.before(rangeEnd)) {
					                	
					                	addCurrentRecord(invoice);
					                	
					                }	            		
				                	
				                } else if (rangeStart.getTime() > ReceiptUtils.minValidTimestamp) {
				                	
					                if (invoice.date.after(rangeStart)) {
					                	
					                	addCurrentRecord(invoice);
					                	
					                }
					                
				                } else if (rangeEnd.getTime() > ReceiptUtils.minValidTimestamp) {
				                	
					                if (invoice.date.before(rangeEnd)) {
					                	
					                	addCurrentRecord(invoice);
					                	
					                }
					                
				                } else {
				                	
				                	addCurrentRecord(invoice);
				                	
				                }
				                
			            	}
			                
			            }
				    	
				    }
			        
	            }
	            
				
			} catch (Exception e) {
				// Any exception for one file, including a failed read, parse or cast, is printed
				// and skips only that file; the loop continues.
				e.printStackTrace();
			}

		}
		
	}
	
	/**
	 * Tallies the records of the previous period.
	 */
	void tallyPreviousFiles(List files) {
		
		// Mirrors tallyCurrentFiles, using prevRangeStart and prevRangeEnd and the same status
		// rules. Counted records go to addPreviousRecord, which keeps only counts and grand
		// totals.
		Iterator iterator = files.iterator();
		while (iterator.hasNext()) {
			
			File file = (File) iterator.next();
			
			try {
	        	
	        	String folder = file.getParentFile().getName();
	    		String fileKey = folder + file.getName();
	    		
	    		// Condition 1
	    		boolean notMatched1 = false;
	        	if (prevRangeStart.getTime() > ReceiptUtils.minValidTimestamp && prevRangeEnd.getTime() > ReceiptUtils.minValidTimestamp) {
	        		
	        		if (ReceiptCache.getTimestamp(fileKey) == null) {
	        			
	        			notMatched1 = false;
	        			
	        		} else {
	        			
	        			// Same inclusive cache-stage test as for the current period: a date equal
	        			// to a bound passes here.
	        			if (ReceiptCache.getTimestamp(fileKey).before(prevRangeStart) || ReceiptCache.getTimestamp(fileKey).after(prevRangeEnd)) {
	        				
	        				notMatched1 = true;
	        				
	        			} else {
	        				
	        				notMatched1 = false;
	        				
	        			}
	        			
	        		}
	        	
	        	} else {
	        	
	        		if (prevRangeStart.getTime() > ReceiptUtils.minValidTimestamp) {
	        			
		        		if (ReceiptCache.getTimestamp(fileKey) == null) {
		        			
		        			notMatched1 = false;
		        			
		        		} else {
		        			
		        			if (ReceiptCache.getTimestamp(fileKey).before(prevRangeStart)) {
		        				
		        				notMatched1 = true;
		        				
		        			} else {
		        				
		        				notMatched1 = false;
		        				
		        			}
		        			
		        		}
	        			
	        		} else {
	        			
		        		if (prevRangeEnd.getTime() > ReceiptUtils.minValidTimestamp) {
		        			
			        		if (ReceiptCache.getTimestamp(fileKey) == null) {
			        			
			        			notMatched1 = false;
			        			
			        		} else {
			        			
			        			if (ReceiptCache.getTimestamp(fileKey).after(prevRangeEnd)) {
			        				
			        				notMatched1 = true;
			        				
			        			} else {
			        				
			        				notMatched1 = false;
			        				
			        			}
			        			
			        		}
		        			
		        		}
		        		
	        		}
	        		
	        	}
	        	
	        	// Condition 2
	        	boolean notMatched2 = false;
	        	if (filterId != -99l) {
	        		
	        		if (ReceiptCache.getStatus(fileKey) == ReceiptCache.defaultStatus) {
	        			
	        			notMatched2 = false;	// Always include files with the default status
	        			
	        		} else if (filterId != ReceiptCache.getStatus(fileKey)) {
	        			
	    				notMatched2 = true;
	    				
	    			} else {
	    				
	    				notMatched2 = false;
	    				
	    			}
	        		
	        	}
				
	        	if (notMatched1 || notMatched2) {
	        		continue;
	        	}
	        	
	            String contents = FileUtil.readText(file);
	            
	            if (contents.length() > 0 && contents.indexOf("\n") >= 0) {
	            	
		    		String[] paramsArray = contents.substring(0, contents.indexOf("\n")).split(":_:_:");
		    		
		    		boolean okay = false;
				    if (filterId == -99l) {
				    	
				    	okay = true;
				    	
				    } else {
				    	
				    	long status = -1;
			    		if (paramsArray.length == 3) {
			    			status = -1;
			    		} else if (paramsArray.length >= 4) {
			    			try {
			    				// Same header rule as for the current period: the fourth field's
			    				// first seven characters are dropped, and a parse failure leaves
			    				// status at -1.
			    				status = Long.parseLong(paramsArray[3].substring(7));
			    			} catch (NumberFormatException e) {
			    				e.printStackTrace();
			    			}
			    		}
				    	
				    	if (filterId == status) {
				    		
				    		okay = true;
				    		
			    		} else {
			    			
			    			okay = false;
			    			
			    		}
				    	
			        }
				    
				    if (okay) {
				    	
			            if (ReceiptUtils.getFileExtension(file).equalsIgnoreCase("rec")) {
			            	
			            	// A previous-period file must also parse to exactly one record to
			            	// count.
			            	ArrayList<Receipt3> records = Receipt3.parseReceipts(contents.substring(contents.indexOf("\n")).trim());
			            	
			            	if (records.size() == 1) {
			            	
				                Receipt3 receipt = records.get(0);
				                
				                if (prevRangeStart.getTime() > ReceiptUtils.minValidTimestamp && prevRangeEnd.getTime() > ReceiptUtils.minValidTimestamp) {
				                	
					                // Strict tests again, so a date equal to either previous bound
					                // is left out.
					                if (receipt.date.after(prevRangeStart) && receipt.date.before(prevRangeEnd)) {
					                	
					                	addPreviousRecord(receipt);
					                	
					                }
					                
				                } else if (prevRangeStart.getTime() > ReceiptUtils.minValidTimestamp) {
				                	
					                if (receipt.date.after(prevRangeStart)) {
					                	
					                	addPreviousRecord(receipt);
					                	
					                }
					                
				                } else if (prevRangeEnd.getTime() > ReceiptUtils.minValidTimestamp) {
				                	
					                if (receipt.date.before(prevRangeEnd)) {
					                	
					                	addPreviousRecord(receipt);
					                	
					                }
					                
				                } else {
				                	
				                	addPreviousRecord(receipt);
				                	
				                }
				                
			            	}
			                
			            } else if (ReceiptUtils.getFileExtension(file).equalsIgnoreCase("inv")) {
			            	
			            	ArrayList<Invoice> records = Invoice.parseInvoices(contents.substring(contents.indexOf("\n")).trim());
			            	
			            	if (records.size() == 1) {
			            	
				                Invoice invoice = records.get(0);
				                
				                if (prevRangeStart.getTime() > ReceiptUtils.minValidTimestamp && prevRangeEnd.getTime() > ReceiptUtils.minValidTimestamp) {
				                	
					                if (invoice.date.after(prevRangeStart) && invoice.date.before(prevRangeEnd)) {
					                	
					                	addPreviousRecord(invoice);
					                	
					                }	            		
				                	
				                } else if (prevRangeStart.getTime() > ReceiptUtils.minValidTimestamp) {
				                	
					                if (invoice.date.after(prevRangeStart)) {
					                	
					                	addPreviousRecord(invoice);
					                	
					                }
					                
				                } else if (prevRangeEnd.getTime() > ReceiptUtils.minValidTimestamp) {
				                	
					                if (invoice.date.before(prevRangeEnd)) {
					                	
					                	addPreviousRecord(invoice);
					                	
					                }
					                
				                } else {
				                	
				                	addPreviousRecord(invoice);
				                	
				                }
				                
			            	}
			                
			            }
				    	
				    }
			        
	            }
				
			} catch (Exception e) {
				// A failure on one file is printed and only that file is skipped.
				e.printStackTrace();
			}
			
		}
		
	}
	
	/**
	 * Aggregates the current document record.
	 */
	private synchronized void addCurrentRecord(Document2 record) {
		
        // Called from the worker threads. Because the method is synchronized on this instance,
        // counter updates and the read-modify-write of the daily arrays run one thread at a time.
        // The type string decides the cast, so a record typed rec must be a Receipt3 and one typed
        // inv an Invoice.
        if (record.type.equalsIgnoreCase("rec")) {
        	
			receiptCount += 1;
			receiptTotal += ((Receipt3) record).getGrandTotal();
			// Normalizes the record date to 13:00 on its local calendar day so it matches the
			// pre-filled keys. For example, receipts stamped 08:42 and 22:10 on the same day share
			// one key.
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(record.date.getTime());
			cal.set(Calendar.HOUR_OF_DAY, 13);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			Timestamp ts = new Timestamp(cal.getTimeInMillis());
			double[] dailyTotal = new double[] {0, 0};
			// For TODAY and YESTERDAY no keys are pre-filled, so the first record of a day creates
			// its entry here and later records update the same array.
			if (receiptDailyTotals.containsKey(ts)) {
				dailyTotal = (double[]) receiptDailyTotals.get(ts);
			}
			// Index 0 counts records and index 1 sums grand totals. The put matters only when the
			// array was newly created; an existing array has already been changed in place.
			dailyTotal[0] += 1;
			dailyTotal[1] += ((Receipt3) record).getGrandTotal();
			receiptDailyTotals.put(ts, dailyTotal);
        	
        	// Only current-period records contribute to the item table. accumulateItems runs while
        	// this monitor is still held, since Java monitors are reentrant.
        	accumulateItems(record.items, "rec");
        	
        } else if (record.type.equalsIgnoreCase("inv")) {
        	
			// Same steps as the receipt branch, applied to the invoice counters and the
			// invoiceDailyTotals map.
			invoiceCount += 1;
			invoiceTotal += ((Invoice) record).getGrandTotal();
			
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(record.date.getTime());
			cal.set(Calendar.HOUR_OF_DAY, 13);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			Timestamp ts = new Timestamp(cal.getTimeInMillis());
			double[] dailyTotal = new double[] {0, 0};
			if (invoiceDailyTotals.containsKey(ts)) {
				dailyTotal = (double[]) invoiceDailyTotals.get(ts);
			} 
			dailyTotal[0] += 1;
			dailyTotal[1] += ((Invoice) record).getGrandTotal();
			invoiceDailyTotals.put(ts, dailyTotal);
        	
        	accumulateItems(record.items, "inv");
        	
        }
		
	}
	
	/**
	 * Aggregates the previous document record.
	 */
	private synchronized void addPreviousRecord(Document2 record) {
		
        // Previous-period records update only the count and the grand total. No item or daily data
        // is kept for them.
        if (record.type.equalsIgnoreCase("rec")) {
        	
        	prevReceiptCount += 1;
        	prevReceiptTotal += ((Receipt3) record).getGrandTotal();
        	
        } else if (record.type.equalsIgnoreCase("inv")) {
        	
        	prevInvoiceCount += 1;
        	prevInvoiceTotal += ((Invoice) record).getGrandTotal();
        	
        }
		
	}
	
	/**
	 * Aggregates the item details of the current document record.
	 */
	private synchronized void accumulateItems(ArrayList items, String docType) {

		// "rec", ignoring case, selects the receipt map; any other type selects the invoice map.
		// The puts below write only for rec or inv.
		ConcurrentHashMap itemTotals = docType.equalsIgnoreCase("rec") ? receiptItemTotals : invoiceItemTotals;
		
		Iterator iterator = items.iterator();
		while (iterator.hasNext()) {
			
			LineItem item = (LineItem) iterator.next();
			
	        // Empty line items are skipped, so they add neither a row nor any quantity.
	        if (item.isEmpty()) {
	        	continue;
	        }
			
			boolean newOne = true;
			// Keys are matched ignoring case against the trimmed description by a linear scan, so
			// the first spelling seen becomes the key. For example, "Coffee" followed by " coffee
			// " sums into the "Coffee" row. Each item costs one pass over all existing keys.
			Iterator iterator2 = itemTotals.keySet().iterator();
			while (iterator2.hasNext()) {
				
				String key = (String) iterator2.next();
				
				if (key.equalsIgnoreCase(item.getDescription().trim())) {
				
					// The array is updated in place, and the put stores the same array back under
					// the same key.
					double[] totals = (double[]) itemTotals.get(key);
					totals[0] += item.getQtyValue();
					totals[1] += item.getTotalValue();
					
					if (docType.equalsIgnoreCase("inv")) {
						
						invoiceItemTotals.put(key, totals);
						
					} else if (docType.equalsIgnoreCase("rec")) {
						
						receiptItemTotals.put(key, totals);
						
					}
					
					newOne = false;
					break;
					
				}
				
			}
			
			if (newOne) {
				
				// A new description starts its own array with this item's quantity and total.
				double[] totals = new double[] {item.getQtyValue(), item.getTotalValue()};
				
				if (docType.equalsIgnoreCase("inv")) {
					
					invoiceItemTotals.put(item.getDescription().trim(), totals);
					
				} else if (docType.equalsIgnoreCase("rec")) {
					
					receiptItemTotals.put(item.getDescription().trim(), totals);
					
				}
				
			}
			
		}
		
	}
	
	/**
	 * Generates an individual "stats" card.
	 * 
	 * @param compared true when there is no previous value to compare with
	 */
    private JPanel buildStatCard(String title, String totalValue, String prevValue, double percentChange, String footerTitle, boolean compared) {
    	
    	// Font sizes pass through ReceiptUtils.scaleForDisplay, so they follow display scaling,
    	// while the card's preferred size below is in fixed pixels.
    	Font titleFont = new Font(localizer.getFontName(), Font.PLAIN, ReceiptUtils.scaleForDisplay(16));
    	Font valueFont = new Font(localizer.getFontName(), Font.BOLD, ReceiptUtils.scaleForDisplay(20));
    	Font footerFont = new Font(localizer.getFontName(), Font.PLAIN, ReceiptUtils.scaleForDisplay(12));
        
        // Four stacked rows: title strip, main value, previous value with percent change, and
        // footer. The value row has weighty 1.0 and the title 0.1, so most extra height goes to
        // the value.
        JPanel innermost = new JPanel(new GridBagLayout());
        innermost.setBackground(AppHelpers.paleTeal);
        GridBagConstraints gbcInner = new GridBagConstraints();
        gbcInner.fill = GridBagConstraints.BOTH;
        gbcInner.weightx = 1.0;

        // Row 0: Title
        gbcInner.gridy = 0;
        gbcInner.weighty = 0.1;
        JLabel titleLabel = new JLabel(title, JLabel.LEFT);
        titleLabel.setOpaque(true);
        titleLabel.setBackground(AppHelpers.turquoise);
        titleLabel.setFont(titleFont);
        titleLabel.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 0));
        innermost.add(titleLabel, gbcInner);

        // Row 1: Total value (larger bold)
        gbcInner.gridy = 1;
        gbcInner.weighty = 1.0;
        gbcInner.insets = new Insets(0, 0, 0, 0); // Reset insets
        JLabel totalValueLabel = new JLabel(totalValue, JLabel.CENTER);
        totalValueLabel.setFont(valueFont);
        innermost.add(totalValueLabel, gbcInner);

        // Row 2: Previous value with % change
        gbcInner.gridy = 2;
        gbcInner.weighty = 0;
        gbcInner.insets = new Insets(2, 0, 0, 0);
        // When compared is true, the percent reads n/a and the line stays green. Otherwise a plus
        // sign is added for zero and for rises. For example, 50.0 gives "+50.00%" in green and
        // -12.5 gives "-12.50%" in red.
        String percent = compared ? "n/a" : (percentChange >= 0 ? "+" : "") + String.format("%.2f%%", percentChange);
        JLabel prevValuePercentLabel = new JLabel(prevValue + " (" + percent + ")", JLabel.CENTER);
        prevValuePercentLabel.setFont(footerFont);
        prevValuePercentLabel.setForeground(compared ? new Color(0, 150, 0) : (percentChange >= 0 ? new Color(0, 150, 0) : Color.RED));
        innermost.add(prevValuePercentLabel, gbcInner);

        // Row 3: comparison footer
        gbcInner.gridy = 3;
        gbcInner.weighty = 0;
        gbcInner.insets = new Insets(0, 0, 2, 0);
        JLabel footerLabel = new JLabel(footerTitle, JLabel.CENTER);
        footerLabel.setFont(footerFont);
        footerLabel.setForeground(Color.GRAY);
        innermost.add(footerLabel, gbcInner);

        // Set preferred size
        innermost.setPreferredSize(new Dimension(160, 140));
        innermost.setBorder(BorderFactory.createLineBorder(AppHelpers.lightGray, 1));

        // Middle container with FlowLayout (to allow resizing without stretching)
        JPanel main = new JPanel(new FlowLayout(FlowLayout.CENTER));
        main.add(innermost);

        return main;
        
    }

	/**
	 * Returns a panel.
	 * 
	 * @param docType The document type inv|rec
	 * @param period The period shown in the header
	 */
	public final JPanel createPanel(String docType, String period) {
		
		synchronized (lock) {
		
	        // The loop rechecks ready after every wakeup, and an interrupt is ignored so the wait
	        // continues. The method goes on only once ready is true.
	        while (!ready) {
	        	
	            try {
		            lock.wait();		// Block until files are loaded
		        } catch (InterruptedException e) {
		        }
		        
	        }
	        
		}
		
		Font titleFont = new Font(new Localizer().getFontName(), Font.BOLD, ReceiptUtils.scaleForDisplay(20));
		
		RoundedPanel panel = new RoundedPanel(50);
		panel.setLayout(new GridBagLayout());
		panel.setBorder(new EmptyBorder(5, 20, 15, 20));
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		// Row 0: Top Row with Title and Icons
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 15, 0);
		JPanel toprow = new JPanel(new BorderLayout());
		toprow.setOpaque(false);
		// The header text comes from NumberSequence for the type, followed by the period argument
		// in parentheses.
		JLabel header = new JLabel(NumberSequence.forType(docType).getRename() + " (" + period + ")");
		header.setFont(titleFont);
		toprow.add(header, BorderLayout.WEST);
	    JButton exportButton = new JButton(ImageLoader.loadIcon("images/disk32.png"));
	    exportButton.setMargin(new Insets(0, 0, 0, 0)); // Button just fits the icon
	    exportButton.setOpaque(false);
	    exportButton.setContentAreaFilled(false);
	    exportButton.setBorderPainted(false);
	    exportButton.setFocusPainted(false);
	    
	    exportButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
	    
	    // The listener receives this Dashboard, the type, the outer panel and the button itself.
	    exportButton.addActionListener(new ExportListener(this, docType, panel, exportButton));
	    
		JPanel iconPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		iconPanel.setOpaque(false);
	    iconPanel.add(exportButton);

	    toprow.add(iconPanel, BorderLayout.EAST);
		panel.add(toprow, gbc);
		
		// Row 1: Stats Cards
		gbc.gridy++;
		JPanel statsRow = new JPanel(new GridLayout(1, 2, 20, 0));
		// Percent change is measured against the previous period. For example, 4 before and 6 now
		// give (6 - 4) * 100.0 / 4 = 50.0. A previous value of 0 sets the no-comparison flag
		// instead of dividing, and the card shows n/a.
		double percentNumbers = 0.0;
		boolean nopercentNumbers = false;
		if (getPreviousCount(docType) == 0) {
			percentNumbers = 0;
			nopercentNumbers = true;
		} else {
			percentNumbers = (getCount(docType) - getPreviousCount(docType)) * 100.0 / getPreviousCount(docType);
			nopercentNumbers = false;
		}
		double percentAmount = 0.0;
		boolean nopercentAmount = false;
		if (getPreviousTotal(docType) == 0) {
			percentAmount = 0;
			nopercentAmount = true;
		} else {
			percentAmount = (getTotal(docType) - getPreviousTotal(docType)) * 100.0 / getPreviousTotal(docType);
			nopercentAmount = false;
		}
		String footerTitle = "";
		// The stored period is upper-cased so any casing the constructor accepted maps to its
		// footer key. Unknown periods fall back to the TODAY text.
		switch(this.period.toUpperCase()) {
		
		case "TODAY":
			footerTitle = localizer.getString("dashboard.vsToday");
			break;
		
		case "YESTERDAY":
			footerTitle = localizer.getString("dashboard.vsYesterday");
			break;
		
		case "LAST_7_DAYS":
			footerTitle = localizer.getString("dashboard.vs7Days");
			break;
		
		case "LAST_14_DAYS":
			footerTitle = localizer.getString("dashboard.vs14Days");
			break;
		
		case "LAST_30_DAYS":
			footerTitle = localizer.getString("dashboard.vs30Days");
			break;
		
		case "THIS_MONTH":
			footerTitle = localizer.getString("dashboard.vsThisMonth");
			break;
		
		default:
			footerTitle = localizer.getString("dashboard.vsToday");
			break;
		
		}
		// Both cards share the same footer. Counts are formatted as numbers and totals as currency
		// by ReceiptUtils, for the current and the previous values alike.
		statsRow.add(buildStatCard(localizer.getString("dashboard.totalNumber"), ReceiptUtils.formatNumber(getCount(docType), "", true), ReceiptUtils.formatNumber(getPreviousCount(docType), "", true), percentNumbers, footerTitle, nopercentNumbers));
		statsRow.add(buildStatCard(localizer.getString("dashboard.totalAmount"), ReceiptUtils.formatCurrency(getTotal(docType), true), ReceiptUtils.formatCurrency(getPreviousTotal(docType), true), percentAmount, footerTitle, nopercentAmount));
		
		panel.add(statsRow, gbc);

		// Row 2: Table Panel
		gbc.gridy++;
		gbc.weighty = 0.3; // Less important, can scroll
		gbc.fill = GridBagConstraints.BOTH;

	    // Create table
	    JTable table = new JTable();
	    
	    table.setShowGrid(false);       // disables all grid lines
	    table.setShowHorizontalLines(true); // enable only horizontal lines
	    table.setShowVerticalLines(false);  // disable vertical lines
	    
	    table.setRowHeight(table.getFont().getSize() + ReceiptUtils.scaleForDisplay(10));
	    table.setGridColor(AppHelpers.lightGray); // horizontal line color
	    
	    // Automatic row sorting is switched on here. The explicit TableRowSorter set below
	    // replaces it once a model exists.
	    table.setAutoCreateRowSorter(true);

	    JTableHeader header2 = table.getTableHeader();
	    header2.setDefaultRenderer(new SortHeaderRenderer(table));
	    table.getTableHeader().setReorderingAllowed(false);
	    
	    // createTableModel returns null only for a type other than exactly rec or inv. In that
	    // case the table keeps its empty default model and none of the column setup runs.
	    if (createTableModel(docType) != null) {
	    	
	    	TableModel tableModel = createTableModel(docType);
	    	table.setModel(tableModel);
	    	
		    TableRowSorter sorter = new TableRowSorter(tableModel);
		    table.setRowSorter(sorter);
		    
            if (tableModel.getColumnCount() > 2) {
                // The initial order is by the amount column, largest first. Clicking a header can
                // change it through the sorter.
                sorter.setSortKeys(List.of(new RowSorter.SortKey(2, SortOrder.DESCENDING)));
            }
	    	
		    // Columns 1 and 2 hold Double values from createTableModel and share one right-aligned
		    // renderer.
		    AmountCellRenderer rightRenderer = new AmountCellRenderer();
		    rightRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		    table.getColumnModel().getColumn(1).setCellRenderer(rightRenderer); // QTY
		    table.getColumnModel().getColumn(2).setCellRenderer(rightRenderer);  // AMOUNT
		    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		    
		    float[] columnWidths = {0.6f, 0.2f, 0.2f}; // Must add up to 1.0
		    
		    for (int i = 0; i < table.getColumnCount(); i++) {
		        TableColumn column = table.getColumnModel().getColumn(i);
		        if (i < 3) {
		            // Preferred widths against a nominal total of 800 pixels: 480, 160 and 160.
		            // AUTO_RESIZE_ALL_COLUMNS then fits them to the width actually available.
		            int width = Math.round(800 * columnWidths[i]); // 800 = total widget width
		            column.setPreferredWidth(width);
		        }
		    }
		    
	    }

	    int topBottomBarHeight = 0;
	    int height = 10;
	    int rowHeight2 = table.getRowHeight(); 
	    // The viewport is sized for ten rows of the current row height; further rows scroll.
	    int preferredHeight = rowHeight2 * height + topBottomBarHeight;
	    Dimension preferredSize = new Dimension(table.getPreferredScrollableViewportSize().width, preferredHeight);
	    table.setPreferredScrollableViewportSize(preferredSize);

	    JScrollPane scrollPane = new JScrollPane(table);
	    
	    JPanel tablePanel = new JPanel(new BorderLayout());
	    tablePanel.setOpaque(false);
	    tablePanel.add(scrollPane, BorderLayout.CENTER);

	    gbc.gridx = 0;
	    gbc.weightx = 1;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.insets = new Insets(0, 10, 15, 10);
	    // gridy is set to 2 explicitly, the same value the increments above reach.
	    gbc.gridy = 2;
	    panel.add(tablePanel, gbc);
		
		// Row 3: Chart Panel Section
		boolean viewChart = false;
		// Charts appear only for the multi-day periods, the same ones for which the constructor
		// pre-fills daily keys.
		if (this.period.equalsIgnoreCase("LAST_30_DAYS") || this.period.equalsIgnoreCase("LAST_14_DAYS") || this.period.equalsIgnoreCase("LAST_7_DAYS") || this.period.equalsIgnoreCase("THIS_MONTH")) {
			
			viewChart = true;
			
		} else {
			
			viewChart = false;
			
		}
		
		if (viewChart) {
		
			gbc.gridy++;
			gbc.weighty = 0.7;
			gbc.insets = new Insets(0, 0, 0, 0);
	
		    JFreeChart chart = createChart(docType);
		    ChartPanel chartPanel = new ChartPanel(chart);
		    chartPanel.setBorder(new EmptyBorder(5, 10, 5, 10)); // top, left, bottom, right
		    chartPanel.setPreferredSize(new Dimension(500, 350));
		    chartPanel.setMaximumDrawWidth(3000);
		    chartPanel.setMaximumDrawHeight(3000);
	
		    JPanel chartPanelWrapper = new JPanel(new BorderLayout());
		    chartPanelWrapper.setOpaque(false);
		    chartPanel.setBorder(null); // remove the border set above
		    chartPanelWrapper.add(chartPanel, BorderLayout.CENTER);
		    
		    // gridy is then set to 3, the row after the table.
		    gbc.gridy = 3;
		    gbc.insets = new Insets(0, 10, 0, 10);
		    panel.add(chartPanelWrapper, gbc);
		    
		}
		
		return panel;
		
	}
	
	/**
	 * Plots daily record counts on the left axis and daily amounts on a second axis on the right,
	 * both taken from a copy of the daily map for the given type.
	 */
	private JFreeChart createChart(String docType) {
		
	    Color primaryColor = ReceiptUtils.hexToColor("10BFAD");   // primary series
	    Color secondaryColor = ReceiptUtils.hexToColor("4A596E"); // second series
		
	    TimeSeries series1 = new TimeSeries(localizer.getString("dashboard.number"));
	    TimeSeries series2 = new TimeSeries(localizer.getString("dashboard.amount"));
	    
	    // putAll into a fresh skip-list copies the entries and keeps their time order. The arrays
	    // inside are the same objects, not copies.
	    ConcurrentSkipListMap dailyTotals = new ConcurrentSkipListMap();
	    if (docType.equalsIgnoreCase("inv")) {
	    	dailyTotals.putAll(invoiceDailyTotals);
	    } else if (docType.equalsIgnoreCase("rec")) {
	    	dailyTotals.putAll(receiptDailyTotals);
	    }
	    
	    boolean noValue = true;
	    
	    Iterator iterator = dailyTotals.entrySet().iterator();
	    while (iterator.hasNext()) {
	    	
	    	Entry entry = (Entry) iterator.next();
	    	
	    	Timestamp ts = (Timestamp) entry.getKey();
	    	double[] dataValue = (double[]) entry.getValue();
	    	
	        // Day uses the default time zone, as the 13:00 keys do, so each key falls on its own
	        // calendar day and is added to a series once.
	        Day day = new Day(new java.util.Date(ts.getTime())); // Daily granularity
	        
	        // Counts are truncated to int for the count series.
	        series1.add(day, (int) dataValue[0]);
	        series2.add(day, dataValue[1]);
	        // noValue stays true only if every day has a zero count and a zero amount.
	        if (dataValue[0] > 0 || dataValue[1] > 0) {
	        	noValue = false;
	        }
	    	
	    }
	    
	    TimeSeriesCollection dataset1 = new TimeSeriesCollection(series1);
	    TimeSeriesCollection dataset2 = new TimeSeriesCollection(series2);

	    // The factory chart puts dataset1 on the primary range axis, with the legend and tooltips
	    // on and URLs off.
	    JFreeChart chart = ChartFactory.createTimeSeriesChart(
	            "", // Chart Title
	            localizer.getString("dashboard.date"), // X-axis Label
	            localizer.getString("dashboard.number"), // Y-axis Label 1
	            dataset1,  // Primary dataset
	            true, true, false);

	    XYPlot plot = (XYPlot) chart.getPlot();
	    
	    NumberAxis axis1 = (NumberAxis) plot.getRangeAxis();
	    axis1.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        axis1.setLowerMargin(0);
        // With no data, the axes get fixed ranges, 0 to 10 for counts and 0 to 100 for amounts, so
        // an all-zero chart still shows a scale.
        if (noValue) {
        	axis1.setRange(0, 10);
        } else {
        	axis1.setAutoRangeIncludesZero(false);	// Automatically scales to data range
        }
	    axis1.setLabelPaint(primaryColor);			// Axis label color
	    axis1.setTickLabelPaint(primaryColor); 		// Tick label (numbers) color
	    
	    NumberAxis axis2 = new NumberAxis(localizer.getString("dashboard.amount"));
        axis2.setLowerMargin(0);
        if (noValue) {
        	axis2.setRange(0, 100);
        } else {
        	axis2.setAutoRangeIncludesZero(false);	// Automatically scales to data range
        }
        axis2.setLabelPaint(secondaryColor); 		// Axis label color
        axis2.setTickLabelPaint(secondaryColor); 	// Tick label (numbers) color

	    // Assign second axis to right side of plot
	    plot.setRangeAxis(1, axis2);
	    // Index 1 links the amount dataset, the second axis and the second renderer set below.
	    plot.setDataset(1, dataset2);
	    plot.mapDatasetToRangeAxis(1, 1);  // Map dataset2 to axis2

	    // Set custom renderers for series
	    StandardXYItemRenderer renderer1 = new StandardXYItemRenderer();
	    renderer1.setSeriesPaint(0, primaryColor); 		// Series color
	    renderer1.setBaseShapesVisible(true);			// Show data point markers
	    renderer1.setBaseShapesFilled(true);
	    // The count tooltip shows the date and an integer value. The amount tooltip below formats
	    // its value with the default locale's currency format.
	    renderer1.setDefaultToolTipGenerator(new StandardXYToolTipGenerator(
	            "<html><p style='color:red'>{1}: {2}</p></html>", // Tooltip format
	            ReceiptUtils.createDateFormat(), // X value format
	            NumberFormat.getIntegerInstance() // Y value format (integer)
	    ));
	    plot.setRenderer(0, renderer1);

	    StandardXYItemRenderer renderer2 = new StandardXYItemRenderer();
	    renderer2.setSeriesPaint(0, secondaryColor);
	    renderer2.setBaseShapesVisible(true);
	    renderer2.setBaseShapesFilled(true);
	    renderer2.setDefaultToolTipGenerator(new StandardXYToolTipGenerator(
	            "<html><p style='color:blue'>{1}: {2}</p></html>", // Tooltip format
	            ReceiptUtils.createDateFormat(), // X value format
	            NumberFormat.getCurrencyInstance() 	// Y value format
	    ));
	    plot.setRenderer(1, renderer2);
	    
	    DateAxis domainAxis = (DateAxis) plot.getDomainAxis();
	    // Dates on the horizontal axis use the same formatter as the tooltips.
	    domainAxis.setDateFormatOverride(ReceiptUtils.createDateFormat());

	    plot.setBackgroundPaint(Color.WHITE);
	    plot.setDomainGridlinePaint(Color.LIGHT_GRAY);
	    plot.setRangeGridlinePaint(Color.LIGHT_GRAY);
		
	    return chart;
	    
	}
	
	/**
	 * Matches rec or inv exactly and case-sensitively; any other string gives 0. A null type
	 * throws NullPointerException from the switch. The three getters below follow the same rule.
	 */
	private long getCount(String type) {
		
		switch (type) {
		
		case "rec":
			return receiptCount;
		
		case "inv":
			return invoiceCount;
		
		}
		
		return 0l;
		
	}
	
	/**
	 * Current-period grand total for the type, or 0 for an unknown type.
	 */
	private double getTotal(String type) {

		switch (type) {
		
		case "rec":
			return receiptTotal;
		
		case "inv":
			return invoiceTotal;
		
		}
		
		return 0d;
		
	}
	
	/**
	 * Previous-period count. A value of 0 makes createPanel show n/a instead of a percent.
	 */
	private long getPreviousCount(String type) {
		
		switch (type) {
		
		case "rec":
			return prevReceiptCount;
		
		case "inv":
			return prevInvoiceCount;
		
		}
		
		return 0l;
		
	}
	
	/**
	 * Previous-period grand total, compared against 0 in createPanel to avoid dividing by it.
	 */
	private double getPreviousTotal(String type) {

		switch (type) {
		
		case "rec":
			return prevReceiptTotal;
		
		case "inv":
			return prevInvoiceTotal;
		
		}
		
		return 0d;
		
	}
	
	/**
	 * Builds a fresh table model from the item map for the type, with one row per description.
	 * ConcurrentHashMap iteration order is unspecified, so the sorter in createPanel sets the
	 * displayed order.
	 */
	private DefaultTableModel createTableModel(String type) {
		
		DefaultTableModel model = new ItemTableModel(new Object[]{localizer.getString("dashboard.item"), localizer.getString("dashboard.qty"), localizer.getString("dashboard.amount")}, 0);
		
		switch (type) {
		
		case "rec":
			
			Iterator iterator2 = receiptItemTotals.entrySet().iterator();
			while (iterator2.hasNext()) {
				
				Entry entry = (Entry) iterator2.next();
				
				String item = (String) entry.getKey();
				double[] totals = (double[]) entry.getValue();
				
				// totals[0] and totals[1] are autoboxed to Double, which the right-aligned
				// renderer receives.
				model.addRow(new Object[] {item, totals[0], totals[1]});
				
			}
			
			return model;
		
		case "inv":
			
			Iterator iterator3 = invoiceItemTotals.entrySet().iterator();
			while (iterator3.hasNext()) {
				
				Entry entry = (Entry) iterator3.next();
				
				String item = (String) entry.getKey();
				double[] totals = (double[]) entry.getValue();
				
				model.addRow(new Object[] {item, totals[0], totals[1]});
				
			}
			
			return model;
		
		}
		
		// Null tells createPanel that the type is unknown, so it skips the column setup.
		return null;
		
	}
	
}
