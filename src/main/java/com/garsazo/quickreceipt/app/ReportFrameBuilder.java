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
 * Builds the whole report options dialog from its stored report settings. Most controls get
 * listeners that write edits back into those settings. It then sizes, places and shows the dialog.
 */
final class ReportFrameBuilder implements Runnable {

	ReportOptionsDialog frame;

	ReportFrameBuilder(ReportOptionsDialog frm) {
		this.frame = frm;
	}

	@Override
	public final void run() {
		frame.initialize();

		WrapLayout invName = new WrapLayout();
		JPanel panel = new JPanel(invName);

		/* create banner */
		String file = "textMesg.gpr";
		JComponent but4 = AppHelpers.createMessagePanel(file, null);
		JLabel flL10 = new JLabel("");
		panel.add(flL10);
		panel.add(but4);

		/* create report name field */
		JLabel flabel = new JLabel(frame.messages.getString2("reportFrame.name"));
		JPanel cusPan = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.nameField.setText(frame.reportSettings.getName2());
		ReportNameListener reportNameListener = new ReportNameListener(this);
		frame.nameField.getDocument().addDocumentListener(
				reportNameListener);
		cusPan.add(frame.nameField);
		panel.add(flabel);
		panel.add(cusPan);

		/* create drop down for selecting invoice or receipt */
		JLabel jLabel3 = new JLabel(frame.messages.getString2("reportFrame.documentType"));
		JPanel pan1 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		Vector items = new Vector();
		NumberSequence nseq = NumberSequence.forType("inv");
		if (nseq.isShowDoc()) {
			items.add(NumberSequence.forType("inv"));
		}
		nseq = NumberSequence.forType("rec");
		if (nseq.isShowDoc()) {
			items.add(NumberSequence.forType("rec"));
		}
		// Only document types whose sequences are shown are offered, so the combo can be empty.
		// The match ignores case. With no match the first entry stays selected, and the listener
		// added afterwards does not see the initial selection.
		frame.columnComboBox = new JComboBox(items);
		for (int ix = 0; ix < items.size(); ix++) {
			nseq = (NumberSequence) items.get(ix);
			if (nseq.getExt().equalsIgnoreCase(
					frame.reportSettings.getReportType())) {
				frame.columnComboBox.setSelectedIndex(ix);
				break;
			}
		}
		InvoiceRecordTypeListener invoiceRecordTypeListener = new InvoiceRecordTypeListener(
				this);
		frame.columnComboBox.addActionListener(invoiceRecordTypeListener);
		pan1.add(frame.columnComboBox);
		panel.add(jLabel3);
		panel.add(pan1);

		/* create list of receipts */
		JLabel jLabelLast = new JLabel(frame.messages.getString2("reportFrame.folder"));
		ArrayList bills = new ArrayList();
		try {
			// If opening the database or loading fails, the receipt list is shown empty rather
			// than stopping the dialog.
			Connection connection = AppHelpers.openDatabase();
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
		// An empty string would split into one empty name, so nothing is split when no items were
		// stored.
		if (frame.reportSettings.getFolderName().length() > 0) {
			// Stored receipt names are joined by this separator, so a name containing it cannot be
			// restored.
			names = frame.reportSettings.getFolderName().split(":_:_:");
		}
		Vector nameData = new Vector(Arrays.asList(names));
		int[] indices = new int[bills.size()];

		/* select those in prefs */
		int ct = 0;
		Receipt inv;
		for (int ix = 0; ix < bills.size(); ix++) {
			inv = (Receipt) bills.get(ix);
			if (nameData.contains(inv.getName())) {
				indices[ct++] = ix;
			}
		}
		/* drop unused slots so that names no longer found select nothing */
		indices = Arrays.copyOf(indices, ct);

		/* build list and select selected */
		frame.reportBuilder = new CheckList();
		// The indices are positions in bills, so the list must be filled from the same list, in
		// the same order, before they are applied.
		frame.reportBuilder.setItems(new Vector(bills));
		frame.reportBuilder.setSelectedIndices(indices);
		ReceiptFileSelectionListener fileSelectionListener = new ReceiptFileSelectionListener(
				this);
		frame.reportBuilder.addMouseListener(fileSelectionListener);
		JPanel billPan = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JScrollPane best = new JScrollPane(frame.reportBuilder);
		// A fixed preferred size keeps the dialog from growing with the number of receipts; the
		// list scrolls instead.
		best.setPreferredSize(new Dimension(250, 150));
		billPan.add(best);
		panel.add(jLabelLast);
		panel.add(billPan);

		/* create list of time periods */
		JLabel timeLabel = new JLabel(frame.messages.getString2("reportFrame.timeRange"));
		frame.customRadio = new JRadioButton(frame.messages.getString2("reportFrame.custom"));
		frame.currentRadio = new JRadioButton(frame.messages.getString2("reportFrame.currentMonth"));
		frame.previousRadio = new JRadioButton(frame.messages.getString2("reportFrame.previousMonth"));
		frame.todayRadio = new JRadioButton(frame.messages.getString2("reportFrame.today"));
		frame.yesterdayRadio = new JRadioButton(frame.messages.getString2("reportFrame.yesterday"));
		// CUSTOM keeps the stored start and end. The other range types are recomputed from the
		// clock each time the dialog opens. An unknown type selects no radio and leaves the stored
		// range as it is.
		if (frame.reportSettings.getDateRange().equalsIgnoreCase("CUSTOM")) {
			frame.customRadio.setSelected(true);
		} else if (frame.reportSettings.getDateRange().equalsIgnoreCase(
				"CURRENT")) {
			// The day is set to 1 before any month is added, so no day is clamped. Jan 31 plus one
			// month would otherwise land on the last day of February. The time of day is kept from
			// now.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			frame.reportSettings.setStartDate(new Timestamp(calendar
					.getTimeInMillis()));
			// Takes the first of next month, minus one day. On 17 March this gives 31 March, at
			// the current time of day.
			calendar = Calendar.getInstance();
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.add(Calendar.MONTH, 1);
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			frame.reportSettings.setEndDate(new Timestamp(calendar
					.getTimeInMillis()));
			frame.currentRadio.setSelected(true);
		} else if (frame.reportSettings.getDateRange().equalsIgnoreCase(
				"PREVIOUS")) {
			// On 17 March the start becomes 1 February.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.add(Calendar.MONTH, -1);
			frame.reportSettings.setStartDate(new Timestamp(calendar
					.getTimeInMillis()));
			// The day before the first of this month. On 17 March that is 28 February, or the 29th
			// in a leap year.
			calendar = Calendar.getInstance();
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			frame.reportSettings.setEndDate(new Timestamp(calendar
					.getTimeInMillis()));
			frame.previousRadio.setSelected(true);
		} else if (frame.reportSettings.getDateRange().equalsIgnoreCase(
				"TODAY")) {
			// Start and end are the same instant. That is the current time, not midnight.
			Calendar calendar = Calendar.getInstance();
			frame.reportSettings.setStartDate(new Timestamp(calendar
					.getTimeInMillis()));
			frame.reportSettings.setEndDate(new Timestamp(calendar
					.getTimeInMillis()));
			frame.todayRadio.setSelected(true);
		} else if (frame.reportSettings.getDateRange().equalsIgnoreCase(
				"YESTERDAY")) {
			Calendar calendar = Calendar.getInstance();
			// Subtracting a day rolls back across month and year ends, so 1 January gives 31
			// December of the year before.
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			frame.reportSettings.setStartDate(new Timestamp(calendar
					.getTimeInMillis()));
			frame.reportSettings.setEndDate(new Timestamp(calendar
					.getTimeInMillis()));
			frame.yesterdayRadio.setSelected(true);
		}
		frame.datePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.itemPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.customRadio.addActionListener(frame.actionListener);
		frame.currentRadio.addActionListener(frame.actionListener);
		frame.previousRadio.addActionListener(frame.actionListener);
		frame.todayRadio.addActionListener(frame.actionListener);
		frame.yesterdayRadio.addActionListener(frame.actionListener);
		ButtonGroup monthGroup = new ButtonGroup();
		monthGroup.add(frame.customRadio);
		monthGroup.add(frame.currentRadio);
		monthGroup.add(frame.previousRadio);
		monthGroup.add(frame.todayRadio);
		monthGroup.add(frame.yesterdayRadio);
		JPanel dayJPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		dayJPanel.add(frame.customRadio);
		dayJPanel.add(frame.currentRadio);
		dayJPanel.add(frame.previousRadio);
		dayJPanel.add(frame.todayRadio);
		dayJPanel.add(frame.yesterdayRadio);
		JLabel jLabelX1 = new JLabel("");
		panel.add(timeLabel);
		panel.add(dayJPanel);
		panel.add(jLabelX1);

