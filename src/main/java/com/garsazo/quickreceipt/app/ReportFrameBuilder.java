/*
 * Builds and shows the report options window: run fills the dialog with controls loaded from
 * frame.reportSettings, attaches listeners that write edits back into those settings, then sizes,
 * places and shows the dialog. Every section is added to one WrapLayout panel as a label followed
 * by its control panel, so the order of add calls is the order on screen. Controls that listeners
 * read later are stored in frame fields, and listeners built with this builder reach them through
 * its frame field. frame.initialize() runs first and setVisible runs last.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import com.garsazo.quickreceipt.model.LookupValue;
import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.support.BalloonTipListener;
import com.garsazo.quickreceipt.support.CheckList;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.LayerLock;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.WrapLayout;

/**
 * Runnable whose only state is the dialog it fills, so the whole window build runs as one task.
 */
final class ReportFrameBuilder implements Runnable {

	/**
	 * Package-private because the listener classes read frame.reportSettings and the frame's
	 * controls through it.
	 */
	ReportOptionsDialog frame;

	ReportFrameBuilder(ReportOptionsDialog frame) {
		this.frame = frame;
	}

	@Override
	public final void run() {
		// Must run first: nameField and the three searchText fields are used below but never
		// created here, so they must already exist on frame.
		frame.initialize();

		WrapLayout layout = new WrapLayout();
		JPanel panel = new JPanel(layout);

		/* create banner */
		String messageKey = "textMesg.gpr";
		JComponent messagePanel = AppHelpers.createMessagePanel(messageKey, null);
		// Empty label stands in the label slot so the banner keeps the label-then-control pairing
		// the rest of the panel uses.
		JLabel topSpacer = new JLabel("");
		panel.add(topSpacer);
		panel.add(messagePanel);

		/* create report name field */
		JLabel nameLabel = new JLabel(frame.messages.getString("reportFrame.name"));
		JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// The saved name is loaded before the listener is attached, so loading does not write
		// back; after that each edit stores the trimmed text.
		frame.nameField.setText(frame.reportSettings.getName());
		ReportNameListener reportNameListener = new ReportNameListener(this);
		frame.nameField.getDocument().addDocumentListener(
				reportNameListener);
		namePanel.add(frame.nameField);
		panel.add(nameLabel);
		panel.add(namePanel);

		/* create drop down for selecting invoice or receipt */
		JLabel typeLabel = new JLabel(frame.messages.getString("reportFrame.documentType"));
		JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// Only types whose sequence has isShowDoc set are offered, in fixed order inv then rec, so
		// the list may hold zero, one or two entries.
		Vector items = new Vector();
		NumberSequence sequence = NumberSequence.forType("inv");
		if (sequence.isShowDoc()) {
			items.add(NumberSequence.forType("inv"));
		}
		sequence = NumberSequence.forType("rec");
		if (sequence.isShowDoc()) {
			items.add(NumberSequence.forType("rec"));
		}
		frame.documentTypeComboBox = new JComboBox(items);
		// Picks the entry whose getExt matches the saved report type, ignoring case; a saved "REC"
		// with both types shown selects index 1. With no match the combo keeps its default
		// selection.
		for (int ix = 0; ix < items.size(); ix++) {
			sequence = (NumberSequence) items.get(ix);
			if (sequence.getExt().equalsIgnoreCase(
					frame.reportSettings.getReportType())) {
				frame.documentTypeComboBox.setSelectedIndex(ix);
				break;
			}
		}
		InvoiceRecordTypeListener invoiceRecordTypeListener = new InvoiceRecordTypeListener(
				this);
		frame.documentTypeComboBox.addActionListener(invoiceRecordTypeListener);
		typePanel.add(frame.documentTypeComboBox);
		panel.add(typeLabel);
		panel.add(typePanel);

		/* create list of receipts */
		JLabel folderLabel = new JLabel(frame.messages.getString("reportFrame.folder"));
		// Starts empty so an SQLException leaves an empty receipt list instead of stopping the
		// build.
		ArrayList bills = new ArrayList();
		try {
			Connection connection = AppHelpers.openDatabase();
			// The connection is closed in finally whether or not loading works; an SQLException
			// from opening, loading or closing is swallowed below.
			try {
				bills = Receipt.loadMatching(connection, "OK");
				bills = Receipt.filterVisible(bills);
			} finally {
				connection.close();
			}
		} catch (SQLException e1) {
			/* ignore */
		}

		/* revive names in prefs */
		String[] names = new String[0];
		// Saved selections are one string joined with ":_:_:", so "Shop:_:_:Home" gives Shop and
		// Home. The length check matters: splitting an empty string yields one empty name, which
		// would select any receipt with an empty name.
		if (frame.reportSettings.getFolderName().length() > 0) {
			names = frame.reportSettings.getFolderName().split(":_:_:");
		}
		Vector selectedNames = new Vector(Arrays.asList(names));
		// Sized for the case where every receipt is selected; ct counts the real matches.
		int[] indices = new int[bills.size()];

		/* select those in prefs */
		int ct = 0;
		Receipt receipt;
		// Matching is by name, so receipts sharing a saved name are all selected and saved names
		// with no receipt are skipped.
		for (int ix = 0; ix < bills.size(); ix++) {
			receipt = (Receipt) bills.get(ix);
			if (selectedNames.contains(receipt.getName())) {
				indices[ct++] = ix;
			}
		}
		/* drop unused slots so that names no longer found select nothing */
		indices = Arrays.copyOf(indices, ct);

		/* build list and select selected */
		frame.receiptList = new CheckList();
		// Items must be set before the indices, which are positions in bills.
		frame.receiptList.setItems(new Vector(bills));
		frame.receiptList.setSelectedIndices(indices);
		ReceiptFileSelectionListener fileSelectionListener = new ReceiptFileSelectionListener(
				this);
		frame.receiptList.addMouseListener(fileSelectionListener);
		JPanel receiptPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JScrollPane receiptScrollPane = new JScrollPane(frame.receiptList);
		// Fixed 250x150 viewport; longer lists scroll.
		receiptScrollPane.setPreferredSize(new Dimension(250, 150));
		receiptPanel.add(receiptScrollPane);
		panel.add(folderLabel);
		panel.add(receiptPanel);

		/* create list of time periods */
		JLabel timeLabel = new JLabel(frame.messages.getString("reportFrame.timeRange"));
		frame.customRadio = new JRadioButton(frame.messages.getString("reportFrame.custom"));
		frame.currentRadio = new JRadioButton(frame.messages.getString("reportFrame.currentMonth"));
		frame.previousRadio = new JRadioButton(frame.messages.getString("reportFrame.previousMonth"));
		frame.todayRadio = new JRadioButton(frame.messages.getString("reportFrame.today"));
		frame.yesterdayRadio = new JRadioButton(frame.messages.getString("reportFrame.yesterday"));
		// The saved keyword picks the radio. Every keyword but CUSTOM recomputes start and end
		// from the current time, overwriting the saved dates; CUSTOM keeps them, and an unknown
		// keyword selects no radio and changes no dates.
		if (frame.reportSettings.getDateRange().equalsIgnoreCase("CUSTOM")) {
			frame.customRadio.setSelected(true);
		} else if (frame.reportSettings.getDateRange().equalsIgnoreCase(
				"CURRENT")) {
			// Start is the first of this month; end is that first day plus one month minus one
			// day. On 15 March this gives 1 March to 31 March. Both keep the current time of day.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			frame.reportSettings.setStartDate(new Timestamp(calendar
					.getTimeInMillis()));
			calendar = Calendar.getInstance();
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.add(Calendar.MONTH, 1);
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			frame.reportSettings.setEndDate(new Timestamp(calendar
					.getTimeInMillis()));
			frame.currentRadio.setSelected(true);
		} else if (frame.reportSettings.getDateRange().equalsIgnoreCase(
				"PREVIOUS")) {
			// On 15 March, start is 1 March moved back a month, 1 February, and end is 1 March
			// minus one day, 28 or 29 February. On 10 January the start rolls back to 1 December
			// of the year before.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.add(Calendar.MONTH, -1);
			frame.reportSettings.setStartDate(new Timestamp(calendar
					.getTimeInMillis()));
			calendar = Calendar.getInstance();
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			frame.reportSettings.setEndDate(new Timestamp(calendar
					.getTimeInMillis()));
			frame.previousRadio.setSelected(true);
		} else if (frame.reportSettings.getDateRange().equalsIgnoreCase(
				"TODAY")) {
			// Start and end are the same instant, the current moment.
			Calendar calendar = Calendar.getInstance();
			frame.reportSettings.setStartDate(new Timestamp(calendar
					.getTimeInMillis()));
			frame.reportSettings.setEndDate(new Timestamp(calendar
					.getTimeInMillis()));
			frame.todayRadio.setSelected(true);
		} else if (frame.reportSettings.getDateRange().equalsIgnoreCase(
				"YESTERDAY")) {
			// Both dates are now minus one day; Calendar carries across month and year, so on 1
			// March this lands on the last day of February.
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			frame.reportSettings.setStartDate(new Timestamp(calendar
					.getTimeInMillis()));
			frame.reportSettings.setEndDate(new Timestamp(calendar
					.getTimeInMillis()));
			frame.yesterdayRadio.setSelected(true);
		}
		frame.datePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.endDatePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// All five radios share frame.actionListener, and the ButtonGroup below keeps at most one
		// selected.
		frame.customRadio.addActionListener(frame.actionListener);
		frame.currentRadio.addActionListener(frame.actionListener);
		frame.previousRadio.addActionListener(frame.actionListener);
		frame.todayRadio.addActionListener(frame.actionListener);
		frame.yesterdayRadio.addActionListener(frame.actionListener);
		ButtonGroup rangeGroup = new ButtonGroup();
		rangeGroup.add(frame.customRadio);
		rangeGroup.add(frame.currentRadio);
		rangeGroup.add(frame.previousRadio);
		rangeGroup.add(frame.todayRadio);
		rangeGroup.add(frame.yesterdayRadio);
		JPanel rangePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		rangePanel.add(frame.customRadio);
		rangePanel.add(frame.currentRadio);
		rangePanel.add(frame.previousRadio);
		rangePanel.add(frame.todayRadio);
		rangePanel.add(frame.yesterdayRadio);
		JLabel rangeSpacer = new JLabel("");
		panel.add(timeLabel);
		panel.add(rangePanel);
		panel.add(rangeSpacer);

		// Month field is 3 columns, or 8 when MainFrame.dateFormatCode is F, to make room for that
		// month form.
		int monthFieldWidth = 3;
		if (MainFrame.dateFormatCode.equalsIgnoreCase("F")) {
			monthFieldWidth = 8;
		}
		frame.startYearField = new JTextField(5);
		frame.startMonthField = new JTextField(monthFieldWidth);
		frame.startDayField = new JTextField(3);
		frame.startYearField.setHorizontalAlignment(JTextField.CENTER);
		frame.startMonthField.setHorizontalAlignment(JTextField.CENTER);
		frame.startDayField.setHorizontalAlignment(JTextField.CENTER);
		Calendar calendar;
		// A start date earlier than ReceiptUtils.minValidTimestamp is shown as three blank fields.
		if (frame.reportSettings.getStartDate().getTime() < ReceiptUtils.minValidTimestamp) {
			frame.startYearField.setText("");
			frame.startMonthField.setText("");
			frame.startDayField.setText("");
		} else {
			calendar = Calendar.getInstance();
			calendar.setTimeInMillis(frame.reportSettings.getStartDate()
					.getTime());
			// Calendar.MONTH is zero-based and goes through getMonthLabel; the day goes through
			// padTwoDigits.
			frame.startYearField.setText(calendar.get(Calendar.YEAR) + "");
			frame.startMonthField.setText(ReceiptUtils
					.getMonthLabel((calendar.get(Calendar.MONTH))));
			frame.startDayField.setText(ReceiptUtils.padTwoDigits(calendar
					.get(Calendar.DAY_OF_MONTH)));
		}
		// Read-only, so users change the start date only through the calendar button.
		frame.startYearField.setEditable(false);
		frame.startMonthField.setEditable(false);
		frame.startDayField.setEditable(false);
		// Reads the first five characters of MainFrame.dateFormat, so the format must be at least
		// five long or charAt throws. M, F and C place the month field, D the day, Y the year; any
		// other character becomes a literal label, so "D.M.Y" gives day, ".", month, ".", year.
		for (int ix = 0; ix < 5; ix++) {
			char c = MainFrame.dateFormat.charAt(ix);
			switch (c) {
			case 'M':
			case 'F':
			case 'C':
				frame.datePanel.add(frame.startMonthField);
				break;
			case 'D':
				frame.datePanel.add(frame.startDayField);
				break;
			case 'Y':
				frame.datePanel.add(frame.startYearField);
				break;
			default:
				frame.datePanel.add(new JLabel(""
						+ MainFrame.dateFormat.charAt(ix)));
				break;
			}
		}
		// Built once from the same format and reused on the end-date row, with the letters Y, C, F
		// and D expanded into longer placeholders.
		String formatHint = MainFrame.dateFormat;
		formatHint = ReceiptUtils.replaceFirst(formatHint, "Y", "YYYY");
		formatHint = ReceiptUtils.replaceFirst(formatHint, "C", "MMM");
		formatHint = ReceiptUtils.replaceFirst(formatHint, "F", "MMMMM");
		formatHint = ReceiptUtils.replaceFirst(formatHint, "D", "DD");
		frame.datePanel.add(new JLabel("(" + formatHint + ")"));

		JButton startDateButton;
		// Icon-only button with no margin; setRequestFocusEnabled(false) keeps a mouse click from
		// taking focus away from the fields.
		ImageIcon startCalendarIcon = ImageLoader.loadIcon("images/calendar24.png");
		startDateButton = new JButton(startCalendarIcon);
		startDateButton.setToolTipText(frame.messages.getString("tip2.pickDate"));
		StartDateChooserListener startDateChooserListener = new StartDateChooserListener(
				this);
		startDateButton.addActionListener(startDateChooserListener);
		startDateButton.setSize(20, 20);
		startDateButton.setMargin(new Insets(0, 0, 0, 0));
		startDateButton.setRequestFocusEnabled(false);
		frame.datePanel.add(startDateButton);
		panel.add(frame.datePanel);

		JLabel endDateSpacer = new JLabel("");
		panel.add(endDateSpacer);

		// Mirrors the start-date row field for field, with the same blank rule and layout loop; a
		// change to one row belongs in both.
		frame.endYearField = new JTextField(5);
		frame.endMonthField = new JTextField(monthFieldWidth);
		frame.endDayField = new JTextField(3);
		frame.endYearField.setHorizontalAlignment(JTextField.CENTER);
		frame.endMonthField.setHorizontalAlignment(JTextField.CENTER);
		frame.endDayField.setHorizontalAlignment(JTextField.CENTER);
		if (frame.reportSettings.getEndDate().getTime() < ReceiptUtils.minValidTimestamp) {
			frame.endYearField.setText("");
			frame.endMonthField.setText("");
			frame.endDayField.setText("");
		} else {
			calendar = Calendar.getInstance();
			calendar.setTimeInMillis(frame.reportSettings.getEndDate()
					.getTime());
			frame.endYearField.setText(calendar.get(Calendar.YEAR) + "");
			frame.endMonthField.setText(ReceiptUtils
					.getMonthLabel((calendar.get(Calendar.MONTH))));
			frame.endDayField.setText(ReceiptUtils.padTwoDigits(calendar
					.get(Calendar.DAY_OF_MONTH)));
		}
		frame.endYearField.setEditable(false);
		frame.endMonthField.setEditable(false);
		frame.endDayField.setEditable(false);
		for (int ix = 0; ix < 5; ix++) {
			char c = MainFrame.dateFormat.charAt(ix);
			switch (c) {
			case 'M':
			case 'F':
			case 'C':
				frame.endDatePanel.add(frame.endMonthField);
				break;
			case 'D':
				frame.endDatePanel.add(frame.endDayField);
				break;
			case 'Y':
				frame.endDatePanel.add(frame.endYearField);
				break;
			default:
				frame.endDatePanel.add(new JLabel(""
						+ MainFrame.dateFormat.charAt(ix)));
				break;
			}
		}
		frame.endDatePanel.add(new JLabel("(" + formatHint + ")"));

		ImageIcon endCalendarIcon = ImageLoader.loadIcon("images/calendar24.png");
		JButton endDateButton;
		endDateButton = new JButton(endCalendarIcon);
		endDateButton.setToolTipText(frame.messages.getString("tip2.pickDate"));
		EndDateChooserListener endDateChooserListener = new EndDateChooserListener(
				this);
		endDateButton.addActionListener(endDateChooserListener);
		endDateButton.setSize(20, 20);
		endDateButton.setMargin(new Insets(0, 0, 0, 0));
		endDateButton.setRequestFocusEnabled(false);
		frame.endDatePanel.add(endDateButton);
		panel.add(frame.endDatePanel);

		/* create search options */
		ArrayList<String> searchOptions = new ArrayList<String>();
		searchOptions.add("");
		searchOptions.add(frame.messages.getString("searchFrame.customer"));
		searchOptions.add(frame.messages.getString("searchFrame.item"));
		searchOptions.add(frame.messages.getString("searchFrame.notes"));
		searchOptions.add(frame.messages.getString("searchFrame.comment"));
		// This same Vector feeds all three search combos.
		items = new Vector(searchOptions);
		JPanel search1Panel = new JPanel(new FlowLayout(FlowLayout.LEADING));

		/* add first search field */
		frame.searchText1Field.getDocument().addDocumentListener(
				new SearchFieldListener(this));
		// The listener is attached first, so loading the saved text already fires it.
		frame.searchText1Field.setText(frame.reportSettings.getTxtBox1());

		/* create selection drop down */
		frame.searchMode1Combo = new JComboBox(items);
		// Attached before the saved index is restored, so restoring any index other than the
		// current one fires the listener.
		frame.searchMode1Combo.addItemListener(new CategoryComboListener(this));
		frame.searchMode1Combo.setSelectedIndex(frame.reportSettings.getBox1());
		search1Panel.add(frame.searchMode1Combo);

		/* search string */
		JLabel containsLabel1 = new JLabel(
				frame.messages.getString("searchFrame.contains"));
		search1Panel.add(containsLabel1);
		search1Panel.add(frame.searchText1Field);

		/* create verbage */
		JLabel searchLabel = new JLabel(
				frame.messages.getString("searchFrame.search"));
		// Clickable "[?]" marker that shows the report tips through BalloonTipListener.
		JLabel tipsLabel = new JLabel("[?]");
		tipsLabel.addMouseListener(new BalloonTipListener(tipsLabel,
				frame.messages.getString("searchFrame.reportTips")));
		tipsLabel.setForeground(AppHelpers.blueColor);
		JPanel searchLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		searchLabelPanel.add(searchLabel);
		searchLabelPanel.add(tipsLabel);
		panel.add(searchLabelPanel);
		panel.add(search1Panel);

		JPanel search2Panel = new JPanel(new FlowLayout(FlowLayout.LEADING));

		/* add second search field */
		frame.searchText2Field.getDocument().addDocumentListener(
				new SearchBoxListener(this));
		// As in row one, loading the saved text fires the listener attached just above.
		frame.searchText2Field.setText(frame.reportSettings.getTxtBox2());

		/* create selection drop down */
		frame.searchMode2Combo = new JComboBox(items);
		frame.searchMode2Combo.addItemListener(new SortComboListener(this));
		frame.searchMode2Combo.setSelectedIndex(frame.reportSettings.getBox2());
		search2Panel.add(frame.searchMode2Combo);

		/* search string */
		JLabel containsLabel2 = new JLabel(
				frame.messages.getString("searchFrame.contains"));
		search2Panel.add(containsLabel2);
		search2Panel.add(frame.searchText2Field);

		JLabel search2Spacer = new JLabel("");
		panel.add(search2Spacer);
		panel.add(search2Panel);

		JPanel search3Panel = new JPanel(new FlowLayout(FlowLayout.LEADING));

		/* add notes field */
		frame.searchText3Field.getDocument().addDocumentListener(
				new SearchTextListener(this));
		// Because SearchTextListener is already attached, loading the saved text writes it back
		// trimmed into TxtBox3.
		frame.searchText3Field.setText(frame.reportSettings.getTxtBox3());

		/* create selection drop down */
		frame.searchMode3Combo = new JComboBox(items);
		// Restoring Box3 after attaching SearchOptionListener makes a nonzero saved index fire it,
		// which writes the same index back.
		frame.searchMode3Combo.addItemListener(new SearchOptionListener(this));
		frame.searchMode3Combo
				.setSelectedIndex(frame.reportSettings.getBox3());
		search3Panel.add(frame.searchMode3Combo);

		/* search string */
		JLabel containsLabel3 = new JLabel(
				frame.messages.getString("searchFrame.contains"));
		search3Panel.add(containsLabel3);
		search3Panel.add(frame.searchText3Field);

		JLabel search3Spacer = new JLabel("");
		panel.add(search3Spacer);
		panel.add(search3Panel);

		/* create drop down for status */
		JLabel statusLabel = new JLabel(frame.messages.getString("statusFrame.status"));
		JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		Vector statusOptions = new Vector();
		// Two fixed entries come before the real statuses: -99 for all statuses and -1 for blank.
		// If the saved id matches none, the first entry, all statuses, stays selected.
		statusOptions.add(new LookupValue(-99L, frame.messages.getString("ccFrame.allStatus")));
		statusOptions.add(new LookupValue(-1L, ""));
		statusOptions.addAll(MainFrame.statuses);
		JComboBox statusBox = new JComboBox(statusOptions);
		for (int ix = 0; ix < statusOptions.size(); ix++) {
			LookupValue statusValue = (LookupValue) statusOptions.get(ix);
			if (statusValue.getId() == frame.reportSettings.getStatusId()) {
				statusBox.setSelectedIndex(ix);
				break;
			}
		}
		// Attached after the selection is restored, so loading does not fire it.
		statusBox.addItemListener(new ProductComboListener(this, statusBox));
		statusPanel.add(statusBox);
		panel.add(statusLabel);
		panel.add(statusPanel);

		/* create list of groupings */
		JLabel groupByLabel = new JLabel(frame.messages.getString("reportFrame.groupBy"));
		// A new Vector instead of clearing the old one, which still backs the three search combos.
		items = new Vector();
		items.add(frame.messages.getString("reportFrame.groupByDaily"));
		items.add(frame.messages.getString("reportFrame.groupByWeekly"));
		items.add(frame.messages.getString("reportFrame.groupByMonthly"));
		items.add(frame.messages.getString("reportFrame.groupByYearly"));
		JComboBox groupByCombo = new JComboBox(items);
		// Exact, case-sensitive match, unlike the date-range check; an unknown value leaves index
		// 0, daily.
		if (frame.reportSettings.getGroupBy().equals("DAILY")) {
			groupByCombo.setSelectedIndex(0);
		} else if (frame.reportSettings.getGroupBy().equals("WEEKLY")) {
			groupByCombo.setSelectedIndex(1);
		} else if (frame.reportSettings.getGroupBy().equals("MONTHLY")) {
			groupByCombo.setSelectedIndex(2);
		} else if (frame.reportSettings.getGroupBy().equals("YEARLY")) {
			groupByCombo.setSelectedIndex(3);
		}
		groupByCombo.addItemListener(new PeriodComboListener(this, groupByCombo));
		JPanel groupByPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		groupByPanel.add(groupByCombo);
		panel.add(groupByLabel);
		panel.add(groupByPanel);

		/* create list of columns */
		JLabel columnLabel = new JLabel(frame.messages.getString("reportFrame.show"));
		// Each box starts with its itemColumnLabels text and listener; the branch below may
		// relabel it.
		frame.totalQtyBox = new JCheckBox((String) frame.itemColumnLabels
				.get("lifTotalQty"));
		frame.totalQtyBox.addItemListener(new TotalQtyCheckListener(this));
		frame.discountBox = new JCheckBox((String) frame.itemColumnLabels
				.get("lifDiscount"));
		frame.discountBox.addItemListener(new DiscountCheckListener(this));
		frame.serviceBox = new JCheckBox((String) frame.itemColumnLabels
				.get("lifService"));
		frame.serviceBox.addItemListener(new ServiceCheckListener(this));
		frame.tax1Box = new JCheckBox((String) frame.itemColumnLabels
				.get("lifTax1"));
		frame.tax1Box.addItemListener(new Tax1CheckListener(this));
		frame.tax2Box = new JCheckBox((String) frame.itemColumnLabels
				.get("lifTax2"));
		frame.tax2Box.addItemListener(new Tax2CheckListener(this));
		frame.brandBox = new JCheckBox((String) frame.itemColumnLabels
				.get("lifBrand"));
		frame.brandBox.addItemListener(new BrandCheckListener(this));
		frame.descriptionBox = new JCheckBox((String) frame.itemColumnLabels
				.get("lifDescription"));
		frame.descriptionBox.addItemListener(new DescriptionCheckListener(this));
		frame.specBox = new JCheckBox((String) frame.itemColumnLabels
				.get("lifSpec"));
		frame.specBox.addItemListener(new SpecCheckListener(this));
		frame.qtyBox = new JCheckBox((String) frame.itemColumnLabels
				.get("lifQty"));
		frame.qtyBox.addItemListener(new QtyCheckListener(this));
		frame.lineTotalBox = new JCheckBox((String) frame.itemColumnLabels
				.get("lifLineTotal"));
		frame.lineTotalBox.addItemListener(new LineTotalCheckListener(this));
		// Report type "inv" switches to invColumnLabels and "rec" sets the item labels again; any
		// other type keeps the item labels.
		if (frame.reportSettings.getReportType().equalsIgnoreCase("inv")) {
			frame.totalQtyBox.setText((String) frame.invColumnLabels
					.get("lifTotalQty"));
			frame.discountBox.setText((String) frame.invColumnLabels
					.get("lifDiscount"));
			frame.serviceBox.setText((String) frame.invColumnLabels
					.get("lifService"));
			frame.tax1Box.setText((String) frame.invColumnLabels
					.get("lifTax1"));
			frame.tax2Box.setText((String) frame.invColumnLabels
					.get("lifTax2"));
			frame.brandBox.setText((String) frame.invColumnLabels
					.get("lifBrand"));
			frame.descriptionBox.setText((String) frame.invColumnLabels
					.get("lifDescription"));
			frame.specBox.setText((String) frame.invColumnLabels
					.get("lifSpec"));
			frame.qtyBox.setText((String) frame.invColumnLabels
					.get("lifQty"));
			frame.lineTotalBox.setText((String) frame.invColumnLabels
					.get("lifLineTotal"));
		} else if (frame.reportSettings.getReportType().equalsIgnoreCase("rec")) {
			frame.totalQtyBox.setText((String) frame.itemColumnLabels
					.get("lifTotalQty"));
			frame.discountBox.setText((String) frame.itemColumnLabels
					.get("lifDiscount"));
			frame.serviceBox.setText((String) frame.itemColumnLabels
					.get("lifService"));
			frame.tax1Box.setText((String) frame.itemColumnLabels
					.get("lifTax1"));
			frame.tax2Box.setText((String) frame.itemColumnLabels
					.get("lifTax2"));
			frame.brandBox.setText((String) frame.itemColumnLabels
					.get("lifBrand"));
			frame.descriptionBox.setText((String) frame.itemColumnLabels
					.get("lifDescription"));
			frame.specBox.setText((String) frame.itemColumnLabels
					.get("lifSpec"));
			frame.qtyBox.setText((String) frame.itemColumnLabels
					.get("lifQty"));
			frame.lineTotalBox.setText((String) frame.itemColumnLabels
					.get("lifLineTotal"));
		}
		// Listeners are already attached, so each box restored to checked fires its listener once;
		// boxes left unchecked fire nothing.
		if (frame.reportSettings.isShowQty()) {
			frame.totalQtyBox.setSelected(true);
		}
		if (frame.reportSettings.isShowDiscount()) {
			frame.discountBox.setSelected(true);
		}
		if (frame.reportSettings.isShowService()) {
			frame.serviceBox.setSelected(true);
		}
		if (frame.reportSettings.isShowTax1()) {
			frame.tax1Box.setSelected(true);
		}
		if (frame.reportSettings.isShowTax2()) {
			frame.tax2Box.setSelected(true);
		}
		if (frame.reportSettings.isShowBrand()) {
			frame.brandBox.setSelected(true);
		}
		if (frame.reportSettings.isShowDescription()) {
			frame.descriptionBox.setSelected(true);
		}
		if (frame.reportSettings.isShowSpec()) {
			frame.specBox.setSelected(true);
		}
		if (frame.reportSettings.isShowItemQty()) {
			frame.qtyBox.setSelected(true);
		}
		if (frame.reportSettings.isShowItemTotal()) {
			frame.lineTotalBox.setSelected(true);
		}
		JPanel columnsPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		columnsPanel.add(frame.totalQtyBox);
		columnsPanel.add(frame.discountBox);
		columnsPanel.add(frame.serviceBox);
		columnsPanel.add(frame.tax1Box);
		columnsPanel.add(frame.tax2Box);
		// Divider between the first five boxes and the last five.
		columnsPanel.add(new JLabel(" | "));
		columnsPanel.add(frame.brandBox);
		columnsPanel.add(frame.descriptionBox);
		columnsPanel.add(frame.specBox);
		columnsPanel.add(frame.qtyBox);
		columnsPanel.add(frame.lineTotalBox);
		panel.add(columnLabel);
		panel.add(columnsPanel);

		/* create last generated label */
		JLabel lastGeneratedLabel = new JLabel(frame.messages.getString("reportFrame.lastGenerated"));
		JPanel lastGeneratedPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.statusLabel = new JLabel();
		// Shows "--" when getGenerated() is 0 or the stored date is before minValidTimestamp;
		// otherwise the date in the app's date format followed by h:m:s.
		if (frame.reportSettings.getGenerated() == 0) {
			frame.statusLabel.setText("--");
		} else if (frame.reportSettings.getDate().getTime() < ReceiptUtils.minValidTimestamp) {
			frame.statusLabel.setText("--");
		} else {
			String format = MainFrame.dateFormat + " " + "h:m:s";
			String result2 = ReceiptUtils.formatTimestamp(
					frame.reportSettings.getDate(), format);
			frame.statusLabel.setText(result2);
		}
		lastGeneratedPanel.add(frame.statusLabel);
		panel.add(lastGeneratedLabel);
		panel.add(lastGeneratedPanel);

		/* create menu bar and action listener */
		ReportActionListener commandListener = new ReportActionListener(frame,
				frame.messages, frame.reportSettings.getFormat());
		frame.setJMenuBar(new MenuBarBuilder().buildMenuBar(frame.messages, commandListener));

		// check for lock
		DocumentToolBar3 toolBarBuilder = new DocumentToolBar3(LayerLock.isLocked());
		toolBarBuilder.setDocumentType(frame.reportSettings.getFormat());

		// add toolbar and panel
		Container contentPane = frame.getContentPane();
		contentPane.add(toolBarBuilder.build(frame.messages, commandListener), "North");
		// The form panel goes through LayerLock.wrap and then CustomerDao.wrapComponent before
		// filling the center.
		contentPane
				.add(CustomerDao.wrapComponent(LayerLock.wrap(panel)),
						"Center");

		// make frame visible
		frame.pack();
		frame.nameField.requestFocusInWindow();
		int ww = frame.getWidth();
		int wh = frame.getHeight();
		if (ww > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
			ww = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
		}
		if (wh > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
			wh = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
		}
		frame.setBounds(0, 0, ww, wh);
		frame.setResizable(true);
		// Position is computed from screen and owner size, but setLocationRelativeTo runs after it
		// and sets the final position.
		frame.setLocation(
				frame.owner.getToolkit().getScreenSize().width / 2
						- frame.owner.getWidth() / 2,
				frame.owner.getToolkit().getScreenSize().height / 2
						- frame.owner.getHeight() / 2);
		frame.setLocationRelativeTo(frame.owner);
		// Shown only after content, size and position are final.
		frame.setVisible(true);
	}
}
