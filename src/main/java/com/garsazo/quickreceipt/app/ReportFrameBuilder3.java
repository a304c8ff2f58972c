/*
 * Lays out a report settings window once, when run. Each section reads its starting value from
 * frame.reportSettings, and listeners attached afterwards write the user's changes back into that
 * same object. Sections are added to one WrapLayout panel as label and control pairs, in order:
 * name, type, folders, period, items, status, columns, last generation. A menu bar and a toolbar
 * then share one ReportActionListener for "isr", and the frame is packed, clamped to the screen
 * and shown. nameField, the date fields, the five check boxes and statusLabel are used here
 * without being created, so they must already exist on the frame.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.garsazo.quickreceipt.model.LookupValue;
import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.support.CheckList;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.FastScrollPane;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.LayerLock;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.WrapLayout;

/**
 * Builds the item sales report window from frame.reportSettings and shows it. Controls are stored
 * on the frame so the listeners created here can reach them through this builder.
 */
final class ReportFrameBuilder3 implements Runnable {
   /**
    * Shared with the listeners built in run, such as StartDateListener and
    * RemoveSelectedItemsListener, which receive this builder rather than the frame.
    */
   ReportFrame3 frame;

   /**
    * Builds nothing itself; all layout happens in run.
    */
   ReportFrameBuilder3(ReportFrame3 frame) {
      this.frame = frame;
   }