		// The month field is 8 columns wide when the date format code is F, otherwise 3.
		int fwd = 3;
		if (MainFrame.dateFormatCode.equalsIgnoreCase("F")) {
			fwd = 8;
		}
		frame.startYearField = new JTextField(5);
		frame.startMonthField = new JTextField(fwd);
		frame.startDayField = new JTextField(3);
		frame.startYearField.setHorizontalAlignment(JTextField.CENTER);
		frame.startMonthField.setHorizontalAlignment(JTextField.CENTER);
		frame.startDayField.setHorizontalAlignment(JTextField.CENTER);
		Calendar calendar;
		// A start before minValidTimestamp counts as unset and leaves all three fields blank.
		if (frame.reportSettings.getStartDate().getTime() < ReceiptUtils.minValidTimestamp) {
			frame.startYearField.setText("");
			frame.startMonthField.setText("");
			frame.startDayField.setText("");
		} else {
			calendar = Calendar.getInstance();
			calendar.setTimeInMillis(frame.reportSettings.getStartDate()
					.getTime());
			frame.startYearField.setText(calendar.get(Calendar.YEAR) + "");
			// The month passed on is zero-based, as Calendar.MONTH returns it.
			frame.startMonthField.setText(ReceiptUtils
					.getMonthLabel((calendar.get(Calendar.MONTH))));
			frame.startDayField.setText(ReceiptUtils.padTwoDigits(calendar
					.get(Calendar.DAY_OF_MONTH)));
		}
		frame.startYearField.setEditable(false);
		frame.startMonthField.setEditable(false);
		frame.startDayField.setEditable(false);
		// Reads exactly the first five characters of dateFormat, which must be at least that long.
		// M, F and C place the month field, D the day field and Y the year field. Any other
		// character is shown as a literal separator. For example, "M/D/Y" gives month, "/", day,
		// "/", year.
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
		// Builds the format hint shown after both the start and end date rows.
		String result = MainFrame.dateFormat;
		result = ReceiptUtils.replaceFirst(result, "Y", "YYYY");
		result = ReceiptUtils.replaceFirst(result, "C", "MMM");
		result = ReceiptUtils.replaceFirst(result, "F", "MMMMM");
		result = ReceiptUtils.replaceFirst(result, "D", "DD");
		frame.datePanel.add(new JLabel("(" + result + ")"));

