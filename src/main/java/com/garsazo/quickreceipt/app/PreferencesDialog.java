/*
 * Builds and runs a modal preferences dialog with four tabs: zoom/appearance, document number
 * prefixes, default sorting and filters, and PDF viewer. display() builds every control, reading
 * current values from MainFrame statics and, for sorting and filters, from stored settings keys.
 * The save listener and the document, language, font and startup listeners hold a reference to
 * this dialog and work on its package-visible state. save() writes each choice back under its
 * settings key and mirrors it into MainFrame and the list dialogs. display() must run before
 * save(), because save reads controls that only display creates.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.DateRangeOption;
import com.garsazo.quickreceipt.model.LookupValue;
import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FileChooserAction;
import com.garsazo.quickreceipt.support.FileListManager;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.WrapLayout;

public final class PreferencesDialog extends JDialog {
	
	/**
	 * Owner frame; save() casts it to MainFrame to rebind keys and reload the workspace, so it
	 * must be a MainFrame.
	 */
	JFrame parentFrame;
	Localizer translator;
	
	/**
	 * Set to true only at the end of save(), after every setting has been written; a database
	 * failure leaves it false.
	 */
	boolean saved = false;
	private ActionListener saveAction;
	private ActionListener cancelAction;
	
	/**
	 * Selected font family. "Default Font" is the first combo entry, and save() stores it as an
	 * empty string.
	 */
	String uiFont = "Default Font";
	
	private JRadioButton flatThemeButton;
	private JRadioButton darkThemeButton;
	
	private JComboBox zoomFontBox;
	private JComboBox zoomIconBox;
	JComboBox startupOpenBox;
	
	/**
	 * Starts as the current start screen, so saving without touching the startup combo writes back
	 * the same value.
	 */
	String startupChoice = MainFrame.startScreen;
	
	private JComboBox timeFilterBox = new JComboBox();
	private JComboBox statusFilterBox = new JComboBox();
	private JComboBox byFilterBox = new JComboBox();
	
	private JComboBox sortDocBox = new JComboBox();
	private JComboBox sortCusBox = new JComboBox();
	private JComboBox sortItmBox = new JComboBox();
	private JComboBox sortRptBox = new JComboBox();
	
	private JComboBox sortDocOrderBox = new JComboBox();
	private JComboBox sortCusOrderBox = new JComboBox();
	private JComboBox sortItmOrderBox = new JComboBox();
	private JComboBox sortRptOrderBox = new JComboBox();
	
	/**
	 * Replaced in display() on Windows and macOS; on other systems this empty field is never
	 * shown, so save() stores an empty viewer path.
	 */
	private JTextField pdfViewerField = new JTextField(20);
	
	/**
	 * Raw list of the NumberSequence objects shown in the document tab; save() persists each one.
	 * Each call to documentPanel() appends three more.
	 */
	private ArrayList fieldList = new ArrayList();
	/**
	 * Language at construction time. save() compares it case-insensitively with selectedLang to
	 * decide whether to switch languages and reload the number sequences.
	 */
	private String originalLang = MainFrame.language;
	String selectedLang = MainFrame.language;

	/**
	 * Only wires keys and listeners and stores the frame and translator; the controls are built
	 * later by display().
	 */
	public PreferencesDialog(JFrame frame, Localizer translator) {
		super(frame, "", true);
		
		final JRootPane rootPane = this.getRootPane();
        // The WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map of the root pane lets Escape reach
        // DialogCancelAction from whichever child has focus.
        final InputMap inputMap =
                rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");

        final ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("escape", new DialogCancelAction(this));
		
		this.saved = false;
		this.saveAction = new ZoomRestartListener(this);
		this.cancelAction = new DialogCancelListener(this);
		
        this.parentFrame = frame;
        this.translator = translator;
    }
	
	/**
	 * Builds the tabs in order: zoom, document, default sorting, viewer. It then adds the
	 * save/cancel row and shows the dialog. The dialog is modal, so setVisible(true) blocks and
	 * this method returns only after the dialog closes.
	 */
	public final void display(){
		
		JTabbedPane tab = new JTabbedPane();
		tab.add(translator.getString("zoomFrame.zoom"), CustomerDao.wrapComponent(this.zoomPanel()));
		tab.add(translator.getString("documentFrame.document"), CustomerDao.wrapComponent(this.documentPanel()));
		tab.add(translator.getString("preferencesFrame.defaultSorting"), CustomerDao.wrapComponent(this.sortPanel()));
		
		JPanel viewerPanel = new JPanel();
        viewerPanel.setLayout(new BoxLayout(viewerPanel, BoxLayout.PAGE_AXIS));
        
        // The viewer tab varies by platform. Windows gets an editable path with a file chooser
        // limited to "exe" files. macOS gets a disabled, preselected default-application radio
        // button. Other systems get only an empty panel.
        if (ReceiptUtils.isWindows()) {
        	viewerPanel.add(AppHelpers.createMessagePanel("textMesg.PDFViewer", (String[]) null));
        	
        	JPanel config = new JPanel(new WrapLayout());
        	
        	config.add(new JLabel(translator.getString("viewerFrame.pdfViewer") + " : "));
        	JPanel browse = new JPanel();
        	// A new field is created here so that the browse action and save() both use the
        	// instance that is actually on screen.
        	pdfViewerField = new JTextField(20);
        	pdfViewerField.setText(MainFrame.pdfViewer);
        	pdfViewerField.setToolTipText(translator.getString("tip.selectPDFViewer"));
        	browse.add(pdfViewerField);
        	
        	JButton browseButton = new JButton(ImageLoader.loadIcon("images/folder16.png"));
    		browseButton.setText(translator.getString("button.browse"));
        	browseButton.setSize(20, 20);
            browseButton.setMargin(new Insets(0, 5, 0, 5));
    		browseButton.setBorderPainted(true);
    		browseButton.addActionListener(new FileChooserAction(this, translator, 
        			new ArrayList(List.of("exe")),
        			translator.getString("viewerFrame.pdfViewer"), pdfViewerField));
    		browseButton.setToolTipText(translator.getString("tip.selectPDFViewer"));
    		browse.add(browseButton);
    		
    		config.add(browse);
        	viewerPanel.add(config);
        	
        } else if (ReceiptUtils.isMac()) {
            viewerPanel.add(AppHelpers.createMessagePanel("textMesg.PDFViewerMac", (String[]) null));
        	
            JPanel config = new JPanel(new FlowLayout(FlowLayout.LEADING));
        	
        	// Cleared so that saving on macOS stores an empty viewer path. This field is not added
        	// to the panel.
        	pdfViewerField = new JTextField(20);
        	pdfViewerField.setText("");
        	
        	// on macOS the system default application is always used
        	JRadioButton defaultApp = new JRadioButton(translator.getString("zoomFrame.default"));
        	defaultApp.setSelected(true);
        	defaultApp.setEnabled(false);
        	config.add(defaultApp);
        	
        	viewerPanel.add(config);
        }
        
		tab.add(translator.getString("preferencesFrame.viewer"), CustomerDao.wrapComponent(viewerPanel));
		
		this.setTitle(translator.getString("zoomFrame.zoom"));
		this.getContentPane().add(tab, BorderLayout.CENTER);
        
		Container buttonPanel = this.getContentPane();
		JButton saveButton = new JButton(translator.getString("button.save"));
		saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(saveAction);
		
		JButton cancelButton = new JButton(translator.getString("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(cancelAction);
		
		buttonPanel.add(CustomerDao.createButtonPanel(saveButton, cancelButton), BorderLayout.SOUTH);
		
        this.pack();
        this.setResizable(true);
        // First centers the dialog on the screen by the parent's size. setLocationRelativeTo below
        // runs last and sets the final position over the parent.
        this.setLocation(parentFrame.getToolkit().getScreenSize().width / 2 - parentFrame.getWidth() / 2,
                parentFrame.getToolkit().getScreenSize().height / 2 - parentFrame.getHeight() / 2);
		this.setLocationRelativeTo(parentFrame);
        this.setVisible(true);

	}
	
	/**
	 * Shows one label and one text field per document type, for the first three entries of
	 * NumberSequence.DOC_TYPES. Both start with the sequence's current rename text.
	 */
	private JPanel documentPanel() {
		JPanel docPanel = new JPanel();
		docPanel.setLayout(new BoxLayout(docPanel, BoxLayout.PAGE_AXIS));
		docPanel.add(AppHelpers.createMessagePanel("textMesg.document", (String[]) null));
		
		JPanel docNum = new JPanel(new WrapLayout());
		
		for (int i = 0; i < 3; i ++) {
	        NumberSequence ns = NumberSequence.forType(NumberSequence.DOC_TYPES[i]);
	        JLabel itemLabel = new JLabel(ns.getRename());
	        JTextField prefixInput = new JTextField(20);
	        prefixInput.setText(ns.getRename());
	        // Each field's document listener is bound to its own sequence, so edits in the field
	        // reach the sequence object. save() later persists that object through fieldList.
	        prefixInput.getDocument().addDocumentListener(new TextFieldDocumentListener(this, ns, prefixInput));
	        docNum.add(itemLabel);
	        docNum.add(prefixInput);
	        
	        fieldList.add(ns);
        }
		
		docPanel.add(docNum);
		return docPanel;
	}

	/**
	 * Builds the appearance tab: language, theme, optional UI font, font and icon zoom, and the
	 * startup screen. Language, font and startup selections are tracked by listeners. Theme and
	 * zoom are read straight from their controls in save().
	 */
	private JPanel zoomPanel(){
		
		// Percent values shared by both zoom combos. They are strings, so save() can parseInt the
		// selected item directly.
		String[] opts = new String[] {"50","75","90","100","110","125","150","175","200",
				"250","300"};
		
		String[] startupOptions = new String[] {translator.getString("zoomFrame.startupFirstFolder"),
				translator.getString("zoomFrame.startupLastOpenFolder"), 
				translator.getString("zoomFrame.startupDashboard")};
		
		JPanel panel = new JPanel(new WrapLayout());
		panel.add(new JLabel(translator.getString("zoomFrame.language") + " : "));

		Vector options = new Vector();
		options.add(translator.getString("menu.english"));
		options.add(translator.getString("menu.slovak"));
		options.add(translator.getString("menu.tchinese"));
		options.add(translator.getString("menu.schinese"));
		
		JComboBox langBox = new JComboBox(options);
		// The listener is attached before the initial selection. Selecting index 1 to 3 below
		// therefore already fires it, while index 0 is already selected and fires nothing.
		langBox.addItemListener(new LanguageSelectionListener(this, langBox));
		// Maps the stored code to a combo position: "EN" to 0, "SK" to 1, "ZH" to 2, "GB" to 3.
		// Any other code falls back to 0.
		switch (originalLang) {
			case "EN":
				langBox.setSelectedIndex(0);
				break;
			case "SK":
				langBox.setSelectedIndex(1);
				break;
			case "ZH":
				langBox.setSelectedIndex(2);
				break;
			case "GB":
				langBox.setSelectedIndex(3);
				break;
			default:
				langBox.setSelectedIndex(0);
				break;
		}
		
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEADING));
		p.add(langBox);
		panel.add(p);
		
		panel.add(new JLabel(translator.getString("zoomFrame.theme") + " : "));
		
		flatThemeButton = new JRadioButton(translator.getString("zoomFrame.flatTheme"));
        darkThemeButton = new JRadioButton(translator.getString("zoomFrame.darkTheme"));
        // Any theme other than "DARK" (case-insensitive) selects the flat button. save() writes
        // back exactly "DARK" or "FLAT".
        if (MainFrame.theme.equalsIgnoreCase("DARK")) {
        darkThemeButton.setSelected(true);
        } else {
        	flatThemeButton.setSelected(true);
        }

        ButtonGroup group = new ButtonGroup();
        group.add(flatThemeButton);
        group.add(darkThemeButton);

        JPanel moreOptions = new JPanel(new FlowLayout(FlowLayout.LEADING));
        moreOptions.add(flatThemeButton);
        moreOptions.add(darkThemeButton);
        panel.add(moreOptions);
        
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] fonts = ge.getAvailableFontFamilyNames();
        
        uiFont = MainFrame.uiFont;
        // Shifts the system families down by one so that "Default Font" sits at index 0. For
        // example, 3 installed families give a 4-entry array.
        String[] allFonts = new String[fonts.length + 1];
        allFonts[0] = "Default Font";
        for(int i = 0; i < fonts.length; i++) {
        	allFonts[i+1] = fonts[i];
        }
        
        JComboBox fontsBox = new JComboBox(allFonts);
        fontsBox.setSelectedItem(uiFont);
        fontsBox.addItemListener(new ComboSelectionListener2(this, fontsBox));
        // The combo and its listener exist even when hidden, so uiFont keeps the value from
        // MainFrame and save() writes it back unchanged.
        if (!MainFrame.showTrialNotice) {
        	panel.add(new JLabel(translator.getString("zoomFrame.uifont") + " : "));
        	JPanel fontOption = new JPanel(new FlowLayout(FlowLayout.LEADING));
            fontOption.add(fontsBox);
            panel.add(fontOption);
        }
        
       
        panel.add(new JLabel(translator.getString("zoomFrame.font") + " : "));
        
        Vector fontOpts = new Vector(Arrays.asList(opts));
        zoomFontBox = new JComboBox(fontOpts);
		// Matches by string equality. A fontZoom of 125 becomes "125" and selects that entry,
		// while a value not in the list, such as 120, leaves the first entry ("50") selected.
		zoomFontBox.setSelectedItem(new String("" + MainFrame.fontZoom));
		
		JPanel fPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		fPanel.add(zoomFontBox);
		panel.add(fPanel);
		
		panel.add(new JLabel(translator.getString("zoomFrame.icon") + " : "));
		
		Vector iOpts = new Vector(Arrays.asList(opts));
		zoomIconBox = new JComboBox(iOpts);
		zoomIconBox.setSelectedItem(new String("" + MainFrame.iconZoom));
		
		JPanel iPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		iPanel.add(zoomIconBox);
		panel.add(iPanel);
		
		panel.add(new JLabel(translator.getString("zoomFrame.startupOpen") + " : "));
        
		Vector startupItems = new Vector(Arrays.asList(startupOptions));
		startupOpenBox = new JComboBox(startupItems);
		// Positions follow startupOptions: FIRST_FOLDER is 0, LAST_OPEN_FOLDER is 1, DASHBOARD is
		// 2. Any other value leaves index 0.
		switch (MainFrame.startScreen){
			case "FIRST_FOLDER":
				startupOpenBox.setSelectedIndex(0);
				break;
			case "LAST_OPEN_FOLDER":
				startupOpenBox.setSelectedIndex(1);
				break;
			case "DASHBOARD":
				startupOpenBox.setSelectedIndex(2);
				break;
		}
				
		startupOpenBox.setSelectedItem(MainFrame.startScreen);
		startupOpenBox.addItemListener(new StartupChoiceListener(this));
		
		JPanel iPanel2 = new JPanel(new FlowLayout(FlowLayout.LEADING));
		iPanel2.add(startupOpenBox);
		panel.add(iPanel2);
		
		return panel;
		
	}
	
	/**
	 * Loads stored sort and filter defaults, then builds the combos from them. The local defaults
	 * are indices into the lists built below: document field 4 is the total, customer field 1 is
	 * the customer id, item field 0 is the category, and report field 2 is the date. Order 0 is
	 * ascending.
	 */
	private JPanel sortPanel(){
		int docField = 4;
		int cusField = 1;
		int itmField = 0;
		int rptField = 2;
		
		int docOrder = 0;
		int cusOrder = 0;
		int itmOrder = 0;
		int rptOrder = 0;
		
		int timeFilter = 0;
		int byFilter = 0;
		int statusFilter = -1;
		
		// The keys are read one after another. If the connection or a load fails, the catch is
		// silent and every value not yet read keeps its local default.
		try (Connection con = AppHelpers.openDatabase()) {
			AppPaths paths = new AppPaths();
			
			paths.setKey("DEFAULT_TIME_FILTER");
			paths.load(con);
			timeFilter = Integer.parseInt(paths.getValue());
			
			paths.setKey("DEFAULT_BY_FILTER");
			paths.load(con);
			byFilter = Integer.parseInt(paths.getValue());
			
			paths.setKey("DEFAULT_STATUS_FILTER");
			paths.load(con);
			statusFilter = Integer.parseInt(paths.getValue());
			
			paths.setKey("SORT_DOC");
			paths.load(con);
			docField = Integer.parseInt(paths.getValue());
			
			paths.setKey("SORT_CUS");
			paths.load(con);
			cusField = Integer.parseInt(paths.getValue());
			
			paths.setKey("SORT_ITM");
			paths.load(con);
			itmField = Integer.parseInt(paths.getValue());
			
			paths.setKey("SORT_RPT");
			paths.load(con);
			rptField = Integer.parseInt(paths.getValue());
			
			paths.setKey("SORT_DOC_ORDER");
			paths.load(con);
			// Order keys may be empty; an empty value keeps 0, which is ascending.
			if (paths.getValue().length() > 0)
				docOrder = Integer.parseInt(paths.getValue());
			
			paths.setKey("SORT_CUS_ORDER");
			paths.load(con);
			if (paths.getValue().length() > 0)
				cusOrder = Integer.parseInt(paths.getValue());
			
			paths.setKey("SORT_ITM_ORDER");
			paths.load(con);
			if (paths.getValue().length() > 0)
				itmOrder = Integer.parseInt(paths.getValue());
			
			paths.setKey("SORT_RPT_ORDER");
			paths.load(con);
			if (paths.getValue().length() > 0)
				rptOrder = Integer.parseInt(paths.getValue());
			
			con.close();
		} catch (SQLException | DatabaseException ex) {
		}
		
		Vector orders = new Vector();
		orders.add(translator.getString("ccFrame.ascending"));
		orders.add(translator.getString("ccFrame.descending"));
		
		// Used only to find the stored day count. The time combo below gets its own freshly built
		// list, so the two lists must come out in the same order for the index to match.
		Vector opts = DateRangeOption.buildOptions(translator);
		
		Vector docFields = new Vector();
		docFields.add(translator.getString("ccFrame.docType"));
		docFields.add(translator.getString("ccFrame.number"));
		docFields.add(translator.getString("ccFrame.customer"));
		docFields.add(translator.getString("itemFrame.item"));
		docFields.add(translator.getString("ccFrame.total"));
		docFields.add(translator.getString("ccFrame.date"));
		docFields.add(translator.getString("ccFrame.status"));
		docFields.add(translator.getString("documentFrame.comment"));
		
		Vector cusFields = new Vector();
		cusFields.add(translator.getString("categoryFrame.category"));
		cusFields.add(translator.getString("customerFrame.customerId"));
		cusFields.add(translator.getString("customerFrame.billto"));
		cusFields.add(translator.getString("customerFrame.billingAddress"));
		cusFields.add(translator.getString("customerFrame.shippingAddress"));
		cusFields.add(translator.getString("customerFrame.billingTel"));
		cusFields.add(translator.getString("customerFrame.email"));
		// When all tax is hidden, the VAT field is dropped. The customer list then has 7 entries
		// instead of 8.
		if (!MainFrame.hideAllTax)
		cusFields.add(translator.getString("customerFrame.billingVat"));
		
		Vector itmFields = new Vector();
		itmFields.add(translator.getString("categoryFrame.category"));
		itmFields.add(translator.getString("itemFrame.id"));
		itmFields.add(translator.getString("itemFrame.brand"));
		itmFields.add(translator.getString("itemFrame.description"));
		itmFields.add(translator.getString("itemFrame.spec"));
		itmFields.add(translator.getString("itemFrame.unit"));
		itmFields.add(translator.getString("itemFrame.price"));
		
		Vector rptFields = new Vector();
		rptFields.add(translator.getString("reportFrame.type"));
		rptFields.add(translator.getString("reportFrame.name"));
		rptFields.add(translator.getString("reportFrame.date"));
		
		JPanel sortPanel = new JPanel(new WrapLayout());
		
		sortPanel.add(new JLabel(translator.getString("preferencesFrame.sortDoc") + " : "));

		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEADING));
		sortDocBox = new JComboBox(docFields);
		sortDocBox.setSelectedIndex(docField);
		
		sortDocBox = new JComboBox(docFields);
        sortDocBox.setPreferredSize(
                new Dimension(150,
                        sortDocBox.getPreferredSize().height));
		sortDocBox.setSelectedIndex(docField);
		p.add(sortDocBox);
		
		sortDocOrderBox = new JComboBox(orders);
		sortDocOrderBox.setSelectedIndex(docOrder);
		p.add(sortDocOrderBox);
		sortPanel.add(p);
		
		
        sortPanel.add(new JLabel(translator.getString("preferencesFrame.defaultSearchOption") + " : "));
        JPanel f = new JPanel(new FlowLayout(FlowLayout.LEADING));
        Vector allOpts = new Vector();
        allOpts.add(translator.getString("ccFrame.byNumber"));
        allOpts.add(translator.getString("ccFrame.byCustomer"));
        allOpts.add(translator.getString("ccFrame.wholeDoc"));
        byFilterBox = new JComboBox(allOpts);
        byFilterBox.setSelectedIndex(byFilter);
        f.add(byFilterBox);
        
        timeFilterBox = new JComboBox(DateRangeOption.buildOptions(translator));
        // There is no break, so if several options share the stored day count, the last one is
        // selected. If none match, the combo keeps its first entry.
        for (int i = 0; i < opts.size(); i++) {
			DateRangeOption opt = (DateRangeOption) opts.get(i);
			if (opt.getDays() == timeFilter) {
				timeFilterBox.setSelectedIndex(i);
			}
		}
		f.add(timeFilterBox);
		
		Vector statusOpt = new Vector();
		// Two fixed entries come before the configured statuses: -99 for all statuses and -1 for a
		// blank one. With no stored value, statusFilter stays -1 and selects the blank entry.
		statusOpt.add(new LookupValue(-99L, translator.getString("ccFrame.allStatus")));
		statusOpt.add(new LookupValue(-1L, ""));
		statusOpt.addAll(MainFrame.statuses);

		statusFilterBox = new JComboBox(statusOpt);
		for (int i = 0; i < statusOpt.size(); i ++) {
			LookupValue lv = (LookupValue) statusOpt.get(i);
			if (lv.getId() == statusFilter) {
				statusFilterBox.setSelectedIndex(i);
				break;
			}
		}
		f.add(statusFilterBox);
		
		sortPanel.add(f);
		
		sortPanel.add(new JLabel(translator.getString("preferencesFrame.sortCus") + " : "));
		
		JPanel q = new JPanel(new FlowLayout(FlowLayout.LEADING));
		sortCusBox = new JComboBox(cusFields);
		sortCusBox.setPreferredSize(
                new Dimension(150,
                        sortCusBox.getPreferredSize().height));
		// Guards against a stored index from a layout that included the VAT field. For example,
		// index 7 with only 7 entries is skipped, and the first field stays selected.
		if (cusField < cusFields.size())
			sortCusBox.setSelectedIndex(cusField);
		q.add(sortCusBox);
		
		sortCusOrderBox = new JComboBox(orders);
		sortCusOrderBox.setSelectedIndex(cusOrder);
		q.add(sortCusOrderBox);
		sortPanel.add(q);
		
		sortPanel.add(new JLabel(translator.getString("preferencesFrame.sortItm") + " : "));

		JPanel r = new JPanel(new FlowLayout(FlowLayout.LEADING));
		sortItmBox = new JComboBox(itmFields);
		sortItmBox.setPreferredSize(
                new Dimension(150,
                        sortItmBox.getPreferredSize().height));
		sortItmBox.setSelectedIndex(itmField);
		r.add(sortItmBox);
		
		sortItmOrderBox = new JComboBox(orders);
		sortItmOrderBox.setSelectedIndex(itmOrder);
		r.add(sortItmOrderBox);
		sortPanel.add(r);
		
		sortPanel.add(new JLabel(translator.getString("preferencesFrame.sortRpt") + " : "));

		JPanel s = new JPanel(new FlowLayout(FlowLayout.LEADING));
		sortRptBox = new JComboBox(rptFields);
		sortRptBox.setPreferredSize(
                new Dimension(150,
                		sortRptBox.getPreferredSize().height));
		sortRptBox.setSelectedIndex(rptField);
		s.add(sortRptBox);
		
		sortRptOrderBox = new JComboBox(orders);
		sortRptOrderBox.setSelectedIndex(rptOrder);
		s.add(sortRptOrderBox);
		sortPanel.add(s);
		
		return sortPanel;
	}
	
	/**
	 * Runs in this order: clear file lists for receipts matched by "OK", persist the edited number
	 * sequences, then save each setting under its key. One AppPaths object is reused by resetting
	 * key and value for each write. Every stored value is mirrored into MainFrame or the list
	 * dialogs, so the running app uses it without reloading settings.
	 */
	final void save() {
        
		try (Connection con = AppHelpers.openDatabase()) {
			
			ArrayList nums = new ArrayList();
			// Every receipt returned for "OK" has its file list deleted through FileListManager
			// before any setting is written.
			ArrayList list = Receipt.loadMatching(con, "OK");
			for (int i = 0; i < list.size(); i ++) {
				Receipt r = (Receipt) list.get(i);
				FileListManager.deleteFileList(r.getFile());
			}
			
			Iterator iterator = fieldList.iterator();
			while (iterator.hasNext()) {
				NumberSequence ns = (NumberSequence) iterator.next();
				ns.persist(con);
			}
			
			AppPaths paths = new AppPaths();
        	paths.setKey("UI_FONT");
        	if (uiFont.equals("Default Font"))
				paths.setValue("");
        	else
				paths.setValue(uiFont);
			paths.save(con);
			// Reads the value back from paths, so "Default Font" is applied to MainFrame as the
			// empty string.
			MainFrame.uiFont = paths.getValue(); 
        	
        	paths.setKey("THEME");
        	if (darkThemeButton.isSelected())
				paths.setValue("DARK");
        	else
        		paths.setValue("FLAT");
			paths.save(con);
			MainFrame.theme = paths.getValue();
			
			
			paths.setKey("ZOOM_FONT");
			paths.setValue((String) zoomFontBox.getSelectedItem());
			paths.save(con);
			// Each zoom entry is a plain number string, so parseInt turns "125" into 125.
			MainFrame.fontZoom = Integer.parseInt(paths.getValue());
			
			paths.setKey("ZOOM_ICON");
			paths.setValue((String) zoomIconBox.getSelectedItem());
			paths.save(con);
			MainFrame.iconZoom = Integer.parseInt(paths.getValue());
			
			paths.setKey("UI_START_WTIH");
			paths.setValue(startupChoice);
			paths.save(con);
			MainFrame.startScreen = startupChoice;
			
			paths.setKey("DEFAULT_TIME_FILTER");
			DateRangeOption opt = (DateRangeOption) timeFilterBox.getSelectedItem();
			// Stores the option's day count, not its position, so that sortPanel can find it again
			// by matching days.
			paths.setValue(opt.getDays() + "");
			paths.save(con);
			MainFrame.defaultTimeFilter = opt.getDays();
			
			paths.setKey("DEFAULT_BY_FILTER");
			paths.setValue(byFilterBox.getSelectedIndex() + "");
			paths.save(con);
			MainFrame.defaultByFilter = byFilterBox.getSelectedIndex();
			
			paths.setKey("DEFAULT_STATUS_FILTER");
			LookupValue opt2 = (LookupValue) statusFilterBox.getSelectedItem();
			// Stores the status id; for example, the all-statuses entry saves "-99".
			paths.setValue(opt2.getId() + "");
			paths.save(con);
			MainFrame.defaultStatusFilter = opt2.getId();
			
			paths.setKey("SORT_DOC");
			paths.setValue(sortDocBox.getSelectedIndex() + "");
			paths.save(con);
			
			paths.setKey("SORT_CUS");
			paths.setValue(sortCusBox.getSelectedIndex() + "");
			paths.save(con);
			
			paths.setKey("SORT_ITM");
			paths.setValue(sortItmBox.getSelectedIndex() + "");
			paths.save(con);
			
			paths.setKey("SORT_RPT");
			paths.setValue(sortRptBox.getSelectedIndex() + "");
			paths.save(con);
			
			paths.setKey("SORT_DOC_ORDER");
			paths.setValue(sortDocOrderBox.getSelectedIndex() + "");
			paths.save(con);
			
			paths.setKey("SORT_CUS_ORDER");
			paths.setValue(sortCusOrderBox.getSelectedIndex() + "");
			paths.save(con);
			
			paths.setKey("SORT_ITM_ORDER");
			paths.setValue(sortItmOrderBox.getSelectedIndex() + "");
			paths.save(con);
			
			paths.setKey("SORT_RPT_ORDER");
			paths.setValue(sortRptOrderBox.getSelectedIndex() + "");
			paths.save(con);
			
			// The selected indices are stored as settings and also pushed into the document,
			// customer, item and report sort state.
			MainFrame.setDocumentSort(sortDocBox.getSelectedIndex(), sortDocOrderBox.getSelectedIndex());
			CustomerListDialog.setSortState(sortCusBox.getSelectedIndex(), sortCusOrderBox.getSelectedIndex());
			ItemListDialog.setSort(sortItmBox.getSelectedIndex(), sortItmOrderBox.getSelectedIndex());
			ReportDialog.setSort(sortRptBox.getSelectedIndex(), sortRptOrderBox.getSelectedIndex());
			
			paths.setKey("PDF_VIEWER");
			paths.setValue(pdfViewerField.getText().trim());
			paths.save(con);
			MainFrame.pdfViewer = paths.getValue();
			
            // A language change updates the translator and reloads all number sequences with it,
            // while the connection is still open.
            if (!originalLang.equalsIgnoreCase(selectedLang)) { 
            	paths.setKey("LANG");
            	paths.setValue(selectedLang);
            	paths.save(con);
            	this.translator.setLanguage(selectedLang);
            	NumberSequence.loadAll(con, translator);
            }
			
			con.close();
			
			// Reached only when every write has succeeded. Key bindings and the workspace are then
			// rebuilt with the new settings and language.
			this.saved = true;
			((MainFrame) parentFrame).bindKeyActions();
			// MainFrame.language is updated only after the connection has closed, and only when
			// the language actually changed.
			if (!originalLang.equalsIgnoreCase(selectedLang)) 
	            MainFrame.language = selectedLang;
	        ((MainFrame) parentFrame).loadWorkspace();
			
		} catch (SQLException ex) {
			// Database errors are only printed, so saved stays false and the workspace is not
			// reloaded.
			ex.printStackTrace();
		} catch (DatabaseException dex) {
			dex.printStackTrace();
		}
		
    }

}