   public final void run() {
      this.frame.initialize();
      JPanel mainPanel = new JPanel(new WrapLayout());

      /* report name */
      mainPanel.add(new JLabel(this.frame.messages.getString("reportFrame.name")));
      JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
      // The saved name is filled in before the document listener is attached, so this initial fill
      // writes nothing back to the settings.
      this.frame.nameField.setText(this.frame.reportSettings.getName());
      // Every edit stores the trimmed name in the settings.
      this.frame.nameField.getDocument().addDocumentListener(new DocumentListener() {
         // All three document events store the same trimmed text: typing " Sales " stores "Sales",
         // while the field keeps its spaces.
         public void insertUpdate(DocumentEvent e) {
            frame.reportSettings.setName(frame.nameField.getText().trim());
         }

         public void removeUpdate(DocumentEvent e) {
            frame.reportSettings.setName(frame.nameField.getText().trim());
         }

         public void changedUpdate(DocumentEvent e) {
            frame.reportSettings.setName(frame.nameField.getText().trim());
         }
      });
      namePanel.add(this.frame.nameField);
      mainPanel.add(namePanel);

      /* document type */
      mainPanel.add(new JLabel(this.frame.messages.getString("reportFrame.documentType")));
      // Only the inv and rec sequences whose isShowDoc is true are offered, so the combo can hold
      // zero, one or two entries.
      Vector types = new Vector();
      if (NumberSequence.forType("inv").isShowDoc()) {
         types.add(NumberSequence.forType("inv"));
      }
      if (NumberSequence.forType("rec").isShowDoc()) {
         types.add(NumberSequence.forType("rec"));
      }
      this.frame.comboBox = new JComboBox(types);
      // The saved type is matched case-insensitively against each extension: a saved "REC" selects
      // the rec entry. With no match the combo keeps its default selection.
      for (int i = 0; i < types.size(); i++) {
         if (((NumberSequence) types.get(i)).getExt().equalsIgnoreCase(this.frame.reportSettings.getReportType())) {
            this.frame.comboBox.setSelectedIndex(i);
            break;
         }
      }
      // Attached after the saved type is selected, so restoring it writes nothing back.
      this.frame.comboBox.addActionListener(e -> this.frame.reportSettings.setReportType(((NumberSequence) this.frame.comboBox.getSelectedItem()).getExt()));
      JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
      typePanel.add(this.frame.comboBox);
      mainPanel.add(typePanel);

      /* folders; the saved folder names are joined by ":_:_:" */
      mainPanel.add(new JLabel(this.frame.messages.getString("reportFrame.folder")));
      ArrayList receipts = Receipt.filterVisible(MainFrame.allAccounts);
      // The length check keeps an empty saved value from being split, since splitting "" gives one
      // empty string that could match a folder with an empty name.
      String[] names = new String[0];
      if (this.frame.reportSettings.getFolderName().length() > 0) {
         names = this.frame.reportSettings.getFolderName().split(":_:_:");
      }
      Vector nameList = new Vector(Arrays.asList(names));
      // indices is sized for the case where every folder matches, and count records how many were
      // filled. For example, 5 folders with names matching positions 1 and 3 give [1,3,0,0,0] and
      // count 2, and copyOf trims this to [1,3].
      int[] indices = new int[receipts.size()];
      int count = 0;
      for (int i = 0; i < receipts.size(); i++) {
         // Vector.contains compares with equals, so a saved name selects a folder only on an
         // exact, case-sensitive match.
         if (nameList.contains(((Receipt) receipts.get(i)).getName())) {
            indices[count++] = i;
         }
      }
      this.frame.dialogHelper = new CheckList();
      this.frame.dialogHelper.setItems(new Vector(receipts));
      this.frame.dialogHelper.setSelectedIndices(Arrays.copyOf(indices, count));
      // A click stores the checked folders: their names and their paths, each joined by ":_:_:".
      this.frame.dialogHelper.addMouseListener(new MouseAdapter() {
         // Both strings are rebuilt from every checked folder on each click, in the same order, so
         // names and paths stay parallel. Checking "A" and "B" stores "A:_:_:B", and unchecking
         // all stores two empty strings.
         public void mouseClicked(MouseEvent e) {
            Object[] checked = frame.dialogHelper.getCheckedValues();
            String folderNames = "";
            String folders = "";
            for (int i = 0; i < checked.length; i++) {
               folderNames += (i > 0 ? ":_:_:" : "") + ((Receipt) checked[i]).getName();
               folders += (i > 0 ? ":_:_:" : "") + ((Receipt) checked[i]).getFile().getAbsolutePath();
            }
            frame.reportSettings.setFolderName(folderNames);
            frame.reportSettings.setFolder(folders);
         }
      });
      JScrollPane folderPane = new JScrollPane(this.frame.dialogHelper);
      folderPane.setPreferredSize(new Dimension(250, 100));
      JPanel folderPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
      folderPanel.add(folderPane);
      mainPanel.add(folderPanel);

      /* time range; the presets are worked out again each time the report is generated */
      mainPanel.add(new JLabel(this.frame.messages.getString("reportFrame.timeRange")));
      this.frame.customRadio = new JRadioButton(this.frame.messages.getString("reportFrame.custom"));
      this.frame.currentRadio = new JRadioButton(this.frame.messages.getString("reportFrame.currentMonth"));
      this.frame.previousRadio = new JRadioButton(this.frame.messages.getString("reportFrame.previousMonth"));
      this.frame.todayRadio = new JRadioButton(this.frame.messages.getString("reportFrame.today"));
      this.frame.yesterdayRadio = new JRadioButton(this.frame.messages.getString("reportFrame.yesterday"));
      // Any value other than the four keywords, an empty string included, selects Custom.
      String range = this.frame.reportSettings.getDateRange();
      if (range.equalsIgnoreCase("CURRENT")) {
         this.frame.currentRadio.setSelected(true);
      } else if (range.equalsIgnoreCase("PREVIOUS")) {
         this.frame.previousRadio.setSelected(true);
      } else if (range.equalsIgnoreCase("TODAY")) {
         this.frame.todayRadio.setSelected(true);
      } else if (range.equalsIgnoreCase("YESTERDAY")) {
         this.frame.yesterdayRadio.setSelected(true);
      } else {
         this.frame.customRadio.setSelected(true);
      }
      ButtonGroup rangeGroup = new ButtonGroup();
      JPanel rangePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
      // One shared periodListener serves all five buttons. It is attached only after the saved
      // choice is selected, so that selection fires nothing. The ButtonGroup keeps exactly one
      // button selected.
      JRadioButton[] radios = { this.frame.customRadio, this.frame.currentRadio, this.frame.previousRadio, this.frame.todayRadio, this.frame.yesterdayRadio };
      for (int i = 0; i < radios.length; i++) {
         radios[i].addActionListener(this.frame.periodListener);
         rangeGroup.add(radios[i]);
         rangePanel.add(radios[i]);
      }
      mainPanel.add(rangePanel);
      mainPanel.add(new JLabel(""));
      // The panel must exist before setDateFields runs, because that method adds the date fields
      // to it. The resulting order is start fields, start button, "to" label, end fields, end
      // button.
      this.frame.periodPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
      setDateFields(this.frame.startYearField, this.frame.startMonthField, this.frame.startDayField, this.frame.reportSettings.getStartDate().getTime());
      JButton startButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
      startButton.setToolTipText(this.frame.messages.getString("tip2.pickDate"));
      startButton.setMargin(new Insets(0, 0, 0, 0));
      // The calendar buttons do not take focus when clicked, so focus stays where it was.
      startButton.setRequestFocusEnabled(false);
      startButton.addActionListener(new StartDateListener(this));
      this.frame.periodPanel.add(startButton);
      this.frame.periodPanel.add(new JLabel(" " + this.frame.messages.getString("reportFrame.to") + " "));
      setDateFields(this.frame.endYearField, this.frame.endMonthField, this.frame.endDayField, this.frame.reportSettings.getEndDate().getTime());
      JButton endButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
      endButton.setToolTipText(this.frame.messages.getString("tip2.pickDate"));
      endButton.setMargin(new Insets(0, 0, 0, 0));
      endButton.setRequestFocusEnabled(false);
      endButton.addActionListener(new EndDateListener(this));
      this.frame.periodPanel.add(endButton);
      mainPanel.add(this.frame.periodPanel);

      /* items of the report */
      mainPanel.add(new JLabel(this.frame.messages.getString("reportFrame.selectItem")));
      // The list shows a copy of reportSettings.items in a new model, so changes to this model do
      // not by themselves change reportSettings.items.
      this.frame.selectedItems = new DefaultListModel();
      for (int i = 0; i < this.frame.reportSettings.items.size(); i++) {
         this.frame.selectedItems.addElement(this.frame.reportSettings.items.get(i));
      }
      this.frame.itemList = new JList(this.frame.selectedItems);
      this.frame.itemList.setVisibleRowCount(10);
      this.frame.itemList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      FastScrollPane itemPane = new FastScrollPane(this.frame.itemList);
      itemPane.setPreferredSize(new Dimension(250, 120));
      mainPanel.add(itemPane);
      mainPanel.add(new JLabel(""));
      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
      JButton loadButton = new JButton(this.frame.messages.getString("reportFrame.loadFromItemList"));
      loadButton.addActionListener(new RegistrationDialogListener(this));
      buttonPanel.add(loadButton);
      JButton removeButton = new JButton(this.frame.messages.getString("reportFrame.remove"));
      removeButton.addActionListener(new RemoveSelectedItemsListener(this));
      buttonPanel.add(removeButton);
      mainPanel.add(buttonPanel);

      /* status filter: -99 is every status and -1 a blank entry */
      mainPanel.add(new JLabel(this.frame.messages.getString("statusFrame.status")));
      Vector statuses = new Vector();
      statuses.add(new LookupValue(-99L, this.frame.messages.getString("ccFrame.allStatus")));
      statuses.add(new LookupValue(-1L, ""));
      statuses.addAll(MainFrame.statuses);
      JComboBox statusCombo = new JComboBox(statuses);
      // The saved status is found by id: a saved -1 selects index 1, the blank entry. With no
      // match the first entry, all statuses, stays selected.
      for (int i = 0; i < statuses.size(); i++) {
         if (((LookupValue) statuses.get(i)).getId() == this.frame.reportSettings.getStatusId()) {
            statusCombo.setSelectedIndex(i);
            break;
         }
      }
      // The status listener is attached after the saved selection is restored, so restoring it
      // fires nothing.
      statusCombo.addItemListener(new ComboBoxItemListener(this, statusCombo));
      JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
      statusPanel.add(statusCombo);
      mainPanel.add(statusPanel);

      /* columns to show */
      mainPanel.add(new JLabel(this.frame.messages.getString("reportFrame.show")));
      // The box names do not match what they hold: showTaxBox carries the brand flag,
      // showDiscountBox spec, showTotalsBox quantity sold, showPaymentsBox total amount and
      // showNotesBox average price. Three labels come from paymentTypes by field code and two from
      // messages.
      this.frame.showTaxBox.setText((String) this.frame.paymentTypes.get("lifBrand"));
      this.frame.showTaxBox.setSelected(this.frame.reportSettings.isShowBrand());
      this.frame.showDiscountBox.setText((String) this.frame.paymentTypes.get("lifSpec"));
      this.frame.showDiscountBox.setSelected(this.frame.reportSettings.isShowSpec());
      this.frame.showTotalsBox.setText(this.frame.messages.getString("reportFrame.quantitySold"));
      this.frame.showTotalsBox.setSelected(this.frame.reportSettings.isShowQuantitySold());
      this.frame.showPaymentsBox.setText(this.frame.messages.getString("reportFrame.salesAmount"));
      this.frame.showPaymentsBox.setSelected(this.frame.reportSettings.isShowTotalAmount());
      this.frame.showNotesBox.setText((String) this.frame.paymentTypes.get("lifUnitPrice"));
      this.frame.showNotesBox.setSelected(this.frame.reportSettings.isShowAvgPrice());
      JPanel optionsPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
      JCheckBox[] boxes = { this.frame.showTaxBox, this.frame.showDiscountBox, this.frame.showTotalsBox, this.frame.showPaymentsBox, this.frame.showNotesBox };
      for (int i = 0; i < boxes.length; i++) {
         // Attached after the saved state is applied, so opening the window writes nothing back.
         boxes[i].addItemListener(new CheckBoxItemListener(this));
         optionsPanel.add(boxes[i]);
      }
      mainPanel.add(optionsPanel);

      /* time of the last generation */
      mainPanel.add(new JLabel(this.frame.messages.getString("reportFrame.lastGenerated")));
      // "--" appears when the report has never been generated (generated is 0) or when its stored
      // date lies before minValidTimestamp.
      if (this.frame.reportSettings.getGenerated() == 0 || this.frame.reportSettings.getDate().getTime() < ReceiptUtils.minValidTimestamp) {
         this.frame.statusLabel.setText("--");
      } else {
         // Time of day is appended to the application date format as " h:m:s".
         this.frame.statusLabel.setText(ReceiptUtils.formatTimestamp(this.frame.reportSettings.getDate(), MainFrame.dateFormat + " h:m:s"));
      }
      JPanel datePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
      datePanel.add(this.frame.statusLabel);
      mainPanel.add(datePanel);

      /* menu bar and toolbar */
      ReportActionListener commandListener = new ReportActionListener(this.frame, this.frame.messages, "isr");
      this.frame.setJMenuBar(new MenuBarBuilder().buildMenuBar(this.frame.messages, commandListener));
      // The toolbar is built for the lock state that LayerLock reports at this moment.
      DocumentToolBar3 toolBarBuilder = new DocumentToolBar3(LayerLock.isLocked());
      toolBarBuilder.setDocumentType("isr");
      this.frame.getContentPane().add(toolBarBuilder.build(this.frame.messages, commandListener), "North");
      this.frame.getContentPane().add(CustomerDao.wrapComponent(LayerLock.wrap(mainPanel)), "Center");
      // pack runs before the clamp below, so getWidth and getHeight give the preferred size of the
      // finished layout.
      this.frame.pack();
      this.frame.nameField.requestFocusInWindow();

      // The packed size is clamped to the screen, less 20 px in width and 30 px in height.
      int w = Math.min(this.frame.getWidth(), Toolkit.getDefaultToolkit().getScreenSize().width - 20);
      int h = Math.min(this.frame.getHeight(), Toolkit.getDefaultToolkit().getScreenSize().height - 30);
      // The origin set here is replaced by setLocationRelativeTo, which centres the window on its
      // owner; only the clamped size is kept.
      this.frame.setBounds(0, 0, w, h);
      this.frame.setResizable(true);
      this.frame.setLocationRelativeTo(this.frame.owner);
      this.frame.setVisible(true);
   }