		JButton dben;
		ImageIcon img1 = ImageLoader.loadIcon("images/calendar24.png");
		dben = new JButton(img1);
		dben.setToolTipText(frame.messages.getString2("tip2.pickDate"));
		StartDateChooserListener startDateChooserListener = new StartDateChooserListener(
				this);
		dben.addActionListener(startDateChooserListener);
		dben.setSize(20, 20);
		dben.setMargin(new Insets(0, 0, 0, 0));
		// Clicking the calendar button does not take focus from the field being edited.
		dben.setRequestFocusEnabled(false);
		frame.datePanel.add(dben);
		panel.add(frame.datePanel);

		JLabel jLabelX2 = new JLabel("");
		panel.add(jLabelX2);

		frame.endYearField = new JTextField(5);
		frame.endMonthField = new JTextField(fwd);
		frame.endDayField = new JTextField(3);
		frame.endYearField.setHorizontalAlignment(JTextField.CENTER);
		frame.endMonthField.setHorizontalAlignment(JTextField.CENTER);
		frame.endDayField.setHorizontalAlignment(JTextField.CENTER);
		// An end before minValidTimestamp counts as unset, the same as the start.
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
				frame.itemPanel.add(frame.endMonthField);
				break;
			case 'D':
				frame.itemPanel.add(frame.endDayField);
				break;
			case 'Y':
				frame.itemPanel.add(frame.endYearField);
				break;
			default:
				frame.itemPanel.add(new JLabel(""
						+ MainFrame.dateFormat.charAt(ix)));
				break;
			}
		}
		// Reuses the hint built for the start row.
		frame.itemPanel.add(new JLabel("(" + result + ")"));

		ImageIcon img11 = ImageLoader.loadIcon("images/calendar24.png");
		JButton dben1;
		dben1 = new JButton(img11);
		dben1.setToolTipText(frame.messages.getString2("tip2.pickDate"));
		EndDateChooserListener endDateChooserListener = new EndDateChooserListener(
				this);
		dben1.addActionListener(endDateChooserListener);
		dben1.setSize(20, 20);
		dben1.setMargin(new Insets(0, 0, 0, 0));
		dben1.setRequestFocusEnabled(false);
		frame.itemPanel.add(dben1);
		panel.add(frame.itemPanel);

		/* create search options */
		ArrayList<String> optionStrings2 = new ArrayList<String>();
		// Index 0 is a blank entry. These five strings give the option positions that the stored
		// customer, item and notes options index into.
		optionStrings2.add("");
		optionStrings2.add(frame.messages.getString2("searchFrame.customer"));
		optionStrings2.add(frame.messages.getString2("searchFrame.item"));
		optionStrings2.add(frame.messages.getString2("searchFrame.notes"));
		optionStrings2.add(frame.messages.getString2("searchFrame.comment"));
		// A JComboBox built from a Vector uses that Vector as its model data. Three search combos
		// share this one. That is why items is later given a new Vector instead of being cleared.
		items = new Vector(optionStrings2);
		JPanel flow8 = new JPanel(new FlowLayout(FlowLayout.LEADING));

		/* add first search field */
		frame.searchText1Field.getDocument().addDocumentListener(
				new SearchFieldListener(this));
		frame.searchText1Field.setText(frame.reportSettings.getTxtBox1());

		/* create selection drop down */
		frame.searchMode1Combo = new JComboBox(items);
		// The listener is attached before the stored index is selected, so restoring a non-zero
		// option fires it. The stored option must be 0 to 4, or setSelectedIndex throws
		// IllegalArgumentException.
		frame.searchMode1Combo.addItemListener(new CategoryComboListener(this));
		frame.searchMode1Combo.setSelectedIndex(frame.reportSettings.getBox1());
		flow8.add(frame.searchMode1Combo);

		/* search string */
		JLabel amountLabel3 = new JLabel(
				frame.messages.getString2("searchFrame.contains"));
		flow8.add(amountLabel3);
		flow8.add(frame.searchText1Field);

		/* create verbage */
		JLabel headLabel = new JLabel(
				frame.messages.getString2("searchFrame.search"));
		JLabel discLab1 = new JLabel("[?]");
		discLab1.addMouseListener(new BalloonTipListener(discLab1,
				frame.messages.getString2("searchFrame.reportTips")));
		discLab1.setForeground(AppHelpers.blueColor);
		JPanel headPan = new JPanel(new FlowLayout(FlowLayout.LEADING));
		headPan.add(headLabel);
		headPan.add(discLab1);
		panel.add(headPan);
		panel.add(flow8);

		JPanel flow11 = new JPanel(new FlowLayout(FlowLayout.LEADING));

		/* add second search field */
		frame.searchText2Field.getDocument().addDocumentListener(
				new SearchBoxListener(this));
		frame.searchText2Field.setText(frame.reportSettings.getTxtBox2());

		/* create selection drop down */
		frame.searchMode2Combo = new JComboBox(items);
		frame.searchMode2Combo.addItemListener(new SortComboListener(this));
		frame.searchMode2Combo.setSelectedIndex(frame.reportSettings.getBox2());
		flow11.add(frame.searchMode2Combo);

		/* search string */
		JLabel amountLabel2 = new JLabel(
				frame.messages.getString2("searchFrame.contains"));
		flow11.add(amountLabel2);
		flow11.add(frame.searchText2Field);

		JLabel jLabelRows2 = new JLabel("");
		panel.add(jLabelRows2);
		panel.add(flow11);

		JPanel flow12 = new JPanel(new FlowLayout(FlowLayout.LEADING));

		/* add notes field */
		frame.searchText3Field.getDocument().addDocumentListener(
				new SearchTextListener(this));
		frame.searchText3Field.setText(frame.reportSettings.getTxtBox3());

		/* create selection drop down */
		frame.searchMode3Combo = new JComboBox(items);
		frame.searchMode3Combo.addItemListener(new SearchOptionListener(this));
		frame.searchMode3Combo
				.setSelectedIndex(frame.reportSettings.getBox3());
		flow12.add(frame.searchMode3Combo);

		/* search string */
		JLabel amountLabel = new JLabel(
				frame.messages.getString2("searchFrame.contains"));
		flow12.add(amountLabel);
		flow12.add(frame.searchText3Field);

		JLabel jLabelRows3 = new JLabel("");
		panel.add(jLabelRows3);
		panel.add(flow12);

		/* create drop down for status */
		JLabel jLabelstatus = new JLabel(frame.messages.getString2("statusFrame.status"));
		JPanel flStatus = new JPanel(new FlowLayout(FlowLayout.LEADING));
		Vector categorys1 = new Vector();
		// -99 is the "all statuses" entry and -1 a blank entry, followed by the configured
		// statuses.
		categorys1.add(new LookupValue(-99L, frame.messages.getString2("ccFrame.allStatus")));
		categorys1.add(new LookupValue(-1L, ""));
		categorys1.addAll(MainFrame.statuses);
		JComboBox statusBox = new JComboBox(categorys1);
		// The stored status is matched by id. With no match, the first entry, all statuses, stays
		// selected.
		for (int ix = 0; ix < categorys1.size(); ix++) {
			LookupValue lookup1 = (LookupValue) categorys1.get(ix);
			if (lookup1.getId() == frame.reportSettings.getStatusId()) {
				statusBox.setSelectedIndex(ix);
				break;
			}
		}
		// Attached after the initial selection, so restoring the stored status fires no event.
		statusBox.addItemListener(new ProductComboListener(this, statusBox));
		flStatus.add(statusBox);
		panel.add(jLabelstatus);
		panel.add(flStatus);

		/* create list of groupings */
		JLabel jLabelU = new JLabel(frame.messages.getString2("reportFrame.groupBy"));
		items = new Vector();
		items.add(frame.messages.getString2("reportFrame.groupByDaily"));
		items.add(frame.messages.getString2("reportFrame.groupByWeekly"));
		items.add(frame.messages.getString2("reportFrame.groupByMonthly"));
		items.add(frame.messages.getString2("reportFrame.groupByYearly"));
		JComboBox combo = new JComboBox(items);
		// A case-sensitive match on the stored value. Anything else leaves daily, index 0,
		// selected.
		if (frame.reportSettings.getGroupBy().equals("DAILY")) {
			combo.setSelectedIndex(0);
		} else if (frame.reportSettings.getGroupBy().equals("WEEKLY")) {
			combo.setSelectedIndex(1);
		} else if (frame.reportSettings.getGroupBy().equals("MONTHLY")) {
			combo.setSelectedIndex(2);
		} else if (frame.reportSettings.getGroupBy().equals("YEARLY")) {
			combo.setSelectedIndex(3);
		}
		combo.addItemListener(new PeriodComboListener(this, combo));
		JPanel commentPan = new JPanel(new FlowLayout(FlowLayout.LEADING));
		commentPan.add(combo);
		panel.add(jLabelU);
		panel.add(commentPan);

		/* create list of columns */
		JLabel columnLabel = new JLabel(frame.messages.getString2("reportFrame.show"));
		frame.qtyBox = new JCheckBox((String) frame.itemColumnLabels
				.get("lifTotalQty"));
		frame.qtyBox.addItemListener(new TotalQtyCheckListener(this));
		frame.lineTotalBox = new JCheckBox((String) frame.itemColumnLabels
				.get("lifDiscount"));
		frame.lineTotalBox.addItemListener(new DiscountCheckListener(this));
		frame.brandBox = new JCheckBox((String) frame.itemColumnLabels
				.get("lifService"));
		frame.brandBox.addItemListener(new ServiceCheckListener(this));
		frame.descriptionBox = new JCheckBox((String) frame.itemColumnLabels
				.get("lifTax1"));
		frame.descriptionBox.addItemListener(new Tax1CheckListener(this));
		frame.specBox = new JCheckBox((String) frame.itemColumnLabels
				.get("lifTax2"));
		frame.specBox.addItemListener(new Tax2CheckListener(this));
		frame.unitBox = new JCheckBox((String) frame.itemColumnLabels
				.get("lifBrand"));
		frame.unitBox.addItemListener(new BrandCheckListener(this));
		frame.vendorBox = new JCheckBox((String) frame.itemColumnLabels
				.get("lifDescription"));
		frame.vendorBox.addItemListener(new DescriptionCheckListener(this));
		frame.categoryBox = new JCheckBox((String) frame.itemColumnLabels
				.get("lifSpec"));
		frame.categoryBox.addItemListener(new SpecCheckListener(this));
		frame.codeBox = new JCheckBox((String) frame.itemColumnLabels
				.get("lifQty"));
		frame.codeBox.addItemListener(new QtyCheckListener(this));
		frame.noteBox = new JCheckBox((String) frame.itemColumnLabels
				.get("lifLineTotal"));
		frame.noteBox.addItemListener(new LineTotalCheckListener(this));
		// Invoices take labels from invColumnLabels and receipts from itemColumnLabels. Any other
		// doc type keeps the itemColumnLabels texts set above.
		if (frame.reportSettings.getReportType().equalsIgnoreCase("inv")) {
			frame.qtyBox.setText((String) frame.invColumnLabels
					.get("lifTotalQty"));
			frame.lineTotalBox.setText((String) frame.invColumnLabels
					.get("lifDiscount"));
			frame.brandBox.setText((String) frame.invColumnLabels
					.get("lifService"));
			frame.descriptionBox.setText((String) frame.invColumnLabels
					.get("lifTax1"));
			frame.specBox.setText((String) frame.invColumnLabels
					.get("lifTax2"));
			frame.unitBox.setText((String) frame.invColumnLabels
					.get("lifBrand"));
			frame.vendorBox.setText((String) frame.invColumnLabels
					.get("lifDescription"));
			frame.categoryBox.setText((String) frame.invColumnLabels
					.get("lifSpec"));
			frame.codeBox.setText((String) frame.invColumnLabels
					.get("lifQty"));
			frame.noteBox.setText((String) frame.invColumnLabels
					.get("lifLineTotal"));
		} else if (frame.reportSettings.getReportType().equalsIgnoreCase("rec")) {
			frame.qtyBox.setText((String) frame.itemColumnLabels
					.get("lifTotalQty"));
			frame.lineTotalBox.setText((String) frame.itemColumnLabels
					.get("lifDiscount"));
			frame.brandBox.setText((String) frame.itemColumnLabels
					.get("lifService"));
			frame.descriptionBox.setText((String) frame.itemColumnLabels
					.get("lifTax1"));
			frame.specBox.setText((String) frame.itemColumnLabels
					.get("lifTax2"));
			frame.unitBox.setText((String) frame.itemColumnLabels
					.get("lifBrand"));
			frame.vendorBox.setText((String) frame.itemColumnLabels
					.get("lifDescription"));
			frame.categoryBox.setText((String) frame.itemColumnLabels
					.get("lifSpec"));
			frame.codeBox.setText((String) frame.itemColumnLabels
					.get("lifQty"));
			frame.noteBox.setText((String) frame.itemColumnLabels
					.get("lifLineTotal"));
		}
		// Item listeners are already attached, so each box restored as checked fires its listener
		// once.
		if (frame.reportSettings.isShowQty()) {
			frame.qtyBox.setSelected(true);
		}
		if (frame.reportSettings.isShowDiscount()) {
			frame.lineTotalBox.setSelected(true);
		}
		if (frame.reportSettings.isShowService()) {
			frame.brandBox.setSelected(true);
		}
		if (frame.reportSettings.isShowTax1()) {
			frame.descriptionBox.setSelected(true);
		}
		if (frame.reportSettings.isShowTax2()) {
			frame.specBox.setSelected(true);
		}
		if (frame.reportSettings.isShowBrand()) {
			frame.unitBox.setSelected(true);
		}
		if (frame.reportSettings.isShowDescription()) {
			frame.vendorBox.setSelected(true);
		}
		if (frame.reportSettings.isShowSpec()) {
			frame.categoryBox.setSelected(true);
		}
		if (frame.reportSettings.isShowItemQty()) {
			frame.codeBox.setSelected(true);
		}
		if (frame.reportSettings.isShowItemTotal()) {
			frame.noteBox.setSelected(true);
		}
		JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		jPanel2.add(frame.qtyBox);
		jPanel2.add(frame.lineTotalBox);
		jPanel2.add(frame.brandBox);
		jPanel2.add(frame.descriptionBox);
		jPanel2.add(frame.specBox);
		jPanel2.add(new JLabel(" | "));
		jPanel2.add(frame.unitBox);
		jPanel2.add(frame.vendorBox);
		jPanel2.add(frame.categoryBox);
		jPanel2.add(frame.codeBox);
		jPanel2.add(frame.noteBox);
		panel.add(columnLabel);
		panel.add(jPanel2);

		/* create last generated label */
		JLabel jLabelfdNarrF = new JLabel(frame.messages.getString2("reportFrame.lastGenerated"));
		JPanel fdNarrFPan1 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.statusLabel = new JLabel();
		// Shows "--" when the report has never run, or when its last-generated time is before
		// minValidTimestamp.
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
		fdNarrFPan1.add(frame.statusLabel);
		panel.add(jLabelfdNarrF);
		panel.add(fdNarrFPan1);

		/* create menu bar and action listener */
		ReportActionListener al3 = new ReportActionListener(frame,
				frame.messages, frame.reportSettings.getFormat());
		frame.setJMenuBar(new MenuBarBuilder().buildMenuBar(frame.messages, al3));

		// check for lock
		DocumentToolBar3 toolBar = new DocumentToolBar3(LayerLock.isLocked());
		toolBar.setDocumentType(frame.reportSettings.getFormat());

		// add toolbar and panel
		Container contentPane = frame.getContentPane();
		contentPane.add(toolBar.build(frame.messages, al3), "North");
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
		// Sets the clamped size; the position is set by the calls that follow.
		frame.setBounds(0, 0, ww, wh);
		frame.setResizable(true);
		frame.setLocation(
				frame.owner.getToolkit().getScreenSize().width / 2
						- frame.owner.getWidth() / 2,
				frame.owner.getToolkit().getScreenSize().height / 2
						- frame.owner.getHeight() / 2);
		frame.setLocationRelativeTo(frame.owner);
		frame.setVisible(true);
	}
}
