/*
 * Modal dialog for editing display and list preferences: the UI font and two zoom sizes, names of
 * three document types, default sort columns, sort orders and time filter, and the PDF viewer
 * path. The constructor binds Escape and creates the save and cancel handlers; buildLayout must
 * run next, since it creates the combos that save() reads. Starting values come from MainFrame
 * statics and from AppPaths keys read in createPreferencesPanel, and save() writes the same keys
 * back. The package-level fields are shared with the listener classes, which set fontName and
 * saved and call save() or dispose().
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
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
import javax.swing.border.EmptyBorder;
import javax.swing.text.Document;

import com.garsazo.quickreceipt.report.Account;
import com.garsazo.quickreceipt.report.AppPaths;
import com.garsazo.quickreceipt.report.DocumentSequence;
import com.garsazo.quickreceipt.report.FilterOption;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.Archiver;
import com.garsazo.quickreceipt.listeners.FormLayout;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.listeners.ScrollPanel;
import com.garsazo.quickreceipt.listeners.TabbedPaneModel;

/**
 * This dialog box lets a user specify ZoomPreferences settings.
 */
public final class ZoomPreferencesDialog extends JDialog {

	/**
	 * Localized text lookup, also read by SaveActionListener to build its message.
	 */
	Messages resources;
	/**
	 * Must be a MainFrame, since save() casts it to call refreshView.
	 */
	JFrame parentFrame;
	/**
	 * Same placeholder the font combo lists first; save() stores it as an empty UI_FONT value.
	 */
	String fontName = "Default Font";
	/**
	 * True only after save() completes every write; the cancel and escape handlers clear it and
	 * SaveActionListener reads it.
	 */
	boolean saved;

	/**
	 * Created in buildLayout, and save() reads them, so save() needs buildLayout to have run.
	 */
	private JComboBox zoomFontCombo, zoomIconCombo;
	/**
	 * These empty combos are replaced in createPreferencesPanel; save() reads the replacements.
	 */
	private JComboBox timeFilterCombo = new JComboBox();
	private JComboBox docSortCombo = new JComboBox();
	private JComboBox customerSortCombo = new JComboBox();
	private JComboBox itemSortCombo = new JComboBox();
	private JComboBox reportSortCombo = new JComboBox();
	private JComboBox docSortOrderCombo = new JComboBox();
	private JComboBox customerSortOrderCombo = new JComboBox();
	private JComboBox itemSortOrderCombo = new JComboBox();
	private JComboBox reportSortOrderCombo = new JComboBox();

	/**
	 * Created on Windows and Mac only and null elsewhere, which makes save() keep the current PDF
	 * viewer path.
	 */
	JTextField pdfViewerField;

	/**
	 * DocumentSequence items gathered by createDocumentPanel; save() writes each one.
	 */
	private ArrayList documentFields = new ArrayList();

	private ActionListener saveListener;
	private ActionListener cancelListener;


	/**
	 * The true argument makes the dialog modal. Escape is bound on the root pane for any focused
	 * descendant, so it closes the dialog from whichever field has focus.
	 */
	public ZoomPreferencesDialog(JFrame parentFrame, Messages resources) {
		super(parentFrame, "", true);
		JRootPane root = this.getRootPane();
		InputMap im = root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap am = root.getActionMap();
		am.put("escape", new EscapeKeyAction(this));
		saved = false;
		saveListener = new SaveActionListener(this);
		cancelListener = new CancelActionListener(this);
		this.parentFrame = parentFrame;
		this.resources = resources;
	}