   /**
    * Fills the read-only year, month and day fields of one end of the period, in the order of the
    * date format, and adds them to the period panel. A time at or below minValidTimestamp leaves
    * them blank.
    */
   private void setDateFields(JTextField year, JTextField month, JTextField day, long time) {
      if (time > ReceiptUtils.minValidTimestamp) {
         Calendar cal = Calendar.getInstance();
         cal.setTimeInMillis(time);
         year.setText(cal.get(Calendar.YEAR) + "");
         // Calendar.MONTH is zero-based, so January passes 0 to getMonthLabel.
         month.setText(ReceiptUtils.getMonthLabel(cal.get(Calendar.MONTH)));
         day.setText(ReceiptUtils.padTwoDigits(cal.get(Calendar.DATE)));
      }
      // The fields are read-only whether or not a date was filled in.
      year.setEditable(false);
      month.setEditable(false);
      day.setEditable(false);
      // Each character of the date format adds one component: C, F and M add month, D adds day, Y
      // adds year, and any other character becomes a label. "D-M-Y" gives day, "-", month, "-",
      // year. A letter repeated, as in "DD", re-adds the same field, and Swing moves a component
      // that is added again rather than adding a second copy.
      for (int i = 0; i < MainFrame.dateFormat.length(); i++) {
         char c = MainFrame.dateFormat.charAt(i);
         if (c == 'C' || c == 'F' || c == 'M') {
            this.frame.periodPanel.add(month);
         } else if (c == 'D') {
            this.frame.periodPanel.add(day);
         } else if (c == 'Y') {
            this.frame.periodPanel.add(year);
         } else {
            this.frame.periodPanel.add(new JLabel(c + ""));
         }
      }
   }
}
