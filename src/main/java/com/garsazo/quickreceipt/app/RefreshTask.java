/*
 * Builds and shows the report options window for the owner panel. It creates the progress timer
 * that drives ExportActionListener, initializes the owner, then fills one wrap-layout panel with
 * name, document type, folder, date range, three search rows, status and column controls. Each
 * control is seeded from owner.settings and given a listener that writes later changes back into
 * those settings, so the settings object is the shared state. A menu bar and toolbar share one
 * ReportActionListener, and the window is packed, clamped to the screen and shown last.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.Timer;

import com.garsazo.quickreceipt.model.LookupValue;
import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.support.BalloonTipListener;
import com.garsazo.quickreceipt.support.CheckList;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.LayerLock;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.WrapLayout;

/**
 * The owner field is package-visible so every listener built here reaches the same settings and
 * components through owner.
 */
final class RefreshTask implements Runnable {

    ReportOptionsPanel owner;

    RefreshTask(ReportOptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The timer is only created here, with a 1000 ms delay; each tick runs
        // ExportActionListener against this task.
        owner.progressTimer = new Timer(1000, new ExportActionListener(this));
		      /* build the Report frame */
        owner.initialize();

        // Rows are added as a caption followed by its control, so an empty JLabel fills the
        // caption slot where a row has none.
        JPanel p;
        (p = new JPanel(new WrapLayout())).add(new JLabel(""));
        p.add(AppHelpers.createMessagePanel("textMesg.raw", (String[]) null));
        p.add(new JLabel(this.owner.messages.getString("reportFrame.name")));
        var nPan = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The saved name is set before the listener is added, so loading it does not fire
        // RefreshFieldListener.
        this.owner.nameField.setText(this.owner.settings.getName());
        this.owner.nameField.getDocument().addDocumentListener(new RefreshFieldListener(this));
        nPan.add(this.owner.nameField);
        p.add(nPan);
        p.add(new JLabel(this.owner.messages.getString("reportFrame.documentType")));
        nPan = new JPanel(new FlowLayout(FlowLayout.LEFT));
        ArrayList<NumberSequence> documentTypes;
        documentTypes = new ArrayList<>();

        // Only the first three entries of DOC_TYPES are offered.
        for (var i = 0; i < 3; i++) {
            documentTypes.add(NumberSequence.forType(NumberSequence.DOC_TYPES[i]));
        }

        this.owner.comboBox = new JComboBox<>(documentTypes.toArray());

        //select the saved document type
        for (var i = 0; i < documentTypes.size(); i++) {
            var type = documentTypes.get(i);

            if(type.getExt().equalsIgnoreCase(this.owner.settings.getReportType())) {
                this.owner.comboBox.setSelectedIndex(i);
                break;
            }
        }

        // Added after the initial selection, so restoring the saved type does not fire the
        // listener.
        this.owner.comboBox.addActionListener(new ReportRefreshListener(this));
        nPan.add(this.owner.comboBox);
        p.add(nPan);

        p.add(new JLabel(this.owner.messages.getString("reportFrame.folder")));

        @SuppressWarnings("unchecked")
		var accounts = (ArrayList<Receipt>) MainFrame.allAccounts;

        ArrayList<Receipt> receipts = Receipt.filterVisible(accounts);

        // Saved folder names are joined by ":_:_:", so "Home:_:_:Work" yields two names, and an
        // empty setting yields no selection at all.
        String[] visibleColumns = {};

        if (owner.settings.getFolderName().length() > 0) {
            visibleColumns = owner.settings.getFolderName().split(":_:_:");
        }

        var visible = new Vector<>(Arrays.asList(visibleColumns));
        // Sized for the case where every receipt matches; nSelected counts real matches. With four
        // receipts where only indexes 1 and 3 are listed, the array is [1,3,0,0] and copyOf trims
        // it to [1,3].
        var selIndices = new int[receipts.size()];
        var nSelected = 0;

        for (var i = 0; i < receipts.size(); i++) {
            // Vector.contains compares with equals, so a name must match exactly, including case.
            if (visible.contains(receipts.get(i).getName())) {
                selIndices[nSelected++] = i;
            }
        }

        /* populate the folder list */
        this.owner.documentStore = new CheckList();
        this.owner.documentStore.setItems(new Vector<>(receipts));
        this.owner.documentStore.setSelectedIndices(Arrays.copyOf(selIndices, nSelected));

        var lsnr = new ItemExportListener(this);
        this.owner.documentStore.addMouseListener(lsnr);
        nPan = new JPanel(new FlowLayout(FlowLayout.LEFT));
        var dPane = new JScrollPane(this.owner.documentStore);
        dPane.setPreferredSize(new Dimension(250, 150));
        nPan.add(dPane);
        p.add(nPan);
        p.add(new JLabel(this.owner.messages.getString("reportFrame.timeRange")));

        this.owner.customRadio = new JRadioButton(this.owner.messages.getString("reportFrame.custom"));
        this.owner.currentRadio = new JRadioButton(this.owner.messages.getString("reportFrame.currentMonth"));
        this.owner.previousRadio = new JRadioButton(this.owner.messages.getString("reportFrame.previousMonth"));
        this.owner.todayRadio = new JRadioButton(this.owner.messages.getString("reportFrame.today"));
        this.owner.yesterdayRadio = new JRadioButton(this.owner.messages.getString("reportFrame.yesterday"));

        /* apply the saved date range */
        cal:
        {
            // Each range sets both dates from the current time and the time of day carries over;
            // CUSTOM keeps the stored dates, and an unknown value selects no radio and changes
            // nothing.
            if (this.owner.settings.getDateRange().equalsIgnoreCase("CUSTOM")) {
                this.owner.customRadio.setSelected(true);
                break cal;
            }

            if (this.owner.settings.getDateRange().equalsIgnoreCase("CURRENT")) {
                Calendar c = Calendar.getInstance();
                // Day 1 is set before the month is moved, so the date cannot roll over; on 15
                // March the start is 1 March and the end is 1 April minus one day, 31 March.
                c.set(Calendar.DAY_OF_MONTH, 1);
                this.owner.settings.setStartDate(new Timestamp(c.getTimeInMillis()));
                c = Calendar.getInstance();
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.add(Calendar.MONTH, 1);
                c.add(Calendar.DAY_OF_MONTH, -1);
                this.owner.settings.setEndDate(new Timestamp(c.getTimeInMillis()));
                this.owner.currentRadio.setSelected(true);
                break cal;
            }

            if (this.owner.settings.getDateRange().equalsIgnoreCase("PREVIOUS")) {
                Calendar c = Calendar.getInstance();
                // Set to the 1st and then moved back one month; on 15 March this gives 1 February,
                // and the end, the day before 1 March, is 28 or 29 February.
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.add(Calendar.MONTH, -1);
                this.owner.settings.setStartDate(new Timestamp(c.getTimeInMillis()));
                c = Calendar.getInstance();
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.add(Calendar.DAY_OF_MONTH, -1);
                this.owner.settings.setEndDate(new Timestamp(c.getTimeInMillis()));
                this.owner.previousRadio.setSelected(true);
                break cal;
            }

            if (this.owner.settings.getDateRange().equalsIgnoreCase("TODAY")) {
                Calendar c = Calendar.getInstance();
                this.owner.settings.setStartDate(new Timestamp(c.getTimeInMillis()));
                this.owner.settings.setEndDate(new Timestamp(c.getTimeInMillis()));
                this.owner.todayRadio.setSelected(true);
                break cal;
            }

            if (this.owner.settings.getDateRange().equalsIgnoreCase("YESTERDAY")) {
                Calendar c = Calendar.getInstance();
                // Both start and end become this same moment one day back.
                c.add(Calendar.DAY_OF_MONTH, -1);
                this.owner.settings.setStartDate(new Timestamp(c.getTimeInMillis()));
                this.owner.settings.setEndDate(new Timestamp(c.getTimeInMillis()));
                this.owner.yesterdayRadio.setSelected(true);
            }
        }

        // The date fields and picker buttons below are appended to this panel in date-format
        // order.
        this.owner.controlPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // All five radios share one listener from the owner.
        this.owner.customRadio.addActionListener(this.owner.dateRangeListener);
        this.owner.currentRadio.addActionListener(this.owner.dateRangeListener);
        this.owner.previousRadio.addActionListener(this.owner.dateRangeListener);
        this.owner.todayRadio.addActionListener(this.owner.dateRangeListener);
        this.owner.yesterdayRadio.addActionListener(this.owner.dateRangeListener);

        { //const var scope
            // The group makes the five radios mutually exclusive; the block limits g to this
            // scope.
            ButtonGroup g;
            (g = new ButtonGroup()).add(this.owner.customRadio);
            g.add(this.owner.currentRadio);
            g.add(this.owner.previousRadio);
            g.add(this.owner.todayRadio);
            g.add(this.owner.yesterdayRadio);
        }

        { //const var scope

            JPanel radioPanel;
            (radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT))).add(this.owner.customRadio);
            radioPanel.add(this.owner.currentRadio);
            radioPanel.add(this.owner.previousRadio);
            radioPanel.add(this.owner.todayRadio);
            radioPanel.add(this.owner.yesterdayRadio);
            p.add(radioPanel);
        }

        p.add(new JLabel(""));
        // One width serves both the start and the end month fields.
        var fieldWidth = 3;

        if (MainFrame.dateFormatCode.equalsIgnoreCase("F")) {
            fieldWidth = 8;
        }

        this.owner.startYear = new JTextField(5);
        this.owner.startMonth = new JTextField(fieldWidth);
        this.owner.startDay = new JTextField(3);
        this.owner.startYear.setHorizontalAlignment(JTextField.CENTER);
        this.owner.startMonth.setHorizontalAlignment(JTextField.CENTER);
        this.owner.startDay.setHorizontalAlignment(JTextField.CENTER);

        given:
        {
            // A stored date below minValidTimestamp is shown as three empty fields.
            if (this.owner.settings.getStartDate().getTime() < ReceiptUtils.minValidTimestamp) {
                this.owner.startYear.setText("");
                this.owner.startMonth.setText("");
                this.owner.startDay.setText("");
                break given;
            }

            Calendar c;
            (c = Calendar.getInstance()).setTimeInMillis(this.owner.settings.getStartDate().getTime());
            this.owner.startYear.setText(c.get(Calendar.YEAR) + "");
            this.owner.startMonth.setText(ReceiptUtils.getMonthLabel(c.get(Calendar.MONTH)));
            this.owner.startDay.setText(ReceiptUtils.padTwoDigits(c.get(Calendar.DATE)));
        }

        // The date fields are read-only; the calendar button beside each set carries its own
        // picker listener.
        this.owner.startYear.setEditable(false);
        this.owner.startMonth.setEditable(false);
        this.owner.startDay.setEditable(false);

        /* order the fields */
        order:
        for (var i = 0; i < 5; i++) {
            switch (MainFrame.dateFormat.charAt(i)) {
                case 'M', 'C', 'F' -> {
                    this.owner.controlPanel.add(this.owner.startMonth);
                    continue order;
                }

                case 'D' -> {
                    this.owner.controlPanel.add(this.owner.startDay);
                    continue order;
                }

                case 'Y' -> {
                    this.owner.controlPanel.add(this.owner.startYear);
                    continue order;
                }
            }

            this.owner.controlPanel.add(new JLabel(MainFrame.dateFormat.charAt(i) + ""));
        } //end order

        { //const scope
            JButton b = new JButton(ImageLoader.loadIcon("images/calendar24.png"));

            b.setToolTipText(this.owner.messages.getString("tip2.pickDate"));
            // DatePickerListener serves the start fields, and DateSelectListener on the second
            // button serves the end fields.
            b.addActionListener(new DatePickerListener(this));
            b.setSize(20, 20);
            b.setMargin(new Insets(0, 0, 0, 0));
            b.setRequestFocusEnabled(false);
            this.owner.controlPanel.add(b);
        }

        this.owner.controlPanel.add(new JLabel(" " + this.owner.messages.getString("reportFrame.to") + " "));
        this.owner.endYear = new JTextField(5);
        this.owner.endMonth = new JTextField(fieldWidth);
        this.owner.endDay = new JTextField(3);
        this.owner.endYear.setHorizontalAlignment(JTextField.CENTER);
        this.owner.endMonth.setHorizontalAlignment(JTextField.CENTER);
        this.owner.endDay.setHorizontalAlignment(JTextField.CENTER);

        scope:
        {
            // Same rules as the start date: below minValidTimestamp the end fields stay empty.
            if (this.owner.settings.getEndDate().getTime() < ReceiptUtils.minValidTimestamp) {
                this.owner.endYear.setText("");
                this.owner.endMonth.setText("");
                this.owner.endDay.setText("");
                break scope;
            } //end if

            Calendar c;
            (c = Calendar.getInstance()).setTimeInMillis(this.owner.settings.getEndDate().getTime());
            this.owner.endYear.setText(c.get(Calendar.YEAR) + "");
            this.owner.endMonth.setText(ReceiptUtils.getMonthLabel(c.get(Calendar.MONTH)));
            this.owner.endDay.setText(ReceiptUtils.padTwoDigits(c.get(Calendar.DATE)));
        } //end scope

        this.owner.endYear.setEditable(false);
        this.owner.endMonth.setEditable(false);
        this.owner.endDay.setEditable(false);

        /* order the fields */
        order:
        for (var i = 0; i < 5; i++) {
            switch (MainFrame.dateFormat.charAt(i)) {
                case 'M', 'C', 'F' -> {
                    this.owner.controlPanel.add(this.owner.endMonth);
                    continue order;
                }

                case 'D' -> {
                    this.owner.controlPanel.add(this.owner.endDay);
                    continue order;
                }

                case 'Y' -> {
                    this.owner.controlPanel.add(this.owner.endYear);
                    continue order;
                }
            }

            this.owner.controlPanel.add(new JLabel(MainFrame.dateFormat.charAt(i) + ""));
        } //end order

        { //const scope
            JButton b = new JButton(ImageLoader.loadIcon("images/calendar24.png"));

            b.setToolTipText(this.owner.messages.getString("tip2.pickDate"));
            b.addActionListener(new DateSelectListener(this));
            b.setSize(20, 20);
            b.setMargin(new Insets(0, 0, 0, 0));
            b.setRequestFocusEnabled(false);
            this.owner.controlPanel.add(b);
        }

        p.add(this.owner.controlPanel);

        // Index 0 is blank, then customer, item, notes, stamp and comment; the saved box indexes
        // refer to this order and must be between -1 and 5 or setSelectedIndex throws.
        ArrayList<String> searchFields;
        (searchFields = new ArrayList<>()).add("");
        searchFields.add(this.owner.messages.getString("searchFrame.customer"));
        searchFields.add(this.owner.messages.getString("searchFrame.item"));
        searchFields.add(this.owner.messages.getString("searchFrame.notes"));
        searchFields.add(this.owner.messages.getString("searchFrame.stamp"));
        searchFields.add(this.owner.messages.getString("searchFrame.comment"));

        var v = new Vector<>(searchFields);
        var panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The listener is added before setText, so loading a non-empty saved text fires it at once
        // and writes the value back.
        this.owner.searchText1Field.getDocument().addDocumentListener(new NoteFieldListener(this));
        this.owner.searchText1Field.setText(this.owner.settings.getTxtBox1());
        this.owner.searchMode1Combo = new JComboBox<>(v);
        // Also added before the saved index is applied; the new combo starts at index 0, so only a
        // saved index other than 0 fires it.
        this.owner.searchMode1Combo.addItemListener(new SelectionIndexListener(this));
        this.owner.searchMode1Combo.setSelectedIndex(this.owner.settings.getBox1());
        panel.add(this.owner.searchMode1Combo);
        panel.add(new JLabel(this.owner.messages.getString("searchFrame.contains")));
        panel.add(this.owner.searchText1Field);
        var msgLabel = new JLabel(this.owner.messages.getString("searchFrame.search"));
        JPanel    tip = new JPanel(new FlowLayout(FlowLayout.LEFT));
        var       helpLabel  = new JLabel("[?]");
        helpLabel.addMouseListener(new BalloonTipListener(helpLabel, this.owner.messages.getString("searchFrame.reportTips")));
        helpLabel.setForeground(AppHelpers.blueColor);
        tip.add(msgLabel);
        tip.add(helpLabel);
        p.add(tip);
        p.add(panel);
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        this.owner.searchText2Field.getDocument().addDocumentListener(new DescriptionFieldListener(this));
        this.owner.searchText2Field.setText(this.owner.settings.getTxtBox2());
        this.owner.searchMode2Combo = new JComboBox<>(v);
        this.owner.searchMode2Combo.addItemListener(new SecondSearchModeListener(this));
        this.owner.searchMode2Combo.setSelectedIndex(this.owner.settings.getBox2());
        panel2.add(this.owner.searchMode2Combo);
        panel2.add(new JLabel(this.owner.messages.getString("searchFrame.contains")));
        panel2.add(this.owner.searchText2Field);
        p.add(new JLabel(""));
        p.add(panel2);

        panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // As with the first row, setText fires ThirdSearchTextListener, which stores the trimmed
        // text, so a saved " abc " is kept as "abc".
        this.owner.searchText3Field.getDocument().addDocumentListener(new ThirdSearchTextListener(this));
        this.owner.searchText3Field.setText(this.owner.settings.getTxtBox3());
        this.owner.searchMode3Combo = new JComboBox<>(v);
        this.owner.searchMode3Combo.addItemListener(new ThirdSearchModeListener(this));
        this.owner.searchMode3Combo.setSelectedIndex(this.owner.settings.getBox3());
        panel2.add(this.owner.searchMode3Combo);
        panel2.add(new JLabel(this.owner.messages.getString("searchFrame.contains")));
        panel2.add(this.owner.searchText3Field);
        p.add(new JLabel(""));
        p.add(panel2);

        /* status filter */
        p.add(new JLabel(this.owner.messages.getString("statusFrame.status")));
        var statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        var statusItems = new Vector<LookupValue>();

        // The first entry, id -99, means all statuses and the second, id -1, is blank;
        // MainFrame.statuses follow.
        statusItems.add(new LookupValue(-99L, this.owner.messages.getString("ccFrame.allStatus")));
        statusItems.add(new LookupValue(-1L, ""));
        statusItems.addAll((Collection<? extends LookupValue>) MainFrame.statuses);

        var statusCombo = new JComboBox<>(statusItems);

        //select current filter
        for (var i = 0; i < statusItems.size(); i++) {
            LookupValue lv;
            if ((lv = statusItems.get(i)).getId() == this.owner.settings.getStatusId()) {
                statusCombo.setSelectedIndex(i);
                break;
            }
        }

        // Added after the saved status is selected, so restoring it writes nothing back.
        statusCombo.addItemListener(new StatusFilterListener(this, statusCombo));
        statusPanel.add(statusCombo);
        p.add(statusPanel);

        /* register the configuration panels */
        p.add(new JLabel(this.owner.messages.getString("reportFrame.showColumns")));
        // Runs ahead of the lines that add mainPanel and toggle the invoice, receipt and
        // packing-list panels.
        this.owner.buildPanels();
        p.add(this.owner.mainPanel);
        p.add(new JLabel());

        var bPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        //select all columns button
        var selAllButton = new JButton(this.owner.messages.getString("button.selectAll"));
        selAllButton.addActionListener(new SelectAllColumnsListener(this));
        var clrAllButton = new JButton(this.owner.messages.getString("button.clearAll"));
        clrAllButton.addActionListener(new ReportSelectionListener2(this));
        bPanel.add(selAllButton);
        bPanel.add(clrAllButton);
        p.add(bPanel);

        /* show the requested columns refect */
        owner.invoicePanel.setVisible(false);
        owner.receiptPanel.setVisible(false);
        owner.packingListPanel.setVisible(false);

        switch (this.owner.settings.getReportType()) {
            case "inv" -> this.owner.invoicePanel.setVisible(true);
            case "rec" -> this.owner.receiptPanel.setVisible(true);
            case "pks" -> this.owner.packingListPanel.setVisible(true);
        }

        // One listener, created with "raw", serves both the menu bar and the toolbar.
        var reportListener = new ReportActionListener(this.owner, this.owner.messages, "raw");
        MenuBarBuilder
                menuBarBuilder;
        (menuBarBuilder = new MenuBarBuilder()).setFormat(this.owner.settings.getFormat());
        this.owner.setJMenuBar(menuBarBuilder.buildMenuBar(this.owner.messages, reportListener));

        // The toolbar is built with the current LayerLock state, and the main panel is wrapped by
        // LayerLock and CustomerDao before it is added.
        var documentToolBar = new DocumentToolBar3(LayerLock.isLocked());
        documentToolBar.setDocumentType(this.owner.settings.getFormat());
        var toolBarPanel = documentToolBar.build(this.owner.messages, reportListener);
        this.owner.getContentPane().add(toolBarPanel, BorderLayout.NORTH);
        this.owner.getContentPane().add(CustomerDao.wrapComponent(LayerLock.wrap(p)), BorderLayout.CENTER);
        // pack must come first, because the size read next is the packed size.
        this.owner.pack();

        this.owner.nameField.requestFocusInWindow();

        var screenWidth = this.owner.getWidth();
        var screenHeight = this.owner.getHeight();

        // The window is kept 20 pixels narrower and 30 shorter than the screen; a packed 1400 by
        // 1000 window on a 1366 by 768 screen becomes 1346 by 738.
        if (screenWidth > (Toolkit.getDefaultToolkit().getScreenSize().width - 20)) {
            screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
        }

        if (screenHeight > (Toolkit.getDefaultToolkit().getScreenSize().height - 30)) {
            screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
        }

        this.owner.setBounds(0, 0, screenWidth, screenHeight);
        this.owner.setResizable(true);
        this.owner.setLocation(((this.owner.owner.getToolkit().getScreenSize().width) / 2) - (this.owner.owner.getWidth() / 2), ((this.owner.owner.getToolkit().getScreenSize().height) / 2) - (this.owner.owner.getHeight() / 2));
        // This is the last placement call, so it sets where the window appears relative to
        // owner.owner.
        this.owner.setLocationRelativeTo(this.owner.owner);

        // Shown only after every control, the bars and the bounds are set.
        this.owner.setVisible(true);
    }
}