	/**
	 * Builds four tabs (zoom, document names, default sorting, viewer), adds save and cancel
	 * buttons, sizes and places the dialog, then shows it. Because the dialog is modal, the final
	 * setVisible(true) returns only after the dialog is disposed.
	 */
	public final void buildLayout() {

		//Create a tabbed pane and add the option tabs.
		TabbedPaneModel tabbedPane = new TabbedPaneModel(JTabbedPane.LEFT, 6);
		tabbedPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		//Create the Zoom panel.
		JPanel zoomPanel;

		String zoomTabName = resources.get("zoomFrame.zoom");
		// Eleven size choices for both zoom combos; each combo gets its own Vector copy of them.
		String[] sizes = new String[]{"50", "75", "90", "100", "110", "125", "150", "175", "200", "250", "300"};
		zoomPanel = new JPanel(new FormLayout());
		zoomPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
		String[] systemFonts = env.getAvailableFontFamilyNames();
		// fontName starts from the current UI font, not from the combo, so it is saved unchanged
		// unless the user picks another entry.
		fontName = MainFrame.uiFont;

		// Slot 0 holds the placeholder and the system families shift up by one; with 3 installed
		// families the array has 4 entries.
		String[] comboFonts = new String[systemFonts.length + 1];
		comboFonts[0] = "Default Font";
		for (int i = 0; i<systemFonts.length; i++) {
			comboFonts[i+1] = systemFonts[i];
		}

		final JComboBox fontCombo = new JComboBox(comboFonts);
		// On a non-editable combo an item not in the list leaves the first entry, the placeholder,
		// selected; if uiFont is empty the combo shows the placeholder and fontName stays empty,
		// which save() writes back as empty too.
		fontCombo.setSelectedItem(fontName);
		// Added after the initial selection, so setting it does not overwrite fontName.
		fontCombo.addItemListener(new FontSelectionListener(this, fontCombo));
		// In trial mode the picker is not shown, but fontName still holds the current UI font and
		// save() writes it back.
		if (!MainFrame.trialMode) {
			zoomPanel.add(new JLabel(resources.get("zoomFrame.uifont") + " : "));
			JPanel fontPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
			fontPanel.add(fontCombo);
			zoomPanel.add(fontPanel);
		}

		zoomPanel.add(new JLabel(resources.get("zoomFrame.font") + " : "));
		Vector fontV = new Vector(Arrays.asList(sizes));
		zoomFontCombo = new JComboBox(fontV);
		// The current zoom is matched as text; a value not among the sizes, such as 80, leaves the
		// combo on its first entry, 50.
		zoomFontCombo.setSelectedItem(new String(MainFrame.zoomFont + ""));
		JPanel fontPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		fontPanel.add(zoomFontCombo);
		zoomPanel.add(fontPanel);

		zoomPanel.add(new JLabel(resources.get("zoomFrame.icon") + " : "));
		Vector iconV = new Vector(Arrays.asList(sizes));
		zoomIconCombo = new JComboBox(iconV);
		// Same text matching as the font zoom above.
		zoomIconCombo.setSelectedItem(new String(MainFrame.zoomIcon + ""));
		JPanel iconPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		iconPanel.add(zoomIconCombo);
		zoomPanel.add(iconPanel);

		tabbedPane.add(zoomTabName, zoomPanel);

		tabbedPane.add(resources.get("documentFrame.document"), createDocumentPanel());

		String label = resources.get("preferencesFrame.defaultSorting");
		tabbedPane.add(label, createPreferencesPanel());

		String viewerLabel = resources.get("preferencesFrame.viewer");
		JPanel viewerContainer = new JPanel();
		viewerContainer.setLayout(new BoxLayout(viewerContainer, BoxLayout.PAGE_AXIS));

		// Windows gets a path field with a browse button; Mac gets a disabled, preselected default
		// option; other systems get an empty tab body and leave pdfViewerField null.
		if (ReceiptUtils.isWindows()) {
			String viewerMessageKey = "textMesg.PDFViewer";
			viewerContainer.add(AppUtil.createMessagePanel(viewerMessageKey, (String[]) null));

			JPanel fieldPanel = new JPanel(new FormLayout());
			fieldPanel.add(new JLabel(resources.get("viewerFrame.pdfViewer") + " : "));

			JPanel rowPanel = new JPanel();
			pdfViewerField = new JTextField(20);
			pdfViewerField.setText(MainFrame.pdfViewerPath);
			pdfViewerField.setToolTipText(resources.get("tip.selectPDFViewer"));
			rowPanel.add(pdfViewerField);
			final JButton browseButton = new JButton(IconLoader.loadIcon("images/folder16.png"));
			browseButton.setText(resources.get("button.browse"));
			browseButton.setSize(20, 20);
			browseButton.setMargin(new Insets(0, 5, 0, 5));
			browseButton.setBorderPainted(true);
			browseButton.addActionListener(new ViewerPathBrowseListener(this));
			browseButton.setToolTipText(resources.get("tip.selectPDFViewer"));
			rowPanel.add(browseButton);
			fieldPanel.add(rowPanel);

			viewerContainer.add(fieldPanel);

		} else if (ReceiptUtils.isMac()) {
			String viewerMessageKey = "textMesg.PDFViewerMac";
			Component viewerText = AppUtil.createMessagePanel(viewerMessageKey, (String[]) null);
			viewerContainer.add(viewerText);

			JPanel fieldPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
			// This field is not added to any panel, but it exists with empty text, so save()
			// stores an empty PDF_VIEWER path on Mac.
			pdfViewerField = new JTextField(20);
			pdfViewerField.setText("");
			JRadioButton macDefault = new JRadioButton(resources.get("zoomFrame.default"));
			macDefault.setSelected(true);
			// Disabled and preselected, it only shows the default choice and cannot be changed.
			macDefault.setEnabled(false);
			fieldPanel.add(macDefault);
			viewerContainer.add(fieldPanel);
		}

		// Weight 1 in both directions lets the single cell take all spare space, and NORTHWEST
		// with no fill pins the content to the top-left instead of centering it.
		GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.gridy = 0;
		gbc1.gridx = 0;
		gbc1.weightx = 1;
		gbc1.weighty = 1;
		gbc1.anchor = GridBagConstraints.NORTHWEST;
		JPanel gbcPanel1 = new JPanel();
		gbcPanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		gbcPanel1.setLayout(new GridBagLayout());
		gbcPanel1.add(viewerContainer, gbc1);
		tabbedPane.add(viewerLabel, gbcPanel1);

		setTitle(resources.get("zoomFrame.zoom"));
		this.getContentPane().add(new ScrollPanel(tabbedPane), BorderLayout.CENTER);

		//Create the save and cancel buttons and add them to the content pane.
		Container contentPane = getContentPane();
		JPanel buttonPanel = new JPanel();
		JPanel innerPanel = new JPanel(new GridLayout(1, 2, 5, 5));
		JButton button;

		button = new JButton(resources.get("button.save"));
		button.setIcon(IconLoader.loadIcon("images/ok16.png"));
		button.addActionListener(saveListener);
		innerPanel.add(button);

		button = new JButton(resources.get("button.cancel"));
		button.setIcon(IconLoader.loadIcon("images/cancel16.png"));
		button.addActionListener(cancelListener);
		innerPanel.add(button);

		buttonPanel.add(innerPanel);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);

