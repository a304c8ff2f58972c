/*
 * Builds and shows the customer report window by running run once against a frame. run reads the
 * stored report settings in frame.settings and creates each Swing control already filled from
 * them. It stores the controls as fields of the frame so that listener objects can reach them
 * later through their owner's frame field; those listeners are built with this builder.
 * ReportNameListener2 and RemoveCustomerAction, for example, write user edits back into the same
 * settings. Preset date ranges are recalculated from the clock and saved into the settings before
 * the date fields are filled. Last, the shared menu bar and toolbar are attached, and the window
 * is packed, kept within the screen and placed relative to its owner.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import com.garsazo.quickreceipt.model.LookupValue;
import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.support.BalloonTipListener;
import com.garsazo.quickreceipt.support.CheckList;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.FastScrollPane;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.LayerLock;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.WrapLayout;

final class ReportFrameBuilder2 implements Runnable {
   /**
    * Frame being filled in; every listener built with this builder reads the frame's controls and
    * settings through this field.
    */
   ReportFrame2 frame;

   ReportFrameBuilder2(ReportFrame2 frame) {
      this.frame = frame;
   }

   public final void run() {
      // initialize must run first: the steps below use frame.nameField, the three search text
      // fields, messages and settings, and this method creates none of them.
      this.frame.initialize();
      // mainPanel gets its components in label-then-content pairs; an empty JLabel stands in the
      // label position wherever a row has no caption.
      JPanel mainPanel = new JPanel(new WrapLayout());
      mainPanel.add(new JLabel(""));
      JPanel messagePanel = AppHelpers.createMessagePanel("textMesg.cpr", (String[])null);
      mainPanel.add(messagePanel);
      JLabel nameLabel = new JLabel(this.frame.messages.getString("reportFrame.name"));
      mainPanel.add(nameLabel);
      JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
      // The stored name is set before the listener is attached, so filling the field does not
      // write the same name back to the settings.
      this.frame.nameField.setText(this.frame.settings.getName());
      this.frame.nameField.getDocument().addDocumentListener(new ReportNameListener2(this));
      namePanel.add(this.frame.nameField);
      mainPanel.add(namePanel);
      JLabel typeLabel = new JLabel(this.frame.messages.getString("reportFrame.documentType"));
      mainPanel.add(typeLabel);
      JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
      Vector formats = new Vector();
      // Only document types whose sequence reports isShowDoc are offered, always in the order inv
      // then rec; if neither is shown the combo starts empty.
      NumberSequence invSeq = NumberSequence.forType("inv");
      if (invSeq.isShowDoc()) {
         formats.add(NumberSequence.forType("inv"));
      }

      NumberSequence recSeq = NumberSequence.forType("rec");
      if (recSeq.isShowDoc()) {
         formats.add(NumberSequence.forType("rec"));
      }

      this.frame.formatCombo = new JComboBox(formats);

      // Selects the first format whose extension equals the stored report type, ignoring case;
      // with no match the combo keeps its default selection, the first item when the Vector is
      // non-empty.
      for(int i = 0; i < formats.size(); ++i) {
         NumberSequence ns = (NumberSequence)formats.get(i);
         if (ns.getExt().equalsIgnoreCase(this.frame.settings.getReportType())) {
            this.frame.formatCombo.setSelectedIndex(i);
            break;
         }
      }

      // Attached only after the stored type is selected, so restoring it does not fire
      // ReportActionListener2.
      this.frame.formatCombo.addActionListener(new ReportActionListener2(this));
      typePanel.add(this.frame.formatCombo);
      mainPanel.add(typePanel);
      JLabel folderLabel = new JLabel(this.frame.messages.getString("reportFrame.folder"));
      mainPanel.add(folderLabel);
      // Only receipts that pass Receipt.filterVisible are listed, and the indices gathered below
      // are positions in this filtered list, not in MainFrame.allAccounts.
      ArrayList allReceipts = MainFrame.allAccounts;
      ArrayList visibleReceipts = Receipt.filterVisible(allReceipts);
      String[] selectedKeys = new String[0];
      // Stored folder keys are joined by the separator :_:_:; when the folder name is empty there
      // are no keys and no folder starts checked.
      if (this.frame.settings.getFolderName().length() > 0) {
         selectedKeys = this.frame.settings.getFolder().split(":_:_:");
      }

      // stored folders are matched by their last 9 characters
      for(int j = 0; j < selectedKeys.length; ++j) {
         // Each stored key must be at least 9 characters long, or substring throws
         // StringIndexOutOfBoundsException here.
         selectedKeys[j] = selectedKeys[j].substring(selectedKeys[j].length() - 9);
      }

      Vector selectedKeyList = new Vector(Arrays.asList(selectedKeys));
      // One slot per stored key; selectedCount tracks how many slots are filled.
      int[] selectedIndices = new int[selectedKeyList.size()];
      int selectedCount = 0;

      // Example: three stored keys, two of which match visible receipts at positions 0 and 4, give
      // selectedIndices {0, 4, 0} and selectedCount 2.
      for(int k = 0; k < visibleReceipts.size(); ++k) {
         Receipt receipt = (Receipt)visibleReceipts.get(k);
         if (selectedKeyList.contains(receipt.getFileName())) {
            selectedIndices[selectedCount++] = k;
         }
      }

      this.frame.folderPicker = new CheckList();
      this.frame.folderPicker.setItems(new Vector(visibleReceipts));
      // copyOf trims the array to the matched count, so the unused trailing zeros are not taken as
      // a selection of the first row.
      this.frame.folderPicker.setSelectedIndices(Arrays.copyOf(selectedIndices, selectedCount));
      ExportItemsListener folderListener = new ExportItemsListener(this);
      this.frame.folderPicker.addMouseListener(folderListener);
      JPanel folderPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
      JScrollPane scrollPane = new JScrollPane(this.frame.folderPicker);
      scrollPane.setPreferredSize(new Dimension(250, 100));
      folderPanel.add(scrollPane);
      mainPanel.add(folderPanel);
      JLabel timeRangeLabel = new JLabel(this.frame.messages.getString("reportFrame.timeRange"));
      mainPanel.add(timeRangeLabel);
      this.frame.customRadio = new JRadioButton(this.frame.messages.getString("reportFrame.custom"));
      this.frame.currentRadio = new JRadioButton(this.frame.messages.getString("reportFrame.currentMonth"));
      this.frame.previousRadio = new JRadioButton(this.frame.messages.getString("reportFrame.previousMonth"));
      this.frame.todayRadio = new JRadioButton(this.frame.messages.getString("reportFrame.today"));
      this.frame.yesterdayRadio = new JRadioButton(this.frame.messages.getString("reportFrame.yesterday"));
      // For each preset the range is recalculated from today and written into the settings,
      // replacing the saved dates; CUSTOM keeps the saved dates, and any other value selects no
      // range button and leaves the dates as saved.
      if (this.frame.settings.getDateRange().equalsIgnoreCase("CUSTOM")) {
         this.frame.customRadio.setSelected(true);
      } else if (this.frame.settings.getDateRange().equalsIgnoreCase("CURRENT")) {
         // Start is the first day of this month at 00:00:00.000.
         Calendar startCal = Calendar.getInstance();
         startCal.set(Calendar.DAY_OF_MONTH, 1);
         startCal.set(Calendar.HOUR_OF_DAY, 0);
         startCal.set(Calendar.MINUTE, 0);
         startCal.set(Calendar.SECOND, 0);
         startCal.set(Calendar.MILLISECOND, 0);
         this.frame.settings.setStartDate(new Timestamp(startCal.getTimeInMillis()));
         // The end starts from day 1, so adding a month always lands on the 1st of next month and
         // stepping back a day gives the last day of this month, whatever its length: in March, 1
         // Mar becomes 1 Apr, then 31 Mar 23:59:59.999.
         Calendar endCal = Calendar.getInstance();
         endCal.set(Calendar.DAY_OF_MONTH, 1);
         endCal.set(Calendar.HOUR_OF_DAY, 23);
         endCal.set(Calendar.MINUTE, 59);
         endCal.set(Calendar.SECOND, 59);
         endCal.set(Calendar.MILLISECOND, 999);
         endCal.add(Calendar.MONTH, 1);
         endCal.add(Calendar.DAY_OF_MONTH, -1);
         this.frame.settings.setEndDate(new Timestamp(endCal.getTimeInMillis()));
         this.frame.currentRadio.setSelected(true);
      } else if (this.frame.settings.getDateRange().equalsIgnoreCase("PREVIOUS")) {
         // Start is the 1st of the previous month at midnight; in January, 1 Jan minus one month
         // gives 1 Dec of the year before, since Calendar.add carries into the year.
         Calendar startCal = Calendar.getInstance();
         startCal.set(Calendar.DAY_OF_MONTH, 1);
         startCal.set(Calendar.HOUR_OF_DAY, 0);
         startCal.set(Calendar.MINUTE, 0);
         startCal.set(Calendar.SECOND, 0);
         startCal.set(Calendar.MILLISECOND, 0);
         startCal.add(Calendar.MONTH, -1);
         this.frame.settings.setStartDate(new Timestamp(startCal.getTimeInMillis()));
         // End is the 1st of this month at 23:59:59.999 moved back one day, the last instant of
         // the previous month: in March that is 28 or 29 Feb.
         Calendar endCal = Calendar.getInstance();
         endCal.set(Calendar.DAY_OF_MONTH, 1);
         endCal.set(Calendar.HOUR_OF_DAY, 23);
         endCal.set(Calendar.MINUTE, 59);
         endCal.set(Calendar.SECOND, 59);
         endCal.set(Calendar.MILLISECOND, 999);
         endCal.add(Calendar.DAY_OF_MONTH, -1);
         this.frame.settings.setEndDate(new Timestamp(endCal.getTimeInMillis()));
         this.frame.previousRadio.setSelected(true);
      } else if (this.frame.settings.getDateRange().equalsIgnoreCase("TODAY")) {
         // One Calendar serves both ends, so the end keeps today's date and only its time changes
         // from 00:00:00.000 to 23:59:59.999.
         Calendar cal = Calendar.getInstance();
         cal.set(Calendar.HOUR_OF_DAY, 0);
         cal.set(Calendar.MINUTE, 0);
         cal.set(Calendar.SECOND, 0);
         cal.set(Calendar.MILLISECOND, 0);
         this.frame.settings.setStartDate(new Timestamp(cal.getTimeInMillis()));
         cal.set(Calendar.HOUR_OF_DAY, 23);
         cal.set(Calendar.MINUTE, 59);
         cal.set(Calendar.SECOND, 59);
         cal.set(Calendar.MILLISECOND, 999);
         this.frame.settings.setEndDate(new Timestamp(cal.getTimeInMillis()));
         this.frame.todayRadio.setSelected(true);
      } else if (this.frame.settings.getDateRange().equalsIgnoreCase("YESTERDAY")) {
         Calendar cal = Calendar.getInstance();
         cal.set(Calendar.HOUR_OF_DAY, 0);
         cal.set(Calendar.MINUTE, 0);
         cal.set(Calendar.SECOND, 0);
         cal.set(Calendar.MILLISECOND, 0);
         // The day is moved back after the time is cleared and before the end time is set, so both
         // ends fall on yesterday; on 1 March both land on the last day of February.
         cal.add(Calendar.DAY_OF_MONTH, -1);
         this.frame.settings.setStartDate(new Timestamp(cal.getTimeInMillis()));
         cal.set(Calendar.HOUR_OF_DAY, 23);
         cal.set(Calendar.MINUTE, 59);
         cal.set(Calendar.SECOND, 59);
         cal.set(Calendar.MILLISECOND, 999);
         this.frame.settings.setEndDate(new Timestamp(cal.getTimeInMillis()));
         this.frame.yesterdayRadio.setSelected(true);
      }

      this.frame.datePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
      this.frame.customRadio.addActionListener(this.frame.radioListener);
      this.frame.currentRadio.addActionListener(this.frame.radioListener);
      this.frame.previousRadio.addActionListener(this.frame.radioListener);
      this.frame.todayRadio.addActionListener(this.frame.radioListener);
      this.frame.yesterdayRadio.addActionListener(this.frame.radioListener);
      // The group lets only one range button stay selected; the stored range was selected before
      // the buttons joined it.
      ButtonGroup rangeGroup = new ButtonGroup();
      rangeGroup.add(this.frame.customRadio);
      rangeGroup.add(this.frame.currentRadio);
      rangeGroup.add(this.frame.previousRadio);
      rangeGroup.add(this.frame.todayRadio);
      rangeGroup.add(this.frame.yesterdayRadio);
      JPanel rangePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
      rangePanel.add(this.frame.customRadio);
      rangePanel.add(this.frame.currentRadio);
      rangePanel.add(this.frame.previousRadio);
      rangePanel.add(this.frame.todayRadio);
      rangePanel.add(this.frame.yesterdayRadio);
      mainPanel.add(rangePanel);
      mainPanel.add(new JLabel(""));
      // Month fields get 3 columns, or 8 when MainFrame.dateFormatCode is F in either case; year
      // and day widths are fixed at 5 and 3.
      int monthFieldWidth = 3;
      if (MainFrame.dateFormatCode.equalsIgnoreCase("F")) {
         monthFieldWidth = 8;
      }

      this.frame.startYearField = new JTextField(5);
      this.frame.startMonthField = new JTextField(monthFieldWidth);
      this.frame.startDayField = new JTextField(3);
      this.frame.startYearField.setHorizontalAlignment(JTextField.CENTER);
      this.frame.startMonthField.setHorizontalAlignment(JTextField.CENTER);
      this.frame.startDayField.setHorizontalAlignment(JTextField.CENTER);
      // A start date earlier than ReceiptUtils.minValidTimestamp counts as unset and leaves all
      // three start fields blank.
      if (this.frame.settings.getStartDate().getTime() < ReceiptUtils.minValidTimestamp) {
         this.frame.startYearField.setText("");
         this.frame.startMonthField.setText("");
         this.frame.startDayField.setText("");
      } else {
         Calendar cal = Calendar.getInstance();
         cal.setTimeInMillis(this.frame.settings.getStartDate().getTime());
         // The month passed to getMonthLabel is zero-based.
         this.frame.startYearField.setText((new StringBuilder()).append(cal.get(Calendar.YEAR)).toString());
         this.frame.startMonthField.setText(ReceiptUtils.getMonthLabel(cal.get(Calendar.MONTH)));
         this.frame.startDayField.setText(ReceiptUtils.padTwoDigits(cal.get(Calendar.DAY_OF_MONTH)));
      }

      // The date fields cannot be typed into; the calendar button added after them, wired to
      // CustomStartDateListener, is the control offered for choosing the start.
      this.frame.startYearField.setEditable(false);
      this.frame.startMonthField.setEditable(false);
      this.frame.startDayField.setEditable(false);

      // Lays out the start fields in the order of the first 5 characters of
      // MainFrame.dateFormat, which must be at least that long. C, F and M place the month
      // field, D the day, Y the year, and any other character is shown as a literal label.
      for(int i = 0; i < 5; ++i) {
         switch (MainFrame.dateFormat.charAt(i)) {
            // Example: a dateFormat of Y-M-D gives year field, dash label, month field, dash
            // label, day field; this case yields the same label the default branch would.
            case '-':
               this.frame.datePanel.add(new JLabel("-"));
               break;
            case 'C':
            case 'F':
            case 'M':
               this.frame.datePanel.add(this.frame.startMonthField);
               break;
            case 'D':
               this.frame.datePanel.add(this.frame.startDayField);
               break;
            case 'Y':
               this.frame.datePanel.add(this.frame.startYearField);
               break;
            default:
               this.frame.datePanel.add(new JLabel((new StringBuilder()).append(MainFrame.dateFormat.charAt(i)).toString()));
         }
      }

      JButton startDateButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
      startDateButton.setToolTipText(this.frame.messages.getString("tip2.pickDate"));
      startDateButton.addActionListener(new CustomStartDateListener(this));
      // Zero margins keep the button tight around its icon, and setRequestFocusEnabled(false)
      // stops a mouse click from taking focus away from the focused component.
      startDateButton.setSize(20, 20);
      startDateButton.setMargin(new Insets(0, 0, 0, 0));
      startDateButton.setRequestFocusEnabled(false);
      this.frame.datePanel.add(startDateButton);
      this.frame.datePanel.add(new JLabel(" " + this.frame.messages.getString("reportFrame.to") + " "));
      this.frame.endYearField = new JTextField(5);
      this.frame.endMonthField = new JTextField(monthFieldWidth);
      this.frame.endDayField = new JTextField(3);
      this.frame.endYearField.setHorizontalAlignment(JTextField.CENTER);
      this.frame.endMonthField.setHorizontalAlignment(JTextField.CENTER);
      this.frame.endDayField.setHorizontalAlignment(JTextField.CENTER);
      // Same rule as the start: an end date below ReceiptUtils.minValidTimestamp leaves the end
      // fields blank.
      if (this.frame.settings.getEndDate().getTime() < ReceiptUtils.minValidTimestamp) {
         this.frame.endYearField.setText("");
         this.frame.endMonthField.setText("");
         this.frame.endDayField.setText("");
      } else {
         Calendar cal = Calendar.getInstance();
         cal.setTimeInMillis(this.frame.settings.getEndDate().getTime());
         this.frame.endYearField.setText((new StringBuilder()).append(cal.get(Calendar.YEAR)).toString());
         this.frame.endMonthField.setText(ReceiptUtils.getMonthLabel(cal.get(Calendar.MONTH)));
         this.frame.endDayField.setText(ReceiptUtils.padTwoDigits(cal.get(Calendar.DAY_OF_MONTH)));
      }

      this.frame.endYearField.setEditable(false);
      this.frame.endMonthField.setEditable(false);
      this.frame.endDayField.setEditable(false);

      // The end fields follow the same five characters of dateFormat, so both halves of the range
      // share one order; a dash reaches the default branch and is shown as a label.
      for(int i = 0; i < 5; ++i) {
         switch (MainFrame.dateFormat.charAt(i)) {
            case 'C':
            case 'F':
            case 'M':
               this.frame.datePanel.add(this.frame.endMonthField);
               break;
            case 'D':
               this.frame.datePanel.add(this.frame.endDayField);
               break;
            case 'Y':
               this.frame.datePanel.add(this.frame.endYearField);
               break;
            default:
               this.frame.datePanel.add(new JLabel((new StringBuilder()).append(MainFrame.dateFormat.charAt(i)).toString()));
         }
      }

      JButton endDateButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
      endDateButton.setToolTipText(this.frame.messages.getString("tip2.pickDate"));
      endDateButton.addActionListener(new CustomEndDateListener(this));
      endDateButton.setSize(20, 20);
      endDateButton.setMargin(new Insets(0, 0, 0, 0));
      endDateButton.setRequestFocusEnabled(false);
      this.frame.datePanel.add(endDateButton);
      mainPanel.add(this.frame.datePanel);
      // Both list buttons are created before the customer radios because LoadRecordsListener,
      // ClearRecordsListener and EnableButtonsListener are built with them.
      JButton openButton = new JButton(this.frame.messages.getString("reportFrame.loadFromCustomerList"));
      final JButton removeButton = new JButton(this.frame.messages.getString("reportFrame.remove"));
      JLabel customerLabel = new JLabel(this.frame.messages.getString("reportFrame.customer"));
      mainPanel.add(customerLabel);
      this.frame.allRadio = new JRadioButton(this.frame.messages.getString("reportFrame.allCustomerList"));
      this.frame.allRadio.addActionListener(new LoadRecordsListener(this, openButton, removeButton));
      this.frame.allRadio.setAlignmentX(Component.LEFT_ALIGNMENT);
      this.frame.summaryRadio = new JRadioButton(this.frame.messages.getString("reportFrame.notFromCustomerList"));
      this.frame.summaryRadio.addActionListener(new ClearRecordsListener(this, openButton, removeButton));
      this.frame.summaryRadio.setAlignmentX(Component.LEFT_ALIGNMENT);
      JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
      radioPanel.add(this.frame.allRadio);
      radioPanel.add(Box.createHorizontalStrut(20));
      radioPanel.add(this.frame.summaryRadio);
      mainPanel.add(radioPanel);
      mainPanel.add(new JLabel(""));
      this.frame.detailRadio = new JRadioButton(this.frame.messages.getString("reportFrame.fromCustomerList"));
      this.frame.detailRadio.addActionListener(new EnableButtonsListener(this, openButton, removeButton));
      // allRadio is chosen when all customers are stored; otherwise a non-empty stored list
      // selects detailRadio and enables the two list buttons.
      if (this.frame.settings.isAllCustomers()) {
         this.frame.allRadio.setSelected(true);
      } else if (this.frame.settings.customers.size() > 0) {
         openButton.setEnabled(true);
         removeButton.setEnabled(true);
         this.frame.detailRadio.setSelected(true);
      }

      this.frame.detailRadio.setAlignmentX(Component.LEFT_ALIGNMENT);
      // This check runs whatever happened above: an empty list selects summaryRadio and disables
      // both buttons, and if allRadio is also selected, adding the buttons to customerGroup below
      // keeps allRadio, the first added, and clears summaryRadio.
      if (this.frame.settings.customers.size() == 0) {
         this.frame.summaryRadio.setSelected(true);
         openButton.setEnabled(false);
         removeButton.setEnabled(false);
      }

      // ButtonGroup.add keeps the first already-selected button it receives and deselects any
      // later one, so the order all, detail, summary decides ties.
      ButtonGroup customerGroup = new ButtonGroup();
      customerGroup.add(this.frame.allRadio);
      customerGroup.add(this.frame.detailRadio);
      customerGroup.add(this.frame.summaryRadio);
      mainPanel.add(this.frame.detailRadio);
      mainPanel.add(new JLabel(""));
      this.frame.listModel = new DefaultListModel();
      // Ids are listed only when not all customers are stored; RemoveCustomerAction removes each
      // selected id from this model and from settings.customers together.
      if (!this.frame.settings.isAllCustomers()) {
         for(String id : (ArrayList<String>)this.frame.settings.customers) {
            this.frame.listModel.addElement(id);
         }
      }

      this.frame.itemList = new JList(this.frame.listModel);
      this.frame.itemList.setVisibleRowCount(10);
      // Several ids can be removed in one click.
      this.frame.itemList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      FastScrollPane listScrollPane = new FastScrollPane(this.frame.itemList);
      listScrollPane.setPreferredSize(new Dimension(80, 80));
      listScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
      listScrollPane.setBorder(new CompoundBorder(new EmptyBorder(0, 5, 0, 0), new LineBorder(ReceiptUtils.hexToColor("646464"), 1, false)));
      mainPanel.add(listScrollPane);
      mainPanel.add(new JLabel(""));
      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
      openButton.addActionListener(new OpenSettingsListener(this));
      buttonPanel.add(openButton);
      removeButton.addActionListener(new RemoveCustomerAction(this));
      buttonPanel.add(removeButton);
      mainPanel.add(buttonPanel);
      // Index 0 of every search combo is an empty entry; each stored box index must lie between -1
      // and 4, or JComboBox.setSelectedIndex throws IllegalArgumentException.
      ArrayList searchTypes = new ArrayList();
      searchTypes.add("");
      searchTypes.add(this.frame.messages.getString("searchFrame.item"));
      searchTypes.add(this.frame.messages.getString("searchFrame.notes"));
      searchTypes.add(this.frame.messages.getString("searchFrame.stamp"));
      searchTypes.add(this.frame.messages.getString("searchFrame.comment"));
      Vector searchTypeVector = new Vector(searchTypes);
      JLabel itemSearchLabel = new JLabel(this.frame.messages.getString("searchFrame.contains"));
      JPanel itemSearchPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
      // Unlike the name field, the listener is attached before setText, so restoring the stored
      // text also notifies SearchTextListener1; the item listener likewise sees the stored index
      // whenever it differs from the default index 0.
      this.frame.searchText1Field.getDocument().addDocumentListener(new SearchTextListener1(this));
      this.frame.searchText1Field.setText(this.frame.settings.getTxtBox1());
      this.frame.searchMode1Combo = new JComboBox(searchTypeVector);
      this.frame.searchMode1Combo.addItemListener(new SearchTypeListener(this));
      this.frame.searchMode1Combo.setSelectedIndex(this.frame.settings.getBox1());
      itemSearchPanel.add(this.frame.searchMode1Combo);
      itemSearchPanel.add(itemSearchLabel);
      itemSearchPanel.add(this.frame.searchText1Field);
      JLabel itemFilterLabel = new JLabel(this.frame.messages.getString("searchFrame.search"));
      JLabel itemTipsLabel = new JLabel("[?]");
      itemTipsLabel.addMouseListener(new BalloonTipListener(itemTipsLabel, this.frame.messages.getString("searchFrame.reportTips")));
      itemTipsLabel.setForeground(AppHelpers.blueColor);
      JPanel itemLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
      itemLabelPanel.add(itemFilterLabel);
      itemLabelPanel.add(itemTipsLabel);
      mainPanel.add(itemLabelPanel);
      mainPanel.add(itemSearchPanel);
      JPanel notesSearchPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
      // Same order as the first search row: listener first, then the stored text and box index.
      this.frame.searchText2Field.getDocument().addDocumentListener(new SearchTextListener2(this));
      this.frame.searchText2Field.setText(this.frame.settings.getTxtBox2());
      this.frame.searchMode2Combo = new JComboBox(searchTypeVector);
      this.frame.searchMode2Combo.addItemListener(new SearchTypeListener2(this));
      this.frame.searchMode2Combo.setSelectedIndex(this.frame.settings.getBox2());
      notesSearchPanel.add(this.frame.searchMode2Combo);
      notesSearchPanel.add(new JLabel(this.frame.messages.getString("searchFrame.contains")));
      notesSearchPanel.add(this.frame.searchText2Field);
      mainPanel.add(new JLabel(""));
      mainPanel.add(notesSearchPanel);
      JPanel stampSearchPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
      // Same order again for the third row, so its listeners also see the restored values.
      this.frame.searchText3Field.getDocument().addDocumentListener(new SearchTextListener3(this));
      this.frame.searchText3Field.setText(this.frame.settings.getTxtBox3());
      this.frame.searchMode3Combo = new JComboBox(searchTypeVector);
      this.frame.searchMode3Combo.addItemListener(new SearchTypeListener3(this));
      this.frame.searchMode3Combo.setSelectedIndex(this.frame.settings.getBox3());
      stampSearchPanel.add(this.frame.searchMode3Combo);
      stampSearchPanel.add(new JLabel(this.frame.messages.getString("searchFrame.contains")));
      stampSearchPanel.add(this.frame.searchText3Field);
      mainPanel.add(new JLabel(""));
      mainPanel.add(stampSearchPanel);
      JLabel statusLabel = new JLabel(this.frame.messages.getString("statusFrame.status"));
      mainPanel.add(statusLabel);
      JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
      Vector statusOptions = new Vector();
      // Two fixed entries come before the statuses from MainFrame.statuses: id -99 for all
      // statuses and id -1 with an empty label.
      statusOptions.add(new LookupValue(-99L, this.frame.messages.getString("ccFrame.allStatus")));
      statusOptions.add(new LookupValue(-1L, ""));
      statusOptions.addAll(MainFrame.statuses);
      final JComboBox statusCombo = new JComboBox(statusOptions);

      // Selects the first option whose id equals the stored status id; with no match the combo
      // keeps its first entry, the all-statuses option.
      for(int i = 0; i < statusOptions.size(); ++i) {
         LookupValue statusValue = (LookupValue)statusOptions.get(i);
         if (statusValue.getId() == this.frame.settings.getStatusId()) {
            statusCombo.setSelectedIndex(i);
            break;
         }
      }

      // Attached after the stored status is selected, so restoring it does not fire
      // ProfileComboListener.
      statusCombo.addItemListener(new ProfileComboListener(this, statusCombo));
      statusPanel.add(statusCombo);
      mainPanel.add(statusPanel);
      JLabel optionsLabel = new JLabel(this.frame.messages.getString("reportFrame.show"));
      mainPanel.add(optionsLabel);
      // Each checkbox gets its own ItemListener before setSelected(true), so a stored true value
      // fires that listener once while the window is built; a false value leaves the box unchecked
      // with no event.
      this.frame.option1 = new JCheckBox(this.frame.messages.getString("customerFrame.customerId"));
      this.frame.option1.addItemListener(new ReceiptFlagListener(this));
      if (this.frame.settings.isShowCustomerId()) {
         this.frame.option1.setSelected(true);
      }

      this.frame.option2 = new JCheckBox(this.frame.messages.getString("reportFrame.numberOfSales"));
      this.frame.option2.addItemListener(new PrintFlagListener(this));
      if (this.frame.settings.isShowNumberOfSales()) {
         this.frame.option2.setSelected(true);
      }

      this.frame.option3 = new JCheckBox(this.frame.messages.getString("reportFrame.quantitySold"));
      this.frame.option3.addItemListener(new SaveFlagListener(this));
      if (this.frame.settings.isShowQuantitySold()) {
         this.frame.option3.setSelected(true);
      }

      this.frame.option4 = new JCheckBox(this.frame.messages.getString("reportFrame.salesAmount"));
      this.frame.option4.addItemListener(new EmailFlagListener(this));
      if (this.frame.settings.isShowSalesAmount()) {
         this.frame.option4.setSelected(true);
      }

      this.frame.option5 = new JCheckBox(this.frame.messages.getString("reportFrame.avgQuantityPerSales"));
      this.frame.option5.addItemListener(new TaxFlagListener(this));
      if (this.frame.settings.isShowAvgQuantityPerSales()) {
         this.frame.option5.setSelected(true);
      }

      this.frame.option6 = new JCheckBox(this.frame.messages.getString("reportFrame.avgSalesAmount"));
      this.frame.option6.addItemListener(new DiscountFlagListener(this));
      if (this.frame.settings.isShowAvgSalesAmount()) {
         this.frame.option6.setSelected(true);
      }

      this.frame.option7 = new JCheckBox(this.frame.messages.getString("reportFrame.lastSalesDate"));
      this.frame.option7.addItemListener(new ShowTotalFlagListener(this));
      if (this.frame.settings.isShowLastSalesDate()) {
         this.frame.option7.setSelected(true);
      }

      JPanel optionsPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
      optionsPanel.add(this.frame.option1);
      optionsPanel.add(this.frame.option2);
      optionsPanel.add(this.frame.option3);
      optionsPanel.add(this.frame.option4);
      optionsPanel.add(this.frame.option5);
      optionsPanel.add(this.frame.option6);
      optionsPanel.add(this.frame.option7);
      mainPanel.add(optionsPanel);
      JLabel lastGeneratedLabel = new JLabel(this.frame.messages.getString("reportFrame.lastGenerated"));
      mainPanel.add(lastGeneratedLabel);
      JPanel dateInfoPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
      this.frame.statusLabel = new JLabel();
      // Shows -- when getGenerated returns 0 or the stored date is below
      // ReceiptUtils.minValidTimestamp; otherwise the date is formatted with MainFrame.dateFormat
      // followed by h:m:s.
      if (this.frame.settings.getGenerated() == 0) {
         this.frame.statusLabel.setText("--");
      } else if (this.frame.settings.getDate().getTime() < ReceiptUtils.minValidTimestamp) {
         this.frame.statusLabel.setText("--");
      } else {
         this.frame.statusLabel.setText(ReceiptUtils.formatTimestamp(this.frame.settings.getDate(), MainFrame.dateFormat + " h:m:s"));
      }

      dateInfoPanel.add(this.frame.statusLabel);
      mainPanel.add(dateInfoPanel);
      // One ReportActionListener for type csr serves both the menu bar and the toolbar, so a
      // command reaches the same handler from either.
      ReportActionListener commandListener = new ReportActionListener(this.frame, this.frame.messages, "csr");
      JMenuBar menuBar = (new MenuBarBuilder()).buildMenuBar(this.frame.messages, commandListener);
      this.frame.setJMenuBar(menuBar);
      // The toolbar is told at build time whether LayerLock reports a lock, and mainPanel is
      // wrapped first by LayerLock and then by CustomerDao.wrapComponent before it fills the
      // centre.
      DocumentToolBar3 toolBarBuilder = new DocumentToolBar3(LayerLock.isLocked());
      toolBarBuilder.setDocumentType("csr");
      JToolBar toolBar = toolBarBuilder.build(this.frame.messages, commandListener);
      this.frame.getContentPane().add(toolBar, "North");
      JComponent locked = LayerLock.wrap(mainPanel);
      this.frame.getContentPane().add(CustomerDao.wrapComponent(locked), "Center");
      // pack sizes the window to its contents, and the width and height read next are taken from
      // that packed size.
      this.frame.pack();
      this.frame.nameField.requestFocusInWindow();
      // The packed size is limited to the screen less 20 pixels wide and 30 high: a 1400x800
      // window on a 1366x768 screen becomes 1346x738, while a smaller window keeps its size.
      int w = this.frame.getWidth();
      int h = this.frame.getHeight();
      if (w > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
         w = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
      }

      if (h > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
         h = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
      }

      this.frame.setBounds(0, 0, w, h);
      this.frame.setResizable(true);
      // xpos and ypos centre a box of the owner's size on the screen, but setLocationRelativeTo
      // runs after them, and its placement relative to the owner is the one that holds.
      int xpos = this.frame.owner.getToolkit().getScreenSize().width / 2 - this.frame.owner.getWidth() / 2;
      int ypos = this.frame.owner.getToolkit().getScreenSize().height / 2 - this.frame.owner.getHeight() / 2;
      this.frame.setLocation(xpos, ypos);
      this.frame.setLocationRelativeTo(this.frame.owner);
      this.frame.setVisible(true);
   }
}
