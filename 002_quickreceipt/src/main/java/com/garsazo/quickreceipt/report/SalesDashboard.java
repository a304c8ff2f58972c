/*
 * Builds a sales summary panel for receipts ("rec") or invoices ("inv") over a named date range.
 * The constructor turns the range name into start and end timestamps and, for multi-day ranges,
 * seeds one zero entry per day. load() scans the listed folders on worker threads, each running a
 * FileScanTask over a slice of that folder's files. Matching documents are counted through the
 * synchronized tallyTransaction into counts, totals, per-day maps and per-item maps. buildPanel()
 * blocks on lock until load() has set loaded, then shows two summary cards, an item table and, for
 * multi-day ranges, a count-and-amount chart.
 */
package com.garsazo.quickreceipt.report;

import com.garsazo.quickreceipt.app.AppUtil;
import com.garsazo.quickreceipt.listeners.FileUtils2;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.listeners.SortHeaderRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.time.Day;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public final class SalesDashboard {

	/**
	 * Folder names joined by ":_:_:"; load() resolves each one under
	 * ResourceLocator.get("Folder").
	 */
	private String folderNames;

	/**
	 * Range bounds set by the constructor; both stay at epoch zero when the range name matches
	 * none of the known names.
	 */
	private Timestamp startDate;

	private Timestamp endDate;

	/**
	 * User whose documents are counted; -99 counts documents of every user.
	 */
	private long userId;

	/**
	 * Invoice item name mapped to {total quantity, total amount}, filled by accumulateItems.
	 */
	private ConcurrentHashMap invoiceItems;

	/**
	 * Invoice day key (13:00 local time of that day) mapped to {document count, total amount};
	 * kept sorted by key so the chart walks days in order.
	 */
	private ConcurrentSkipListMap invoicesByDay;

	private long invoiceCount;

	private double invoiceTotal;

	/**
	 * Receipt counterpart of invoiceItems.
	 */
	private ConcurrentHashMap receiptItems;

	/**
	 * Receipt counterpart of invoicesByDay.
	 */
	private ConcurrentSkipListMap receiptsByDay;

	private long receiptCount;

	private double receiptTotal;

	/**
	 * Supplies the font name and the localized labels for cards, table and chart.
	 */
	private Messages settings;

	/**
	 * Set true by load() once every folder is scanned; read by buildPanel's wait loop under lock.
	 */
	public volatile boolean loaded;

	/**
	 * Monitor for the loaded handshake between load() and buildPanel().
	 */
	public Object lock;

	/**
	 * Number of scan threads for the current folder; load() recomputes it from that folder's file
	 * count.
	 */
	private int threadCount;

	/**
	 * Range name; buildPanel also uses it to decide whether a chart is drawn.
	 */
	private String range;

	public SalesDashboard(Messages messages, String folderNames, String range, long userId) {
		this.startDate = new Timestamp(0L);
		this.endDate = new Timestamp(0L);
		this.invoiceItems = new ConcurrentHashMap();
		this.invoicesByDay = new ConcurrentSkipListMap();
		this.invoiceCount = 0L;
		this.invoiceTotal = 0.0D;
		this.receiptItems = new ConcurrentHashMap();
		this.receiptsByDay = new ConcurrentSkipListMap();
		this.receiptCount = 0L;
		this.receiptTotal = 0.0D;
		this.loaded = false;
		this.lock = Boolean.FALSE;
		this.threadCount = 5;
		this.range = "TODAY";
		this.settings = messages;
		this.folderNames = folderNames;
		this.range = range;
		if (range.equalsIgnoreCase("TODAY")) {
			Calendar calendar= Calendar.getInstance();
			// Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, and 14 is MILLISECOND,
			// so start becomes today 00:00:00.000 and end becomes today 23:59:59.999.
			calendar.set(calendar.get(1), calendar.get(2), calendar.get(5), 0, 0, 0);
			calendar.set(14, 0);
			this.startDate = new Timestamp(calendar.getTimeInMillis());
			calendar.set(calendar.get(1), calendar.get(2), calendar.get(5), 23, 59, 59);
			calendar.set(14, 999);
			this.endDate = new Timestamp(calendar.getTimeInMillis());
		} else if (range.equalsIgnoreCase("YESTERDAY")) {
			Calendar calendar= Calendar.getInstance();
			// Steps back one day first, so both bounds fall on yesterday.
			calendar.add(5, -1);
			calendar.set(calendar.get(1), calendar.get(2), calendar.get(5), 0, 0, 0);
			calendar.set(14, 0);
			this.startDate = new Timestamp(calendar.getTimeInMillis());
			calendar.set(calendar.get(1), calendar.get(2), calendar.get(5), 23, 59, 59);
			calendar.set(14, 999);
			this.endDate = new Timestamp(calendar.getTimeInMillis());
		} else if (range.equalsIgnoreCase("LAST_7_DAYS")) {
			Calendar calendar= Calendar.getInstance();
			// Start is six days back so that, counting today, the span covers seven calendar days;
			// end is rebuilt from a fresh Calendar as the last millisecond of today.
			calendar.add(5, -6);
			calendar.set(calendar.get(1), calendar.get(2), calendar.get(5), 0, 0, 0);
			calendar.set(14, 0);
			this.startDate = new Timestamp(calendar.getTimeInMillis());
			calendar= Calendar.getInstance();
			calendar.set(calendar.get(1), calendar.get(2), calendar.get(5), 23, 59, 59);
			calendar.set(14, 999);
			this.endDate = new Timestamp(calendar.getTimeInMillis());
		} else if (range.equalsIgnoreCase("LAST_14_DAYS")) {
			Calendar calendar= Calendar.getInstance();
			// Same pattern with 13 and 29 days back for the 14-day and 30-day ranges.
			calendar.add(5, -13);
			calendar.set(calendar.get(1), calendar.get(2), calendar.get(5), 0, 0, 0);
			calendar.set(14, 0);
			this.startDate = new Timestamp(calendar.getTimeInMillis());
			calendar= Calendar.getInstance();
			calendar.set(calendar.get(1), calendar.get(2), calendar.get(5), 23, 59, 59);
			calendar.set(14, 999);
			this.endDate = new Timestamp(calendar.getTimeInMillis());
		} else if (range.equalsIgnoreCase("LAST_30_DAYS")) {
			Calendar calendar= Calendar.getInstance();
			calendar.add(5, -29);
			calendar.set(calendar.get(1), calendar.get(2), calendar.get(5), 0, 0, 0);
			calendar.set(14, 0);
			this.startDate = new Timestamp(calendar.getTimeInMillis());
			calendar= Calendar.getInstance();
			calendar.set(calendar.get(1), calendar.get(2), calendar.get(5), 23, 59, 59);
			calendar.set(14, 999);
			this.endDate = new Timestamp(calendar.getTimeInMillis());
		} else if (range.equalsIgnoreCase("THIS_MONTH")) {
			Calendar calendar= Calendar.getInstance();
			// Jumps to day 1 of the current month before clearing the time, so the span runs from
			// the first of the month through today.
			calendar.set(5, 1);
			calendar.set(calendar.get(1), calendar.get(2), calendar.get(5), 0, 0, 0);
			calendar.set(14, 0);
			this.startDate = new Timestamp(calendar.getTimeInMillis());
			calendar= Calendar.getInstance();
			calendar.set(calendar.get(1), calendar.get(2), calendar.get(5), 23, 59, 59);
			calendar.set(14, 999);
			this.endDate = new Timestamp(calendar.getTimeInMillis());
		}
		this.userId = userId;
		this.invoiceItems = new ConcurrentHashMap();
		this.invoiceCount = 0L;
		this.invoiceTotal = 0.0D;
		this.receiptItems = new ConcurrentHashMap();

		this.receiptCount = 0L;
		this.receiptTotal = 0.0D;
		if (range.equalsIgnoreCase("LAST_30_DAYS") || range
				.equalsIgnoreCase("LAST_14_DAYS") || range
				.equalsIgnoreCase("LAST_7_DAYS") || range
				.equalsIgnoreCase("THIS_MONTH")) {
			// Number of days to seed; for THIS_MONTH it is today's day of month, so on the 9th the
			// 1st through the 9th are seeded.
			int i = 30;
			if (range.equalsIgnoreCase("LAST_14_DAYS")) {
				i = 14;
			} else if (range.equalsIgnoreCase("LAST_7_DAYS")) {
				i = 7;
			} else if (range.equalsIgnoreCase("THIS_MONTH")) {
				LocalDate localDate = LocalDate.now();
				i = localDate.getDayOfMonth();
			}
			Calendar calendar = Calendar.getInstance();
			// Fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND; each day key is pinned to
			// 13:00:00.000, the same normalization tallyTransaction applies, so a document's day
			// lands on its seeded key.
			calendar.set(11, 13);
			calendar.set(12, 0);
			calendar.set(13, 0);
			calendar.set(14, 0);
			// Walks backward from today, seeding a zero {count, amount} pair for each day so that
			// days without sales still appear on the chart at zero.
			for (byte b = 0; b < i; b++) {
				this.receiptsByDay.put(new Timestamp(calendar.getTimeInMillis()), new double[] { 0.0D, 0.0D });
				this.invoicesByDay.put(new Timestamp(calendar.getTimeInMillis()), new double[] { 0.0D, 0.0D });

				calendar.add(5, -1);
			}
			return;
		}
	}

	/**
	 * Scans the folders one at a time, splitting each folder's files across worker threads and
	 * joining them all before the next folder starts; after the last folder it sets loaded and
	 * wakes any buildPanel caller.
	 */
	public final void load() {
		if (this.folderNames == null)
			return;
		String[] arrayOfString = this.folderNames.split(":_:_:");
		for (byte b = 0; b < arrayOfString.length; b++) {
			File file1 = new File(
					ResourceLocator.get("Folder"),
					arrayOfString[b]);
			ArrayList<File> arrayList = new ArrayList();
			// Names that do not resolve to an existing directory are skipped.
			if (!file1.exists() || !file1.isDirectory())
				continue;
			FileUtils2.collectFiles(file1, arrayList);
			this.loaded = false;
			// Fewer than ten files go to a single thread; otherwise five threads share them.
			if (arrayList.size() < 10) {
				this.threadCount = 1;
			} else {
				this.threadCount = 5;
			}
			Thread[] arrayOfThread = new Thread[this.threadCount];
			// Each slice holds chunkSize files and the last thread also takes the remainder; 23
			// files with five threads gives chunkSize 4 and slices 0-4, 4-8, 8-12, 12-16 and
			// 16-23.
			int chunkSize = arrayList.size() / this.threadCount;
			for (int i1 = 0; i1 < this.threadCount; i1++) {
				int i2 = i1 * chunkSize;
				int i3 = Math.min((i1 + 1) * chunkSize, arrayList.size());
				if (i1 == this.threadCount - 1) {
					i3 = arrayList.size();
				}
				// subList returns a view of arrayList, so the list must not change while the
				// threads run.
				List list = arrayList.subList(i2, i3);
				arrayOfThread[i1] = new Thread(new FileScanTask(this, list));
			}
			for (int i = 0; i < this.threadCount; i++) {
				arrayOfThread[i].start();
			}
			// An interrupted join is logged and the remaining threads are still joined.
			for (int i = 0; i < this.threadCount; i++) {
				try {
					arrayOfThread[i].join();
				} catch (InterruptedException interruptedException) {
					interruptedException.printStackTrace();
				}
			}
		}
		// loaded is set and notified under the same monitor that buildPanel checks and waits on.
		synchronized (this.lock) {
			this.loaded = true;
			this.lock.notifyAll();
		}
	}

	/**
	 * Filters each file first by the date and user that ChecksumUtils derives from its path, then
	 * by the user in its header line. It then parses the body and tallies the result when it holds
	 * exactly one document dated inside the range. A failed read is logged and the loop moves on
	 * to the next file.
	 */
	private void scanFiles(List files) {
		File file;
		for (Iterator iterator = files.iterator(); iterator.hasNext(); ) {
			file = (File) iterator.next();
			try {
				boolean bool = true;
				ArrayList<Invoice> arrayList1=null;
				ArrayList<Receipt> arrayList = null;
				// Key that ChecksumUtils reads the date and user from: the parent folder name
				// followed by the file name.
				String str = file.getParentFile().getName() + file.getName();
				// A bound applies only when its time is above ReceiptUtils.NO_DATE; a file whose
				// key yields no date passes this check.
				if (this.startDate.getTime() > ReceiptUtils.NO_DATE && this.endDate.getTime() > ReceiptUtils.NO_DATE) {
					if (ChecksumUtils.getDate(str) != null && (ChecksumUtils.getDate(str).before(this.startDate) || ChecksumUtils.getDate(str).after(this.endDate)))
						bool = false;
				} else if (this.startDate.getTime() > ReceiptUtils.NO_DATE) {
					if (ChecksumUtils.getDate(str) != null && ChecksumUtils.getDate(str).before(this.startDate))
						bool = false;
				} else if (this.endDate.getTime() > ReceiptUtils.NO_DATE &&
						ChecksumUtils.getDate(str) != null && ChecksumUtils
						.getDate(str).after(this.endDate)) {
					bool = false;
				}
				// -99 accepts every user, and a key carrying ChecksumUtils.ANY_USER passes any
				// user filter.
				if (bool && (
						this.userId == -99L || ChecksumUtils.getUserId(str) == ChecksumUtils.ANY_USER || ChecksumUtils
								.getUserId(str) == this.userId)) {
					String str1 = FileUtils2.readFile(file);
					// Only content with at least one line break is used; the first line is a
					// header whose fields are separated by ":_:_:".
					if (str1.length() > 0 && str1.indexOf("\n") >= 0) {
						String str2 = str1.substring(0, str1.indexOf("\n"));
						String[] arrayOfString = str2.split(":_:_:");
						boolean userMatches = false;
						long l = -1L;
						if (this.userId == -99L) {
							userMatches = true;
						} else {
							// A three-field header carries no user (-1); with four or more fields,
							// the fourth field from its eighth character on is parsed as the user
							// id, and a parse failure is logged and leaves -1.
							if (arrayOfString.length == 3) {
								l = -1L;
							} else if (arrayOfString.length >= 4) {
								try {
									l = Long.parseLong(arrayOfString[3]
											.substring(7));
								} catch (NumberFormatException numberFormatException) {
									numberFormatException.printStackTrace();
								}
							}
							if (this.userId == l)
								userMatches = true;
						}
						if (userMatches) {
							if (ReceiptUtils.getFileExtension(file)
									.equalsIgnoreCase("rec")) {
								// The body after the header line is trimmed and parsed; only a
								// result holding exactly one Receipt is tallied.
								str1 = str1.substring(str1.indexOf("\n"))
										.trim();
								arrayList = Receipt.parse(str1);
								if (arrayList.size() == 1) {
									Receipt document = (Receipt) arrayList.get(0);
									// Both bounds are exclusive here, so a document stamped
									// exactly at startDate or endDate is not counted.
									if (this.startDate.getTime() > ReceiptUtils.NO_DATE && this.endDate
											.getTime() > ReceiptUtils.NO_DATE) {
										if (document.date.after(this.startDate) && document.date
												.before(this.endDate))
											tallyTransaction((Document2) document);
										// Each continue ends the work on this file, whether or not
										// the document was tallied.
										continue;
									}
									if (this.startDate.getTime() > ReceiptUtils.NO_DATE) {
										if (document.date.after(this.startDate))
											tallyTransaction((Document2) document);
										continue;
									}
									if (this.endDate.getTime() > ReceiptUtils.NO_DATE) {
										if (document.date.before(this.endDate))
											tallyTransaction((Document2) document);
										continue;
									}
									// With neither bound set, the document is tallied without a
									// date check.
									tallyTransaction((Document2) document);
								}
								continue;
							}
							// Invoices go through the same header stripping, single-document check
							// and exclusive date checks as receipts.
							if (ReceiptUtils.getFileExtension(file)
									.equalsIgnoreCase("inv")) {
								str1 = str1.substring(str1.indexOf("\n"))
										.trim();
								arrayList1 = Invoice.parse(str1);
								if (arrayList1.size() == 1) {
									Invoice document = (Invoice) arrayList1.get(0);
									if (this.startDate.getTime() > ReceiptUtils.NO_DATE && this.endDate
											.getTime() > ReceiptUtils.NO_DATE) {
										if (document.date.after(this.startDate) && document.date
												.before(this.endDate))
											tallyTransaction((Document2) document);
										continue;
									}
									if (this.startDate.getTime() > ReceiptUtils.NO_DATE) {
										if (document.date.after(this.startDate))
											tallyTransaction((Document2) document);
										continue;
									}
									if (this.endDate.getTime() > ReceiptUtils.NO_DATE) {
										if (document.date.before(this.endDate))
											tallyTransaction((Document2) document);
										continue;
									}
									tallyTransaction((Document2) document);
								}
							}
						}
					}
				}
			} catch (IOException iOException) {
				iOException.printStackTrace();
			}
		}
	}

	/**
	 * Synchronized because several scan threads call it at once and the counters and totals are
	 * plain fields; this also serializes the per-day and per-item updates. Types other than rec
	 * and inv are ignored.
	 */
	private synchronized void tallyTransaction(Document2 document) {
		if (document.type.equalsIgnoreCase("rec")) {
			this.receiptCount++;
			this.receiptTotal += ((Receipt) document).getTotal();
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(document.date.getTime());
			// Normalizes the document time to 13:00:00.000 of its local day to match the
			// constructor's seeded keys; a receipt at 08:15 and one at 19:40 on the same day share
			// one key.
			calendar.set(11, 13);
			calendar.set(12, 0);
			calendar.set(13, 0);
			calendar.set(14, 0);
			Timestamp timestamp = new Timestamp(calendar.getTimeInMillis());
			double[] arrayOfDouble = { 0.0D, 0.0D };
			// A day that was not seeded, as with TODAY or YESTERDAY, gets a new zero pair here.
			if (this.receiptsByDay.containsKey(timestamp))
				arrayOfDouble = (double[]) this.receiptsByDay.get(timestamp);
			// Slot 0 counts documents and slot 1 sums their totals.
			arrayOfDouble[0] = arrayOfDouble[0] + 1.0D;
			arrayOfDouble[1] = arrayOfDouble[1] + ((Receipt) document).getTotal();
			this.receiptsByDay.put(timestamp, arrayOfDouble);
			accumulateItems(document.items, "rec");
		} else if (document.type.equalsIgnoreCase("inv")) {
			this.invoiceCount++;
			this.invoiceTotal += ((Invoice) document).getTotal();
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(document.date.getTime());
			calendar.set(11, 13);
			calendar.set(12, 0);
			calendar.set(13, 0);
			calendar.set(14, 0);
			Timestamp timestamp = new Timestamp(calendar.getTimeInMillis());
			double[] arrayOfDouble = { 0.0D, 0.0D };
			if (this.invoicesByDay.containsKey(timestamp))
				arrayOfDouble = (double[]) this.invoicesByDay.get(timestamp);
			arrayOfDouble[0] = arrayOfDouble[0] + 1.0D;
			arrayOfDouble[1] = arrayOfDouble[1] + ((Invoice) document).getTotal();
			this.invoicesByDay.put(timestamp, arrayOfDouble);
			accumulateItems(document.items, "inv");
		}
	}

	/**
	 * Adds each non-excluded line item's quantity and amount to the item totals for the given
	 * type, matching trimmed names without regard to case. The first spelling seen becomes the
	 * key, so "Tea" followed by "tea " both add to "Tea". Within this class it is called only from
	 * tallyTransaction, under that method's lock.
	 */
	private void accumulateItems(ArrayList items, String type) {
		// each document type keeps its own per-item totals
		ConcurrentHashMap itemTotals = type.equalsIgnoreCase("rec") ? this.receiptItems : this.invoiceItems;
		for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
			LineItem lineItem = (LineItem) iterator.next();
			if (lineItem.isExcluded())
				continue;
			byte b = 1;
			// A linear scan of the keys is needed because a map lookup would be case-sensitive.
			for (Iterator<String> iterator1 = itemTotals.keySet().iterator(); iterator1.hasNext(); ) {
				String str = iterator1.next();
				if (str.equalsIgnoreCase(lineItem.getName().trim())) {
					double[] arrayOfDouble = (double[]) itemTotals.get(str);
					// The array is updated in place; the put that follows stores the same array
					// under the same key.
					arrayOfDouble[0] = arrayOfDouble[0] + lineItem.getQuantity();
					arrayOfDouble[1] = arrayOfDouble[1] + lineItem.getAmount();
					if (type.equalsIgnoreCase("inv")) {
						this.invoiceItems.put(str, arrayOfDouble);
					} else if (type.equalsIgnoreCase("rec")) {
						this.receiptItems.put(str, arrayOfDouble);
					}
					b = 0;
					break;
				}
			}
			// No existing key matched, so the item starts a new entry holding its own quantity and
			// amount.
			if (b != 0) {
				double[] arrayOfDouble = {
						lineItem.getQuantity(),
						lineItem.getAmount()
				};
				if (type.equalsIgnoreCase("inv")) {
					this.invoiceItems.put(lineItem.getName().trim(), arrayOfDouble);
				} else if (type.equalsIgnoreCase("rec")) {
					this.receiptItems.put(lineItem.getName().trim(), arrayOfDouble);
				}
			}
		}
	}

	/**
	 * Builds a 160x160 card with the title on a header-coloured strip above a larger bold value.
	 * The card is wrapped in a centred FlowLayout panel so that the grid cell holding it does not
	 * stretch it.
	 */
	private JPanel createCard(String title, String value) {
		Font font1 = new Font(this.settings.getFontName(), 0, ReceiptUtils.scaleSize(16));
		JPanel jPanel1 = new JPanel(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// fill 1 is BOTH, so each label fills its whole row.
		gridBagConstraints.fill = 1;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.gridy = 0;
		JLabel jLabel1 = new JLabel(title, 2);
		jLabel1.setOpaque(true);
		jLabel1.setBackground(AppUtil.HEADER_COLOR);
		jLabel1.setFont(font1);
		jLabel1.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		jPanel1.add(jLabel1, gridBagConstraints);
		gridBagConstraints.gridy = 1;
		Font font2 = new Font((new Messages()).getFontName(), 1, ReceiptUtils.scaleSize(20));
		JLabel jLabel2 = new JLabel(value, 0);
		jLabel2.setOpaque(true);
		jLabel2.setPreferredSize(jLabel2.getPreferredSize());
		jLabel2.setBackground(AppUtil.VALUE_COLOR);
		jLabel2.setFont(font2);
		// A weight of 4 against the title's 1 gives the value row four fifths of any extra height.
		gridBagConstraints.weighty = 4.0D;
		jPanel1.add(jLabel2, gridBagConstraints);
		jPanel1.setPreferredSize(new Dimension(160, 160));
		JPanel jPanel2 = new JPanel(new FlowLayout(1));
		jPanel2.add(jPanel1);
		return jPanel2;
	}

	/**
	 * Blocks until load() has finished, then builds a vertical panel holding a title, a row with a
	 * count card and an amount card for the given type, the item table and, for multi-day ranges,
	 * a chart. Types other than rec and inv get zero in both cards and a table with no model set.
	 */
	public final JPanel buildPanel(String type) {
		synchronized (this.lock) {
			// Looping on loaded ensures the method proceeds only after load() has set it; an
			// interrupt is swallowed and the wait resumes.
			while (!this.loaded) {
				try {
					this.lock.wait();
				} catch (InterruptedException interruptedException) {
				}
			}
		}
		Font font1 = new Font((new Messages()).getFontName(), 1, ReceiptUtils.scaleSize(20));
		JPanel jPanel1 = new JPanel();
		jPanel1.setLayout(new BoxLayout(jPanel1, 3));//BoxLayout.PAGE_AXIS
		JLabel jLabel = new JLabel(DocumentSequence.forType(type).getTitle());
		jLabel.setFont(font1);
		JPanel jPanel2 = new JPanel(new FlowLayout(3));
		jPanel2.add(jLabel);
		jPanel1.add(jPanel2);
		// jPanel2 is reassigned to this card row, so the later add of jPanel2 adds the grid and
		// not the title row.
		JPanel jPanel4 = jPanel2 = new JPanel(new GridLayout(1, 2));
		long l = 0L;
		switch (type) {
			case "rec":
				l = this.receiptCount;
				break;
			case "inv":
				l = this.invoiceCount;
				break;
		}
		String str =this.settings.getString("dashboard.totalNumber");
		JPanel jPanel3 = createCard(str, ReceiptUtils
				.formatNumber(l, "", true));
		jPanel4.add(jPanel3);
		double d = 0.0D;
		switch (type) {
			case "rec":
				d = this.receiptTotal;
				break;
			case "inv":
				d = this.invoiceTotal;
				break;
		}
		str = this.settings.getString("dashboard.totalAmount");
		jPanel3 = createCard(str, ReceiptUtils.formatAmount(d, true));
		jPanel4.add(jPanel3);
		jPanel1.add(jPanel2);
		JTable jTable = new JTable();
		// Each call builds a new model; null means an unsupported type.
		if (buildTableModel(type) != null)
			jTable.setModel(buildTableModel(type));
		jTable.setBounds(30, 40, 200, 300);
		jTable.setShowGrid(true);
		jTable.setGridColor(AppUtil.GRID_COLOR);
		jTable.setAutoCreateRowSorter(true);
		jTable.getTableHeader().setDefaultRenderer(new SortHeaderRenderer(jTable));
		jTable.getTableHeader().setReorderingAllowed(false);
		// The quantity and amount columns, at indexes 1 and 2, both use the currency renderer,
		// right-aligned (alignment 4 is RIGHT).
		if (buildTableModel(type) != null) {
			byte b1 = 4;
			CurrencyCellRenderer currencyCellRenderer = new CurrencyCellRenderer(this);
			currencyCellRenderer.setHorizontalAlignment(b1);
			jTable.getColumnModel().getColumn(1).setCellRenderer(currencyCellRenderer);
			jTable.getColumnModel().getColumn(2).setCellRenderer(currencyCellRenderer);
		}
		JScrollPane jScrollPane = new JScrollPane(jTable);
		jScrollPane.setBorder(BorderFactory.createEmptyBorder(50, 50, 50, 50));
		jPanel1.add(jScrollPane);
		if (this.range.equalsIgnoreCase("LAST_30_DAYS") || this.range
				.equalsIgnoreCase("LAST_14_DAYS") || this.range
				.equalsIgnoreCase("LAST_7_DAYS") || this.range
				.equalsIgnoreCase("THIS_MONTH")) {
			Color color1 = Color.red;
			Color color2 = Color.blue;
			TimeSeries timeSeries1 = new TimeSeries(this.settings.getString("dashboard.number"));
			TimeSeries timeSeries2 = new TimeSeries(this.settings.getString("dashboard.amount"));
			boolean bool = true;
			// Copying into a fresh sorted map gives a snapshot that is walked in ascending day
			// order.
			ConcurrentSkipListMap concurrentSkipListMap = new ConcurrentSkipListMap();
			if (type.equalsIgnoreCase("inv")) {
				concurrentSkipListMap.putAll(this.invoicesByDay);
			} else if (type.equalsIgnoreCase("rec")) {
				concurrentSkipListMap.putAll(this.receiptsByDay);
			}
			for (Iterator<Timestamp> iterator = concurrentSkipListMap.keySet().iterator(); iterator
					.hasNext(); ) {
				Timestamp timestamp = iterator.next();
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(timestamp.getTime());
				double[] arrayOfDouble = (double[]) concurrentSkipListMap
						.get(timestamp);
				timeSeries1.add(new Day(new Date(timestamp.getTime())), (int)arrayOfDouble[0]);
				// bool stays true only when every day has zero documents.
				if (arrayOfDouble[0] > 0.0D)
					bool = false;
				timeSeries2.add(new Day(new Date(timestamp.getTime())), arrayOfDouble[1]);
			}
			TimeSeriesCollection timeSeriesCollection1 = new TimeSeriesCollection();
			timeSeriesCollection1.addSeries(timeSeries1);
			TimeSeriesCollection timeSeriesCollection2 = new TimeSeriesCollection();
			timeSeriesCollection2.addSeries(timeSeries2);
			JFreeChart jFreeChart = ChartFactory.createTimeSeriesChart("",
					this.settings.getString("dashboard.date"), this.settings.getString("dashboard.number"),
					null, true, true, false);
			XYPlot xYPlot = jFreeChart.getXYPlot();
			NumberAxis numberAxis1 = new NumberAxis(this.settings.getString("dashboard.number"));
			numberAxis1.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			numberAxis1.setLowerMargin(0.0D);
			// With no data, the count and amount axes get fixed ranges of 0-10 and 0-100 so that
			// the empty chart still has a scale; otherwise auto-ranging is not forced to include
			// zero.
			if (bool) {
				numberAxis1.setRange(0.0D, 10.0D);
			} else {
				numberAxis1.setAutoRangeIncludesZero(false);
			}
			numberAxis1.setLabelPaint(color1);
			numberAxis1.setTickLabelPaint(color1);
			// Counts use axis 0, drawn in red with integer ticks; amounts use axis 1, drawn in
			// blue.
			xYPlot.setRangeAxis(0, numberAxis1);
			xYPlot.setDataset(0, timeSeriesCollection1);
			xYPlot.mapDatasetToRangeAxis(1, 1);
			NumberAxis numberAxis2 = new NumberAxis(this.settings.getString("dashboard.amount"));
			numberAxis2.setLowerMargin(0.0D);
			if (bool) {
				numberAxis2.setRange(0.0D, 100.0D);
			} else {
				numberAxis2.setAutoRangeIncludesZero(false);
			}
			numberAxis2.setLabelPaint(color2);
			numberAxis2.setTickLabelPaint(color2);
			xYPlot.setRangeAxis(1, numberAxis2);
			xYPlot.setDataset(1, timeSeriesCollection2);
			xYPlot.mapDatasetToRangeAxis(1, 1);
			XYItemRenderer xYItemRenderer = xYPlot.getRenderer();
			xYItemRenderer.setDefaultToolTipGenerator(new ColoredTooltipGenerator(this, color1));
			if (xYItemRenderer instanceof StandardXYItemRenderer) {
				StandardXYItemRenderer standardXYItemRenderer1 = (StandardXYItemRenderer)xYItemRenderer;
				standardXYItemRenderer1.setPlotImages(true);
				standardXYItemRenderer1.setBaseShapesFilled(true);
			}
			// The amount dataset gets its own renderer so that its series draws in blue with its
			// own tooltip generator.
			StandardXYItemRenderer standardXYItemRenderer = new StandardXYItemRenderer();
			standardXYItemRenderer.setSeriesPaint(0, color2);
			xYPlot.setRenderer(1, standardXYItemRenderer);
			xYItemRenderer = xYPlot.getRenderer(1);
			xYItemRenderer.setDefaultToolTipGenerator(new FormattedTooltipGenerator(this, color2));
			if (xYItemRenderer instanceof StandardXYItemRenderer) {
				StandardXYItemRenderer standardXYItemRenderer1 = (StandardXYItemRenderer)xYItemRenderer;
				standardXYItemRenderer1.setPlotImages(true);
				standardXYItemRenderer1.setBaseShapesFilled(true);
			}
			DateAxis dateAxis = (DateAxis)xYPlot
					.getDomainAxis();
			// Domain dates follow the application's date format from ReceiptUtils.
			dateAxis.setDateFormatOverride(ReceiptUtils.getDateFormat());
			ChartPanel chartPanel = new ChartPanel(jFreeChart);
			chartPanel.setBorder(new EmptyBorder(5, 10, 5, 10));
			chartPanel.setPreferredSize(new Dimension(500, 350));
			jPanel1.add(chartPanel);
		}
		return jPanel1;
	}

	/**
	 * Returns a non-editable three-column model (item, quantity, amount) with one row per
	 * accumulated item of the given type. Rows come in the map's unspecified iteration order, and
	 * the table's row sorter lets users reorder them. Any other type yields null.
	 */
	private DefaultTableModel buildTableModel(String type) {
		DefaultTableModel defaultTableModel = new NonEditableTableModel(this,
				new Object[] { this.settings.getString("dashboard.item"), this.settings.getString("dashboard.qty"), this.settings
				.getString("dashboard.amount")
		}, 0);
		switch (type) {
			case "inv":
				for (Iterator<Map.Entry<String, double[]>> iterator = this.invoiceItems.entrySet().iterator(); iterator.hasNext();) {
					Map.Entry<String, double[]> entry = iterator.next();
					String str = entry.getKey();
					double[] arrayOfDouble = (double[]) entry.getValue();
					defaultTableModel.addRow(new Object[] {
							str,
							Double.valueOf(arrayOfDouble[0]),
							Double.valueOf(arrayOfDouble[1])
					});
				}
				return defaultTableModel;
			case "rec":
				for (Iterator<Map.Entry<String, double[]>> iterator = this.receiptItems.entrySet().iterator(); iterator.hasNext();) {
					Map.Entry<String, double[]> entry = iterator.next();
					String str = entry.getKey();
					double[] arrayOfDouble = (double[]) entry.getValue();
					defaultTableModel.addRow(new Object[] {
							str,
							Double.valueOf(arrayOfDouble[0]),
							Double.valueOf(arrayOfDouble[1])
					});
				}
				return defaultTableModel;
		}
		return null;
	}
}