		//Size the dialog so that it fits on the screen.
		this.pack();
		int width = this.getWidth();
		// Adds 50 pixels to the packed height, then caps each size to the screen: a packed height
		// of 900 becomes 950, which a 900-pixel-high screen cuts to 870.
		int height = this.getHeight()+50;

		if (width > Toolkit.getDefaultToolkit().getScreenSize().width-20) {
			width = Toolkit.getDefaultToolkit().getScreenSize().width-20;
		}
		if (height > Toolkit.getDefaultToolkit().getScreenSize().height-30) {
			height = Toolkit.getDefaultToolkit().getScreenSize().height-30;
		}

		// Placed at the origin here; the next calls move it.
		setBounds(0, 0, width, height);
		setResizable(true);

		//Locate the dialog in the center to the parent window.
		setLocation((parentFrame.getToolkit().getScreenSize().width/2)-(parentFrame.getWidth()/2), (parentFrame.getToolkit().getScreenSize().height/2)-(parentFrame.getHeight()/2));
		// Centers the dialog over the parent frame; as the last positioning call it decides where
		// the dialog appears.
		setLocationRelativeTo(parentFrame);

		//Display the ZoomPreferences dialog.
		this.setVisible(true);
	}

	/**
	 * Builds the tab that renames the first three default document types, so DEFAULT_TYPES must
	 * hold at least three entries. Each row's text field sends edits straight into the looked-up
	 * DocumentSequence through DocumentFieldListener, and the items are kept in documentFields for
	 * save(). The in-memory items thus change at once, while the database sees them only on save.
	 */
	private JPanel createDocumentPanel() {
		JPanel documentPanel = new JPanel();
		documentPanel.setLayout(new BoxLayout(documentPanel, BoxLayout.PAGE_AXIS));

		String docMessageKey = "textMesg.document";
		documentPanel.add(AppUtil.createMessagePanel(docMessageKey, (String[]) null));

		JPanel formPanel = new JPanel(new FormLayout());

		for (int i=0; i<3; i++) {
			DocumentSequence item = DocumentSequence.lookup(
				DocumentSequence.DEFAULT_TYPES[i]);
			// The label keeps the name shown when the tab was built and does not follow later
			// edits.
			JLabel nameLabel = new JLabel(item.getRename());
			JTextField nameField = new JTextField(20);
			nameField.setText(item.getRename());
			Document doc = nameField.getDocument();
			doc.addDocumentListener(new DocumentFieldListener(this, item, nameField));
			formPanel.add(nameLabel);
			formPanel.add(nameField);
			this.documentFields.add(item);
		}

		documentPanel.add(formPanel);

		// Same top-left pinning wrapper as the viewer tab.
		GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.gridy = 0;
		gbc1.gridx = 0;
		gbc1.weightx = 1;
		gbc1.weighty = 1;
		gbc1.anchor = GridBagConstraints.NORTHWEST;
		JPanel gbcPanel1 = new JPanel();
		gbcPanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		gbcPanel1.setLayout(new GridBagLayout());
		gbcPanel1.add(documentPanel, gbc1);

		return gbcPanel1;
	}

	/**
	 * Reads the stored time filter and sort settings, then builds one row per list with a column
	 * combo and an order combo. Column and order choices are positions in the lists built below,
	 * which is also what save() writes back.
	 */
	private JPanel createPreferencesPanel() {
		// Fallbacks when the database cannot be read: documents by the fifth entry, total;
		// customers by bill-to; items by category; reports by date; all ascending.
		int sortDoc = 4;
		int sortDocOrder = 0;
		int sortCus = 1;
		int sortCusOrder = 0;
		int sortItm = 0;
		int sortItmOrder = 0;
		int sortRpt = 2;
		int sortRptOrder = 0;
		int timeFilter = 0;

		Connection con = null;
		try {
			// One AppPaths object is reused by switching its key before each load; an SQLException
			// or AppException abandons the remaining reads, so values already loaded stay and the
			// rest keep their defaults.
			con = AppUtil.openDatabase();
			AppPaths ap = new AppPaths();
			ap.setKey("DEFAULT_TIME_FILTER");
			ap.load(con);
			timeFilter = Integer.parseInt(ap.getValue());

			ap.setKey("SORT_DOC");
			ap.load(con);
			sortDoc = Integer.parseInt(ap.getValue());

			ap.setKey("SORT_CUS");
			ap.load(con);
			sortCus = Integer.parseInt(ap.getValue());

			ap.setKey("SORT_ITM");
			ap.load(con);
			sortItm = Integer.parseInt(ap.getValue());

			ap.setKey("SORT_RPT");
			ap.load(con);
			sortRpt = Integer.parseInt(ap.getValue());

			ap.setKey("SORT_DOC_ORDER");
			ap.load(con);
			// Order keys may be stored empty, and then the default 0, ascending, is kept.
			if (ap.getValue().length() > 0)
				sortDocOrder = Integer.parseInt(ap.getValue());

			ap.setKey("SORT_CUS_ORDER");
			ap.load(con);
			if (ap.getValue().length() > 0)
				sortCusOrder = Integer.parseInt(ap.getValue());

			ap.setKey("SORT_ITM_ORDER");
			ap.load(con);
			if (ap.getValue().length() > 0)
				sortItmOrder = Integer.parseInt(ap.getValue());

			ap.setKey("SORT_RPT_ORDER");
			ap.load(con);
			if (ap.getValue().length() > 0)
				sortRptOrder = Integer.parseInt(ap.getValue());

			con.close();

		} catch (SQLException sqle) {
			// keep the default sort settings
		} catch (AppException ae) {
			// keep the default sort settings
		} finally {
			// Runs on every path, so the connection opened above is closed even when a read fails.
			closeQuietly(con);
		}

		JPanel prefPanel;

		// Index 0 is ascending and 1 descending; the stored order values are these positions.
		Vector sortList = new Vector();
		sortList.add(resources.get("ccFrame.ascending"));
		sortList.add(resources.get("ccFrame.descending"));

		// Used only to find the stored filter's position; the combo gets its own list.
		Vector filterList = FilterOption.all(resources);

		// Stored SORT_DOC values are positions in this list, so inserting or reordering entries
		// changes what saved settings mean.
		Vector docSort = new Vector();
		docSort.add(resources.get("ccFrame.docType"));
		docSort.add(resources.get("ccFrame.number"));
		docSort.add(resources.get("ccFrame.customer"));
		docSort.add(resources.get("itemFrame.item"));
		docSort.add(resources.get("ccFrame.total"));
		docSort.add(resources.get("ccFrame.date"));
		docSort.add(resources.get("ccFrame.status"));
		docSort.add(resources.get("documentFrame.comment"));

		// The VAT entry is added last and only when VAT is shown, so stored SORT_CUS values run 0
		// to 5 with VAT hidden and 0 to 6 otherwise.
		Vector cusSort = new Vector();
		cusSort.add(resources.get("categoryFrame.category"));
		cusSort.add(resources.get("customerFrame.billto"));
		cusSort.add(resources.get("customerFrame.billingAddress"));
		cusSort.add(resources.get("customerFrame.shippingAddress"));
		cusSort.add(resources.get("customerFrame.billingTel"));
		cusSort.add(resources.get("customerFrame.email"));
		if (!MainFrame.vatHidden) {
			cusSort.add(resources.get("customerFrame.billingVat"));
		}

		Vector itmSort = new Vector();
		itmSort.add(resources.get("categoryFrame.category"));
		itmSort.add(resources.get("itemFrame.id"));
		itmSort.add(resources.get("itemFrame.brand"));
		itmSort.add(resources.get("itemFrame.description"));
		itmSort.add(resources.get("itemFrame.spec"));
		itmSort.add(resources.get("itemFrame.unit"));
		itmSort.add(resources.get("itemFrame.price"));

		Vector rptSort = new Vector();
		rptSort.add(resources.get("reportFrame.type"));
		rptSort.add(resources.get("reportFrame.name"));
		rptSort.add(resources.get("reportFrame.date"));

		prefPanel = new JPanel(new FormLayout());
		prefPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

		prefPanel.add(new JLabel(resources.get("preferencesFrame.sortDoc") + " : "));
		JPanel m1Panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		docSortCombo = new JComboBox(docSort);
		docSortCombo.setSelectedIndex(sortDoc);
		docSortCombo = new JComboBox(docSort);
		// A fixed 150-pixel width gives all four column combos the same width.
		docSortCombo.setPreferredSize(new Dimension(150, docSortCombo.getPreferredSize().height));
		docSortCombo.setSelectedIndex(sortDoc);
		m1Panel.add(docSortCombo);
		docSortOrderCombo = new JComboBox(sortList);
		docSortOrderCombo.setSelectedIndex(sortDocOrder);
		m1Panel.add(docSortOrderCombo);
		m1Panel.add(Box.createHorizontalStrut(40));
		m1Panel.add(new JLabel(resources.get("preferencesFrame.defaultTimeRange") + " : "));
		timeFilterCombo = new JComboBox(FilterOption.all(resources));
		// The stored filter is a FilterOption value, not a position, so the loop finds the
		// matching option and selects its index in timeFilterCombo; this relies on both
		// FilterOption.all calls listing options in the same order. With no match the combo keeps
		// its first option.
		for (int i=0; i<filterList.size(); i++) {
			FilterOption item = (FilterOption) filterList.get(i);
			if (item.getValue() == timeFilter)
				timeFilterCombo.setSelectedIndex(i);
		}
		m1Panel.add(timeFilterCombo);

		prefPanel.add(m1Panel);

		prefPanel.add(new JLabel(resources.get("preferencesFrame.sortCus") + " : "));
		JPanel m2Panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		customerSortCombo = new JComboBox(cusSort);
		customerSortCombo.setPreferredSize(new Dimension(150, customerSortCombo.getPreferredSize().height));
		customerSortCombo.setSelectedIndex(sortCus);
		m2Panel.add(customerSortCombo);
		customerSortOrderCombo = new JComboBox(sortList);
		customerSortOrderCombo.setSelectedIndex(sortCusOrder);
		m2Panel.add(customerSortOrderCombo);
		prefPanel.add(m2Panel);

		prefPanel.add(new JLabel(resources.get("preferencesFrame.sortItm") + " : "));
		JPanel m3Panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		itemSortCombo = new JComboBox(itmSort);
		itemSortCombo.setPreferredSize(new Dimension(150, itemSortCombo.getPreferredSize().height));
		itemSortCombo.setSelectedIndex(sortItm);
		m3Panel.add(itemSortCombo);
		itemSortOrderCombo = new JComboBox(sortList);
		itemSortOrderCombo.setSelectedIndex(sortItmOrder);
		m3Panel.add(itemSortOrderCombo);
		prefPanel.add(m3Panel);

		prefPanel.add(new JLabel(resources.get("preferencesFrame.sortRpt") + " : "));
		JPanel m4Panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		reportSortCombo = new JComboBox(rptSort);
		reportSortCombo.setPreferredSize(new Dimension(150, reportSortCombo.getPreferredSize().height));
		reportSortCombo.setSelectedIndex(sortRpt);
		m4Panel.add(reportSortCombo);
		reportSortOrderCombo = new JComboBox(sortList);
		reportSortOrderCombo.setSelectedIndex(sortRptOrder);
		m4Panel.add(reportSortOrderCombo);
		prefPanel.add(m4Panel);

		return prefPanel;
	}

	/**
	 * Saves the zoom settings to the database.
	 */
	final void save() {
		// Work runs in this order: archive each account folder with status OK, write the document
		// names, write the AppPaths keys, push the new sort orders to open windows, and refresh
		// the parent frame. An SQLException or AppException stops at that point, prints its trace
		// and leaves saved unchanged, so the save handler keeps the dialog open.
		ArrayList al = new ArrayList();

		Connection con = null;
		try {
			con = AppUtil.openDatabase();

			// Archiving comes before any setting is written, so an exception here leaves every
			// setting below unwritten.
			al = Account.listByStatus(con, "OK");
			for (int i=0; i<al.size(); i++) {
				Account account = (Account) al.get(i);
				Archiver.archive(account.getFolder());
			}

			Iterator iterator = documentFields.iterator();
			while (iterator.hasNext()) {
				DocumentSequence item = (DocumentSequence) iterator.next();
				item.save(con);
			}

			AppPaths ap = new AppPaths();
			ap.setKey("UI_FONT");
			if (fontName.equals("Default Font")) {
				ap.setValue("");
			} else {
				ap.setValue(fontName);
			}
			ap.save(con);

			ap.setKey("ZOOM_FONT");
			// Stored as the chosen size text, for example "125".
			ap.setValue((String) zoomFontCombo.getSelectedItem());
			ap.save(con);

			ap.setKey("ZOOM_ICON");
			ap.setValue((String) zoomIconCombo.getSelectedItem());
			ap.save(con);

			FilterOption defaultFilter = (FilterOption) timeFilterCombo.getSelectedItem();
			ap.setKey("DEFAULT_TIME_FILTER");
			// Stored by its value, which is how createPreferencesPanel matches it back, and
			// applied to MainFrame at once.
			ap.setValue(defaultFilter.getValue()+"");
			ap.save(con);
			MainFrame.timeFilter = defaultFilter.getValue();

			ap.setKey("SORT_DOC");
			// Columns and orders are stored as list positions; choosing the second order entry,
			// descending, writes "1".
			ap.setValue(docSortCombo.getSelectedIndex()+"");
			ap.save(con);

			ap.setKey("SORT_CUS");
			ap.setValue(customerSortCombo.getSelectedIndex()+"");
			ap.save(con);

			ap.setKey("SORT_ITM");
			ap.setValue(itemSortCombo.getSelectedIndex()+"");
			ap.save(con);

			ap.setKey("SORT_RPT");
			ap.setValue(reportSortCombo.getSelectedIndex()+"");
			ap.save(con);

			ap.setKey("SORT_DOC_ORDER");
			ap.setValue(docSortOrderCombo.getSelectedIndex()+"");
			ap.save(con);

			ap.setKey("SORT_CUS_ORDER");
			ap.setValue(customerSortOrderCombo.getSelectedIndex()+"");
			ap.save(con);

			ap.setKey("SORT_ITM_ORDER");
			ap.setValue(itemSortOrderCombo.getSelectedIndex()+"");
			ap.save(con);

			ap.setKey("SORT_RPT_ORDER");
			ap.setValue(reportSortOrderCombo.getSelectedIndex()+"");
			ap.save(con);

			// Pushes the new column and order indexes to the main frame and to the customer, item
			// and report list dialogs.
			MainFrame.setSortOrder(docSortCombo.getSelectedIndex(), docSortOrderCombo.getSelectedIndex());
			CustomerListDialog.setSortOrder(customerSortCombo.getSelectedIndex(), customerSortOrderCombo.getSelectedIndex());
			ItemListDialog.setSortOrder(itemSortCombo.getSelectedIndex(), itemSortOrderCombo.getSelectedIndex());
			ReportListDialog.setSortOrder(reportSortCombo.getSelectedIndex(), reportSortOrderCombo.getSelectedIndex());

			ap.setKey("PDF_VIEWER");
			// Windows stores the trimmed field text; systems other than Windows and Mac, where the
			// field is null, write the current path back unchanged.
			ap.setValue(pdfViewerField == null ? MainFrame.pdfViewerPath : pdfViewerField.getText().trim());
			ap.save(con);

			// MainFrame takes exactly the value that was stored.
			MainFrame.pdfViewerPath = ap.getValue();

			con.close();

			// Set only after every write ran without exception; refreshView then runs on the
			// parent frame.
			saved = true;
			((MainFrame)parentFrame).refreshView();

		} catch (SQLException sqle) {
			sqle.printStackTrace();
		} catch (AppException ae) {
			ae.printStackTrace();
		} finally {
			closeQuietly(con);
		}
	}

	/**
	 * Null-safe close that ignores a close failure; used in finally blocks so a connection opened
	 * before an error is still released.
	 */
	private static void closeQuietly(Connection con) {
		if (con == null) return;
		try {
			con.close();
		} catch (SQLException e) {
			// nothing more to do
		}
	}

}
