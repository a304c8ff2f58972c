/*
 * Runs the main window of the receipt program and holds the application-wide settings as static
 * fields, which loadSettings fills from the database and resetDefaults restores. The right-hand
 * area switches between a document folder, customer, item, report and dashboard view. Each view
 * clears contentPanel, builds a header and puts buildSidebar's account column in a new horizontal
 * split pane. Listing a folder has two stages: showFolderAdvanced lays out an empty table and
 * starts a loader thread, and loadFolderDocuments runs SwingWorkers behind a modal progress dialog
 * to index, filter and sort. Open document windows are tracked by absolute path, so opening a
 * document again brings its window to the front. quit and closeWorkspace save UI state and shut
 * down the database, while checkForUpdate and register talk to the license server; messages is
 * only assigned in loadSettings, so that call has to come before any method that reads localized
 * text.
 */
package com.garsazo.quickreceipt.app;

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
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.Vector;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;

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
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import org.apache.commons.io.FilenameUtils;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.CacheCleaner;
import com.garsazo.quickreceipt.model.Category;
import com.garsazo.quickreceipt.model.Document2;
import com.garsazo.quickreceipt.model.Configuration2;
import com.garsazo.quickreceipt.model.Currency;
import com.garsazo.quickreceipt.model.Dashboard;
import com.garsazo.quickreceipt.model.DateRangeOption;
import com.garsazo.quickreceipt.model.HeaderField;
import com.garsazo.quickreceipt.model.LookupItem;
import com.garsazo.quickreceipt.model.LookupValue;
import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.model.ReceiptCache;
import com.garsazo.quickreceipt.model.StringMap;
import com.garsazo.quickreceipt.support.AesHexCipher;
import com.garsazo.quickreceipt.support.BackupManager;
import com.garsazo.quickreceipt.support.ProductKey;
import com.garsazo.quickreceipt.support.ConfigDao;
import com.garsazo.quickreceipt.support.CurrencyDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FastScrollPane;
import com.garsazo.quickreceipt.support.FileListManager;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.LayerLock;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.MessageBoxThread;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.SortHeaderRenderer;
import com.garsazo.quickreceipt.support.StripedCellRenderer2;
import com.garsazo.quickreceipt.support.ToolbarButton;
import com.garsazo.quickreceipt.support.WrapFlowLayout;

public final class MainFrame extends JFrame {
	static public boolean isFirstRun = false;
	/**
	 * Evaluates to "QRE". It is sent as the product parameter of every update request and passed
	 * as the first argument to the upgrader process.
	 */
	public static final String productCode = "Qre".toUpperCase();
	static public int scrollingSpeed = 20;
	/**
	 * Holds a command string that buildSidebar compares with "DASHBOARD", "RECYCLE_BIN",
	 * "ITEM_LIST", "CUSTOMER_LIST" and "REPORT" to pick the highlighted button. loadWorkspace can
	 * also store the "ACCOUNT_BOX~id~name" form that account buttons send.
	 */
	static public String currentView = "";
	private JPanel trialStatusPanel;
	public static JProgressBar progressBar = new JProgressBar();
	static public String pdfViewer = "";
	static public String defaultPrinter = "";
	static public String dateFormat = "Y-M-D";
	/**
	 * Derived in loadSettings from dateFormat: the first of the letters M, C and F found in the
	 * format wins. The default "M" matches the default "Y-M-D".
	 */
	static public String dateFormatCode = "M";
	static public int defaultTimeFilter = DateRangeOption.allRangeDays;
	static public int defaultByFilter = 0;
	/**
	 * -99 is the id of the "all statuses" entry that buildSearchPanel and showDashboardFor put
	 * first in their status combo boxes, so by default no status filter is applied.
	 */
	static public long defaultStatusFilter = -99;
	static public String quickExportFolder = "";
	static public String quickExportType = "";
	static public String quickExportOverwrite = "";
	static public Currency defaultCurrency = new Currency();
	static public String language = "en";
	static public int fontZoom = 100;
	static public int iconZoom = 100;
	static public String startScreen = "FIRST_FOLDER";
	static public String uiFont = "";
	static public boolean useUiFont = true;
	static public boolean showTrialNotice = false;
	static public String xslThemeDir = "";
	static public boolean hideAllTax = false;
	static public StringMap settings = new StringMap();
	static public boolean useThousandSeparator = false;
	static public String theme = "FLAT";

	/**
	 * statuses is replaced in loadSettings with the LookupValue list from the database.
	 * statusNames maps each id, as a string such as "4", to its name, and loadSettings only puts
	 * into it, so resetDefaults is what empties it.
	 */
	static public ArrayList statuses = new ArrayList();
	static public HashMap statusNames = new HashMap();

	/**
	 * Puts the static settings below back to their declared start values and replaces the shared
	 * collections with new empty ones, so nothing from an earlier load survives. useUiFont,
	 * showTrialNotice, isFirstRun, sortChanged, openFrames and documentLayout are not touched
	 * here.
	 */
	static public void resetDefaults() {
		scrollingSpeed = 20;
		currentView = "";
		pdfViewer = "";
		defaultPrinter = "";
		dateFormat = "Y-M-D";
		dateFormatCode = "M";
		defaultTimeFilter = DateRangeOption.allRangeDays;
		defaultByFilter = 0;
		defaultStatusFilter = -99;
		quickExportFolder = "";
		quickExportType = "";
		quickExportOverwrite = "";
		theme = "FLAT";

		defaultCurrency = new Currency();
		language = "en";
		fontZoom = 100;
		iconZoom = 100;
		startScreen = "FIRST_FOLDER";
		uiFont = "";
		xslThemeDir = "";
		hideAllTax = false;
		useThousandSeparator = false;

		settings = new StringMap();

		statuses = new ArrayList();
		statusNames = new HashMap();
		savedDocuments = new ArrayList();
		accountsByName = new HashMap();
		documentColumns = "";
		documentColumnWidths = "";
		lastDocCount = 0;
		lastDocOrder = 0;

		sortDocColumn = 0;
		sortDocOrder = 0;

		// Set to null rather than to an empty list. A caller that reads printerList before
		// loadSettings runs again therefore gets null.
		printerList = null;

		stateLock = new Object();
		searchText = "";
		dbReady = false;
		menuItem = new JMenuItem();
	}

	/**
	 * Padding for sidebar buttons: 5 pixels top and bottom, 6 pixels left and right.
	 */
	final Border cellBorder = BorderFactory.createEmptyBorder(5, 6, 5, 6);
	/**
	 * The 2-pixel blue line plus 3/4 pixels of padding adds up to the same 5/6 insets as
	 * cellBorder (2+3=5, 2+4=6). Swapping one border for the other does not move the button
	 * content.
	 */
	final Border selectedBorder = BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(Color.BLUE, 2), BorderFactory
					.createEmptyBorder(3, 4, 3, 4));

	JTable documentTable;
	private FastScrollPane tableScrollPane;
	JPopupMenu popupMenu;
	protected File currentFolder;
	/**
	 * Null or empty means nothing is selected. openSelectedDocuments and the status and color
	 * parts of buildContextMenu check for that before using the array.
	 */
	File[] selectedFiles;
	String accountName = "";
	public Receipt currentAccount = new Receipt();
	/**
	 * Backing list of the DocumentTableModel that showFolderAdvanced builds. It is cleared at the
	 * start of every folder load and refilled by loadFolderDocuments, so the table model sees the
	 * same list object throughout.
	 */
	ArrayList listedFiles;
	public DocumentTableModel documentTableModel;
	private ListSelectionModel selectionModel;

	int selectedIndex;
	Localizer messages;
	File[] pendingFiles;

	public static ArrayList savedDocuments;
	public static HashMap accountsByName = new HashMap();

	static int lastDocCount = 0;
	static int lastDocOrder = 0;

	/**
	 * Comma-separated model column indexes with a comma at both ends, such as ",0,1,2,3,4,5,6,". A
	 * column c is visible exactly when ",c," occurs in the string, and the outer commas let the
	 * first and last index match too.
	 */
	public static String documentColumns = "";
	/**
	 * Starts with one separator character that is dropped by substring(1) before splitting. For
	 * example ",120,80" gives the widths 120 and 80 for the first two visible columns.
	 */
	public static String documentColumnWidths = "";
	private static int sortDocColumn = 0;
	private static int sortDocOrder = 0;
	/**
	 * Set by setDocumentSort and cleared at the start of showFolderAdvanced. The stored column and
	 * order in sortDocColumn and sortDocOrder are what loadFolderDocuments actually applies.
	 */
	private static boolean sortChanged = false;

	/**
	 * Only one new document per type can be pending at a time. createNewDocument refuses a second
	 * of the same type until releaseNewName removes the entry.
	 */
	private HashMap pendingNewNames; // document type -> file name being created
	/**
	 * Registered by registerOpenPath and removed by closeDocumentPath. Paths are compared as exact
	 * strings, so callers always pass getAbsolutePath().
	 */
	private ArrayList openedPaths; // opened document paths
	/**
	 * Maps an absolute path to the window showing it. openDocument and openSelectedReports cast
	 * the entry to JFrame without a null check, so every path in openedPaths needs an entry here.
	 * The constructor replaces the map, and this class only reads and removes entries.
	 */
	public static HashMap openFrames;

	JPanel contentPanel;
	private JToolBar toolBar;

	CustomerListDialog customerView;
	ItemListDialog itemView;
	String viewMode;
	protected ReportDialog reportView;

	/**
	 * The first entry is a blank NumberSequence renamed to the localized "all documents" text,
	 * followed by every sequence that NumberSequence.getAll returns.
	 */
	private ArrayList accountFilters;

	JSplitPane mainSplitPane;

	/**
	 * A single listener gets every toolbar, sidebar and popup command string, such as
	 * "ACCOUNT_BOX~12~Shop" or "CHANGE_STATUS-4", and branches on it.
	 */
	CommandListener actionHandler;
	JTextField searchField;
	JComboBox searchByCombo;
	JComboBox dateRangeCombo;
	JComboBox statusCombo;

	/**
	 * After loadSettings this is one layout token per line, such as "[header_logo]" or
	 * "[footer_1]".
	 */
	public static String documentLayout;

	/**
	 * Opens every selected file in turn. If nothing is selected it shows a prompt on a
	 * MessageBoxThread instead of a modal dialog on the current thread.
	 */
	final void openSelectedDocuments() {
		if (selectedFiles != null && selectedFiles.length > 0) {
			for (int i = 0; i < selectedFiles.length; i++) {
				openDocument(selectedFiles[i]);
			}
			return;
		}
		new MessageBoxThread(this,
				messages.getString("ccFrame.clickHighlighted")).start();
	}

	public final void openDocument(File file) {
		// registerOpenPath returns true only the first time a path is seen. After that the
		// existing frame is reused instead of a second editor being opened on the same file.
		if (registerOpenPath(file.getAbsolutePath())) {
			new DocumentFrame(this, messages, file,
					ReceiptUtils.getFileExtension(file), false, currentAccount);
			return;
		}
		// already open: bring its window to the front
		JFrame frame = (JFrame) openFrames.get(file.getAbsolutePath());
		// Restores the window first in case it is minimized. toFront alone would not bring an
		// iconified frame back into view.
		frame.setState(JFrame.NORMAL);
		frame.toFront();
		frame.repaint();
	}

	/**
	 * Works the same way as openDocument, for the files selected in the report view. Report
	 * windows get no account, so null is passed where documents get currentAccount.
	 */
	final void openSelectedReports() {
		if (reportView.files != null
				&& reportView.files.length > 0) {
			for (int i = 0; i < reportView.files.length; i++) {
				File report = reportView.files[i];
				if (registerOpenPath(report.getAbsolutePath())) {
					new DocumentFrame(this, messages, report,
							ReceiptUtils.getFileExtension(report), false, null);
				} else {
					JFrame frame = (JFrame) openFrames.get(report
							.getAbsolutePath());
					frame.setState(JFrame.NORMAL);
					frame.toFront();
					frame.repaint();
				}
			}
			return;
		}
		new MessageBoxThread(this, messages.getString("ccFrame.selectReport"))
				.start();
	}

	/**
	 * Builds the left side bar with the account folders, the fixed views and
	 * the archived accounts.
	 */
	private JPanel buildSidebar() {
		JPanel accountPanel = new JPanel();
		accountPanel.setLayout(new BoxLayout(accountPanel, BoxLayout.PAGE_AXIS));
		// Rebuilt on every sidebar build: first the file names of active accounts, then those of
		// archived accounts. loadFolderDocuments starts NextFileWorker only when this list has
		// more than one entry.
		accountIds.clear();
		for (Receipt account : (ArrayList<Receipt>) okAccounts) {
			ToolbarButton accountButton = new ToolbarButton();
			accountIds.add(account.getFileName());
			// The account whose folder is on screen gets the open-folder icon and the teal
			// background. The icon file name includes the account color, as "images/openFolder32"
			// + color + ".png".
			if (viewMode.equals("FOLDER")
					&& account.getFile().equals(currentFolder)) {
				accountButton.setIcon(ImageLoader.loadIcon("images/openFolder32"
						+ account.getColor() + ".png"));
				accountButton.setBackground(AppHelpers.tealAccent);
			} else {
				accountButton.setIcon(ImageLoader.loadIcon("images/folder32"
						+ account.getColor() + ".png"));
			}
			accountButton.setBorder(cellBorder);
			accountButton.setText("<html><center>" + account.getName()
					+ "</center></html>");
			// Encodes the account as "ACCOUNT_BOX~rowId~name", the same form loadWorkspace stores
			// in currentView. The handler can then split on "~" to find the account.
			accountButton.setActionCommand("ACCOUNT_BOX~" + account.getRowId()
					+ "~" + account.getName());
			accountButton.addActionListener(actionHandler);
			// Lets documents be dropped onto an account button. The drop target is given the
			// account it stands for.
			accountButton.setDropTarget(new AccountDropTarget(this,
					accountButton, account));
			accountPanel.add(accountButton);
		}
		accountPanel.setBackground(AppHelpers.paleTeal);
		FastScrollPane accountScrollPane = new FastScrollPane(accountPanel);
		accountScrollPane.setBorder(null);
		accountScrollPane.setBackground(AppHelpers.paleTeal);

		ToolbarButton dashboardButton = new ToolbarButton();
		dashboardButton.setIcon(ImageLoader.loadIcon("images/dashboard32.png"));
		dashboardButton.setText("<html><center>"
				+ messages.getString("ccFrame.dashboard") + "</center></html>");
		// Each fixed view button is highlighted when currentView holds that view's own command
		// string.
		if (currentView.equals("DASHBOARD")) {
			dashboardButton.setBackground(AppHelpers.tealAccent);
		}
		dashboardButton.setActionCommand("DASHBOARD");
		dashboardButton.addActionListener(actionHandler);

		ToolbarButton recycleButton = new ToolbarButton();
		recycleButton.setIcon(ImageLoader.loadIcon("images/recycle32.png"));
		recycleButton.setText("<html><center>"
				+ messages.getString("ccFrame.recycleBin") + "</center></html>");
		if (currentView.equals("RECYCLE_BIN")) {
			recycleButton.setBackground(AppHelpers.tealAccent);
		}
		recycleButton.setBorder(cellBorder);
		recycleButton.setActionCommand("RECYCLE_BIN");
		recycleButton.addActionListener(actionHandler);
		// Only the recycle button among the fixed views accepts drops.
		recycleButton.setDropTarget(new RecycleDropTarget(this, recycleButton));

		ToolbarButton itemButton = new ToolbarButton();
		itemButton.setIcon(ImageLoader.loadIcon("images/item32.png"));
		itemButton.setText("<html><center>"
				+ messages.getString("ccFrame.itemList") + "</center></html>");
		if (currentView.equals("ITEM_LIST")) {
			itemButton.setBackground(AppHelpers.tealAccent);
		}
		itemButton.setActionCommand("ITEM_LIST");
		itemButton.addActionListener(actionHandler);

		ToolbarButton customerButton = new ToolbarButton();
		customerButton.setIcon(ImageLoader.loadIcon("images/customer32.png"));
		customerButton.setText("<html><center>"
				+ messages.getString("ccFrame.customerList")
				+ "</center></html>");
		if (currentView.equals("CUSTOMER_LIST")) {
			customerButton.setBackground(AppHelpers.tealAccent);
		}
		customerButton.setActionCommand("CUSTOMER_LIST");
		customerButton.setAlignmentX(0.5F);
		customerButton.addActionListener(actionHandler);

		ToolbarButton reportButton = new ToolbarButton();
		reportButton.setIcon(ImageLoader.loadIcon("images/report32.png"));
		reportButton.setText("<html><center>"
				+ messages.getString("ccFrame.report") + "</center></html>");
		if (currentView.equals("REPORT")) {
			reportButton.setBackground(AppHelpers.tealAccent);
		}
		reportButton.setActionCommand("REPORT");
		reportButton.addActionListener(actionHandler);

		JPanel viewPanel = new JPanel();
		viewPanel.setLayout(new BoxLayout(viewPanel, BoxLayout.PAGE_AXIS));
		viewPanel.setBorder(null);
		viewPanel.setBackground(AppHelpers.paleTeal);
		viewPanel.add(Box.createVerticalStrut(8));
		viewPanel.add(dashboardButton);
		viewPanel.add(reportButton);
		viewPanel.add(customerButton);
		viewPanel.add(itemButton);
		viewPanel.add(recycleButton);
		viewPanel.add(Box.createVerticalStrut(8));

		JPanel archivePanel = new JPanel();
		archivePanel.setLayout(new BoxLayout(archivePanel, BoxLayout.PAGE_AXIS));
		boolean hasArchives = false;
		// Archived accounts get the same button setup as active ones and also go into accountIds.
		// hasArchives decides below whether the archive section is shown at all.
		for (Receipt account : (ArrayList<Receipt>) archivedAccounts) {
			ToolbarButton archiveButton = new ToolbarButton();
			hasArchives = true;
			accountIds.add(account.getFileName());
			if (viewMode.equals("FOLDER")
					&& account.getFile().equals(currentFolder)) {
				archiveButton.setIcon(ImageLoader.loadIcon("images/openFolder32"
						+ account.getColor() + ".png"));
				archiveButton.setBackground(AppHelpers.tealAccent);
			} else {
				archiveButton.setIcon(ImageLoader.loadIcon("images/folder32"
						+ account.getColor() + ".png"));
			}
			archiveButton.setBorder(cellBorder);
			archiveButton.setText("<html><center>" + account.getName()
					+ "</center></html>");
			archiveButton.setActionCommand("ACCOUNT_BOX~" + account.getRowId()
					+ "~" + account.getName());
			archiveButton.addActionListener(actionHandler);
			archiveButton.setDropTarget(new AccountDropTarget(this,
					archiveButton, account));
			archivePanel.add(archiveButton);
		}
		archivePanel.setBackground(AppHelpers.paleTeal);
		FastScrollPane archiveScrollPane = new FastScrollPane(archivePanel);
		archiveScrollPane.setBorder(null);

		JPanel archiveSection = new JPanel();
		archiveSection.setLayout(new BoxLayout(archiveSection,
				BoxLayout.PAGE_AXIS));
		JLabel archiveLabel = new JLabel(
				messages.getString("documentFrame.archives"));
		archiveLabel.setAlignmentX(0.0F);
		archiveLabel.setHorizontalTextPosition(JLabel.TRAILING);
		archiveLabel.setVerticalTextPosition(JLabel.CENTER);
		archiveSection.add(archiveLabel);
		archiveSection.add(archiveScrollPane);

		JPanel sidebar = new JPanel();
		sidebar.setLayout(new BoxLayout(sidebar, BoxLayout.PAGE_AXIS));
		// Active accounts sit above and the fixed view buttons below. The divider starts at
		// MainLauncher.splitPaneDivider1, the value saveUiState stores as SPLITPANE_DIVIDER1.
		JSplitPane accountSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				accountScrollPane, viewPanel);
		accountSplitPane.setDividerSize(2);
		accountSplitPane.setOneTouchExpandable(false);
		accountSplitPane.addPropertyChangeListener("dividerLocation",
				new SidebarDividerListener(this, accountSplitPane));
		accountSplitPane.setDividerLocation(MainLauncher.splitPaneDivider1);
		// The archive section is nested in a second split pane only when at least one archived
		// account exists. Otherwise the two-part split pane is the whole sidebar.
		if (hasArchives) {
			JSplitPane archiveSplitPane = new JSplitPane(
					JSplitPane.VERTICAL_SPLIT, accountSplitPane, archiveSection);
			archiveSplitPane.setDividerSize(2);
			archiveSplitPane.setOneTouchExpandable(false);
			archiveSplitPane.addPropertyChangeListener("dividerLocation",
					new ArchiveDividerListener(this, archiveSplitPane));
			archiveSplitPane
					.setDividerLocation(MainLauncher.splitPaneDivider2);
			sidebar.add(archiveSplitPane);
		} else {
			sidebar.add(accountSplitPane);
		}
		return sidebar;
	}

	public MainFrame() {
		// Key actions are bound before any component is built, because bindKeyActions works only
		// on the root pane.
		bindKeyActions();

		tableScrollPane = new FastScrollPane();
		documentTable = new ScrollableTable(this, 0, 5);
		popupMenu = new JPopupMenu();
		// currentFolder starts as the base folder directory itself, not an account folder.
		// viewMode starts as "FOLDER", so loadWorkspace opens this folder unless there are no
		// active accounts.
		currentFolder = new File(AppPaths.getDirectory("Folder"));
		currentAccount = new Receipt();
		listedFiles = new ArrayList();
		selectedIndex = -1;

		pendingNewNames = new HashMap();
		openedPaths = new ArrayList();
		// Each new MainFrame replaces the shared static map, so entries from an earlier frame are
		// dropped.
		openFrames = new HashMap();
		toolBar = new JToolBar();

		viewMode = "FOLDER";

		actionHandler = new CommandListener(this);
	}

	public final void loadWorkspace() {
		// Builds the title from up to four parts. Example: no valid license, workspace mode and
		// workspace name "Shop" give "***Trial Version*** Shop <workspace word>", then "
		// [READ-ONLY]" if the layer is locked, then " | " and the application name.
		String title = "";
		if (!MainLauncher.licenseValid) {
			title += "***Trial Version*** ";
		}

		if (MainLauncher.workspaceMode) {
			// A workspace name made only of spaces counts as empty, and the data folder path is
			// shown instead.
			if (MainLauncher.workspaceName.trim().length() > 0) {
				title += MainLauncher.workspaceName + " "
						+ messages.getString("workspaceFrame.workspace");
			} else {
				title += MainLauncher.dataFolder;
			}
		} else if (MainLauncher.dbSettings != null) {
			if (MainLauncher.dbSettings.getCurrentName().equals(
					Configuration2.DEFAULT_NAME)) {
				title += messages.getString("workspaceFrame.default");
			} else {
				title += MainLauncher.dbSettings.getCurrentName() + " "
						+ messages.getString("workspaceFrame.workspace");
			}
		}

		if (LayerLock.isLocked()) {
			title += " [READ-ONLY]";
		}
		setTitle(title + " | "
				+ messages.getString("ccFrame.quickReceipt"));

		// localize the file chooser's cancel button
		UIManager.getDefaults().put("FileChooser.cancelButtonText",
				messages.getString("button.cancel"));

		// Rebuilt here and again at the end of loadSettings. Each copy starts with the localized
		// "all documents" entry.
		accountFilters = new ArrayList();
		NumberSequence docType = new NumberSequence();
		docType.setRename(messages.getString("ccFrame.allDocument"));
		accountFilters.add(docType);
		accountFilters.addAll(NumberSequence.getAll());
		// try-with-resources closes the connection. An SQLException leaves okAccounts and
		// archivedAccounts as they were and is not reported.
		try (Connection conn = AppHelpers.openDatabase()) {
			okAccounts = Receipt.loadMatching(conn, "OK");
			archivedAccounts = Receipt.loadMatching(conn, "OK_ARCHIVE");

			// without a folder, open the first active account matching the search text
			if (currentFolder == null) {
				for (Iterator i = allAccounts.iterator(); i.hasNext();) {
					Receipt temp = (Receipt) i.next();
					if (temp.matchesSearch(searchText)
							&& temp.getStatus().equals("OK")) {
						accountName = temp.getName();
						currentAccount = temp;
						currentFolder = new File(
								AppPaths.getDirectory("Folder"),
								temp.getFileName());
						viewMode = "FOLDER";
						break;
					}
				}
			}
		} catch (SQLException e) {
		}

		// Create and set the menu bar
		AppHelpers appLink = new AppHelpers(this);
		JMenuBar menuBar = appLink.createMenuBar(actionHandler);
		setJMenuBar(menuBar);

		// With no active accounts there is no folder to show, so the item list is opened instead.
		// In every other case the view follows viewMode, and a value that matches no branch leaves
		// the content unchanged.
		if (okAccounts.size() == 0 || viewMode.equalsIgnoreCase("ITEM")) {
			showItems("", -1L);
		} else {
			if (viewMode.equalsIgnoreCase("FOLDER")) {
				// Records the account's sidebar command string, so currentView matches what a
				// click on that account's button would send.
				currentView = "ACCOUNT_BOX~" + currentAccount.getRowId() + "~"
						+ currentAccount.getName();
				this.showFolder(currentFolder, "", false);
			} else if (viewMode.equalsIgnoreCase("CUSTOMER")) {
				this.showCustomers("", -1L);
			} else if (viewMode.equalsIgnoreCase("DASHBOARD")) {
				showDashboard();
			} else if (viewMode.equalsIgnoreCase("REPORT")) {
				this.showReports();
			}
		}

		validate();
		repaint();
	}

	/**
	 * Reads every setting from the database into the static fields. For most keys an empty value
	 * keeps the current value. Returns the loaded map, or null if the database could not be opened
	 * or loadAllSettings did not return.
	 */
	public final StringMap loadSettings() {
		StringMap config = null;
		try (Connection conn = AppHelpers.openDatabase()) {
			CurrencyDao currDao = new CurrencyDao();
			defaultCurrency = currDao.getDefaultCurrency(conn);

			allAccounts = Receipt.loadAll(conn); // load all accounts
			ConfigDao configDao = new ConfigDao();
			config = configDao.loadAllSettings(conn);
			// Reset to "en" first, so a workspace without LANG does not keep the language of the
			// previous workspace.
			language = "en";
			if (config.getOrEmpty("LANG").length() > 0) {
				language = config.getOrEmpty("LANG");
			}

			if (config.getOrEmpty("THEME").length() > 0) {
				theme = config.getOrEmpty("THEME");
			}

			// The default layout is written with ":_:_:" between tokens, the same separator a
			// stored LAYOUT value uses, so both go through the replace below. For example
			// "[line]:_:_:[footer_1]" becomes "[line]\n[footer_1]".
			documentLayout = "[header_logo]:_:_:[header_company]:_:_:"
					+ "[header_address]:_:_:[custom_field]:_:_:" + "[line]:_:_:"
					+ "[line_item_header]:_:_:" + "[line]:_:_:" + "[line_item]:_:_:"
					+ "[line]:_:_:" + "[line_item_total]:_:_:" + "[footer_1]:_:_:"
					+ "[footer_2]:_:_:" + "[footer_3]";

			if (config.getOrEmpty("LAYOUT").length() > 0) {
				documentLayout = config.getOrEmpty("LAYOUT");
			}

			documentLayout = documentLayout.replace(":_:_:", "\n");

			if (config.getOrEmpty("ZOOM_FONT").length() > 0) {
				fontZoom = Integer.parseInt(config.getOrEmpty("ZOOM_FONT"));
			}

			if (config.getOrEmpty("ZOOM_ICON").length() > 0) {
				iconZoom = Integer.parseInt(config.getOrEmpty("ZOOM_ICON"));
			}

			if (config.getOrEmpty("UI_START_WTIH").length() > 0) {
				startScreen = config.getOrEmpty("UI_START_WTIH");
			}

			if (config.getOrEmpty("UI_FONT").length() > 0) {
				uiFont = config.getOrEmpty("UI_FONT");
			}

			// When the UI font is switched off, uiFont becomes empty even if a value was stored.
			// Components built with new Font(uiFont, ...) then get an empty family name.
			if (!useUiFont) {
				uiFont = "";
			}

			// messages is created here, and NumberSequence.loadAll on the next line needs it.
			// Everything that builds localized text has to run after this point.
			messages = new Localizer();
			NumberSequence.loadAll(conn, messages);

			ReceiptUtils.installMacHandlers(this, messages);

			// register the localized file chooser cancel button once again
			UIManager.getDefaults().put("FileChooser.cancelButtonText",
					messages.getString("button.cancel"));

			// Default: model columns 0 to 6 visible, in the comma-delimited form that
			// showFolderAdvanced and loadFolderDocuments search with ",c,".
			documentColumns = ",0,1,2,3,4,5,6,";
			if (config.getOrEmpty("DOCUMENT_COLUMN").length() != 0) {
				documentColumns = config.getOrEmpty("DOCUMENT_COLUMN");
			}

			documentColumnWidths = "";
			if (config.getOrEmpty("DOCUMENT_COLUMN_WIDTH").length() != 0) {
				documentColumnWidths = config
						.getOrEmpty("DOCUMENT_COLUMN_WIDTH");
			}

			sortDocColumn = 0;
			if (config.getOrEmpty("SORT_DOC").length() != 0) {
				sortDocColumn = Integer.parseInt(config.getOrEmpty("SORT_DOC"));
			}

			sortDocOrder = 0;
			if (config.getOrEmpty("SORT_DOC_ORDER").length() != 0) {
				sortDocOrder = Integer.parseInt(config
						.getOrEmpty("SORT_DOC_ORDER"));
			}

			if (config.getOrEmpty("CUSTOMER_COLUMN").length() != 0) {
				CustomerListDialog.setVisibleColumns(config
						.getOrEmpty("CUSTOMER_COLUMN"));
			}

			if (config.getOrEmpty("CUSTOMER_COLUMN_WIDTH").length() != 0) {
				CustomerListDialog.setColumnWidths(config
						.getOrEmpty("CUSTOMER_COLUMN_WIDTH"));
			}

			if (config.getOrEmpty("SORT_CUS").length() != 0) {
				CustomerListDialog.setSortColumn(Integer.parseInt(config
						.getOrEmpty("SORT_CUS")));
			}

			if (config.getOrEmpty("SORT_CUS_ORDER").length() != 0) {
				CustomerListDialog.setSortDirection(Integer.parseInt(config
						.getOrEmpty("SORT_CUS_ORDER")));
			}

			if (config.getOrEmpty("ITEM_COLUMN").length() != 0) {
				ItemListDialog.setVisibleColumns(config
						.getOrEmpty("ITEM_COLUMN"));
			}

			if (config.getOrEmpty("ITEM_COLUMN_WIDTH").length() != 0) {
				ItemListDialog.setColumnWidths(config
						.getOrEmpty("ITEM_COLUMN_WIDTH"));
			}

			if (config.getOrEmpty("SORT_ITM").length() != 0) {
				ItemListDialog.setSortColumn(Integer.parseInt(config
						.getOrEmpty("SORT_ITM")));
			}

			if (config.getOrEmpty("SORT_ITM_ORDER").length() != 0) {
				ItemListDialog.setSortDirection(Integer.parseInt(config
						.getOrEmpty("SORT_ITM_ORDER")));
			}

			if (config.getOrEmpty("REPORT_COLUMN").length() != 0) {
				ReportDialog.setVisibleColumns(config
						.getOrEmpty("REPORT_COLUMN"));
			}

			if (config.getOrEmpty("REPORT_COLUMN_WIDTH").length() != 0) {
				ReportDialog.setSavedColumns(config
						.getOrEmpty("REPORT_COLUMN_WIDTH"));
			}

			if (config.getOrEmpty("SORT_RPT").length() != 0) {
				ReportDialog.setSortColumn(Integer.parseInt(config
						.getOrEmpty("SORT_RPT")));
			}

			if (config.getOrEmpty("SORT_RPT_ORDER").length() != 0) {
				ReportDialog.setSortOrder(Integer.parseInt(config
						.getOrEmpty("SORT_RPT_ORDER")));
			}

			if (config.getOrEmpty("SCROLLING_SPEED").length() != 0) {
				scrollingSpeed = Integer.parseInt(config
						.getOrEmpty("SCROLLING_SPEED"));
			}

			xslThemeDir = config.getOrEmpty("XSL_THEME_DIR");
			printerList = HeaderField.createFields();
			defaultPrinter = config.getOrEmpty("DEFAULT_PRINTER");

			// Example: "D-M-Y" contains M and gives "M". A format with none of M, C or F leaves
			// dateFormatCode at its earlier value.
			if (config.getOrEmpty("DATE_FORMAT").length() != 0) {
				dateFormat = config.getOrEmpty("DATE_FORMAT");
				if (dateFormat.indexOf("M") >= 0) {
					dateFormatCode = "M";
				} else if (dateFormat.indexOf("C") >= 0) {
					dateFormatCode = "C";
				} else if (dateFormat.indexOf("F") >= 0) {
					dateFormatCode = "F";
				}
			}

			// These three keys are parsed with no check for an empty value, so each must hold an
			// integer in the database. An empty or non-numeric value throws NumberFormatException,
			// which the SQL and database handlers below do not catch.
			defaultTimeFilter = Integer.parseInt(config
					.getOrEmpty("DEFAULT_TIME_FILTER"));
			defaultByFilter = Integer.parseInt(config
					.getOrEmpty("DEFAULT_BY_FILTER"));
			defaultStatusFilter = Integer.parseInt(config
					.getOrEmpty("DEFAULT_STATUS_FILTER"));

			quickExportFolder = config.getOrEmpty("QUICK_EXPORT_FOLDER");
			quickExportType = config.getOrEmpty("QUICK_EXPORT_TYPE");
			quickExportOverwrite = config.getOrEmpty("QUICK_EXPORT_OVERWRITE");

			// Replaces the status list and adds one id-to-name entry per status. Ids that are no
			// longer present stay in statusNames until resetDefaults replaces the map.
			statuses = LookupValue.loadAll(conn);
			Iterator iter = statuses.iterator();
			while (iter.hasNext()) {
				LookupValue status = (LookupValue) iter.next();
				statusNames.put(status.getId() + "", status.getName());
			}

			if (config.getOrEmpty("PDF_VIEWER").length() != 0) {
				pdfViewer = config.getOrEmpty("PDF_VIEWER");
			}

			// Both flags can only be switched on here. Their false state comes from the
			// declaration or from resetDefaults.
			if (config.getOrEmpty("HIDE_ALL_TAX").equalsIgnoreCase("true")) {
				hideAllTax = true;
			}

			if (config.getOrEmpty("THOUSAND_SEPARATOR")
					.equalsIgnoreCase("true")) {
				useThousandSeparator = true;
			}

			alertPrintAgain = config.getOrEmpty("ALERT_PRINT_AGAIN");
			alertDeletePrinted = config.getOrEmpty("ALERT_DELETE_PRINTED");

			// Rebuilt after NumberSequence.loadAll has run, so the filter list includes the
			// sequences just loaded rather than those of an earlier load.
			accountFilters = new ArrayList();
			NumberSequence docType = new NumberSequence();
			docType.setRename(messages.getString("ccFrame.allDocument"));
			accountFilters.add(docType);
			accountFilters.addAll(NumberSequence.getAll());

			// Commits whatever the DAO calls above changed on this connection before
			// try-with-resources closes it.
			conn.commit();

		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DatabaseException e) {
			e.printStackTrace();
		}

		return config;
	}

	private void setCountLabelText(String text) {
		docCountLabel.setText("<html>" + text + "</html>");
	}

	/**
	 * Example: account "Shop", docCount 120 and visibleDocCount 15 give "Shop<br>(" + numDocs +
	 * "120 | " + numDocs2 + "15) ". In the folder named "recycle" the account name is left out.
	 */
	final void updateDocCountLabel() {
		String text = "";
		if (!currentFolder.getName().equalsIgnoreCase("recycle")) {
			text = accountName;
		}
		text += "<br>("
				+ messages.getString("ccFrame.numDocs");
		text += docCount + " | ";
		text += messages.getString("ccFrame.numDocs2");
		text += visibleDocCount + ") ";
		docCountLabel.setText("<html>" + text + "</html>");
	}

	/**
	 * Builds the folder search strip and stores its controls in the fields searchField,
	 * searchByCombo, dateRangeCombo and statusCombo, where the listeners read the current values.
	 * The listeners get the recycle flag so a reload stays in the same kind of view.
	 */
	private JPanel buildSearchPanel(String searchString,
			DateRangeOption dateRange, LookupValue status, boolean recycle,
			int searchBy) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		JPanel fieldPanel = new JPanel(new WrapFlowLayout(4));
		searchField = new JTextField(10);
		searchField.setText(searchString);
		searchField.setFont(new Font(uiFont, Font.PLAIN, ReceiptUtils.scaleForDisplay(10)));
		searchField.addActionListener(new ReloadListener(this, recycle));
		fieldPanel.add(searchField);

		Vector searchByOptions = new Vector();
		searchByOptions.add(messages.getString("ccFrame.byNumber"));
		searchByOptions.add(messages.getString("ccFrame.byCustomer"));
		searchByOptions.add(messages.getString("ccFrame.wholeDoc"));
		searchByCombo = new JComboBox(searchByOptions);
		searchByCombo.setFont(new Font(uiFont, Font.PLAIN, ReceiptUtils.scaleForDisplay(10)));
		// searchBy is an index into the three options added above: 0 number, 1 customer, 2 whole
		// document.
		searchByCombo.setSelectedIndex(searchBy);
		fieldPanel.add(searchByCombo);

		Vector rangeOptions = DateRangeOption.buildOptions(messages);
		dateRangeCombo = new JComboBox(rangeOptions);
		dateRangeCombo.setFont(new Font(uiFont, Font.PLAIN, ReceiptUtils.scaleForDisplay(10)));
		// There is no break, so if two options have the same day count, the last one is selected.
		for (int i = 0; i < rangeOptions.size(); i++) {
			DateRangeOption option = (DateRangeOption) rangeOptions.get(i);
			if (option.getDays() == dateRange.getDays()) {
				dateRangeCombo.setSelectedIndex(i);
			}
		}
		fieldPanel.add(dateRangeCombo);

		// The first entry, -99, means all statuses and the second, -1 with an empty name, means no
		// status set. The loaded statuses follow, and the passed status is selected by id.
		Vector statusOptions = new Vector();
		statusOptions.add(new LookupValue(-99L,
				messages.getString("ccFrame.allStatus")));
		statusOptions.add(new LookupValue(-1L, ""));
		statusOptions.addAll(statuses);
		statusCombo = new JComboBox(statusOptions);
		statusCombo.setFont(new Font(uiFont, Font.PLAIN, ReceiptUtils.scaleForDisplay(10)));
		for (int i = 0; i < statusOptions.size(); i++) {
			LookupValue option = (LookupValue) statusOptions.get(i);
			if (option.getId() == status.getId()) {
				statusCombo.setSelectedIndex(i);
				break;
			}
		}
		fieldPanel.add(statusCombo);

		JButton searchButton = new JButton(ImageLoader.loadIcon(
				"images/search24.png", 20, 20));
		searchButton.setPreferredSize(new Dimension(20, 20));
		searchButton.setMargin(new Insets(0, 0, 0, 0));
		searchButton.setRequestFocusEnabled(false);
		searchButton.setToolTipText(messages.getString("tip2.searchDoc"));
		// The search button and Enter in the text field use different listener classes. The clear
		// button resets the search through a third.
		searchButton.addActionListener(new ReloadRetryListener(this, recycle));
		fieldPanel.add(searchButton);

		JButton clearButton = new JButton(ImageLoader.loadIcon(
				"images/searchCancel24.png", 20, 20));
		clearButton.setPreferredSize(new Dimension(20, 20));
		clearButton.setSize(20, 20);
		clearButton.setMargin(new Insets(0, 0, 0, 0));
		clearButton.setRequestFocusEnabled(false);
		clearButton.setToolTipText(messages.getString("tip2.clearSearch"));
		clearButton.addActionListener(new ClearFolderSearchListener(this, recycle));
		fieldPanel.add(clearButton);
		panel.add(fieldPanel);

		JPanel linkPanel = new JPanel(new WrapFlowLayout(2));
		JLabel advancedLink = new JLabel("[ "
				+ messages.getString("ccFrame.advancedSearch") + " ]");
		// The "advanced search" label acts as a link through a mouse listener instead of being a
		// button.
		advancedLink.addMouseListener(new MouseCursorHandler(this));
		advancedLink.setForeground(AppHelpers.blueDark);
		linkPanel.add(advancedLink);
		fieldPanel.setBackground(null);
		linkPanel.setBackground(null);
		panel.setBackground(null);
		panel.add(linkPanel);
		return panel;
	}

	private void openFolder(File folder) {
		showFolder(folder, "", false);
	}

	/**
	 * Opens a folder using the default filters from the settings: time range defaultTimeFilter,
	 * status defaultStatusFilter and search mode defaultByFilter.
	 */
	void showFolder(File folder, String searchString, boolean recycle) {
		showFolderFiltered(folder, searchString, new DateRangeOption(
				messages.getString("ccFrame.lastAll"), defaultTimeFilter),
				new LookupValue(defaultStatusFilter, ""), recycle,
				defaultByFilter);
	}

	public final void showFolderFiltered(File folder, String searchString,
			DateRangeOption dateRange, LookupValue status, boolean recycle,
			int searchBy) {
		// A null advanced query and an empty advanced filter are two of the five conditions under
		// which loadFolderDocuments treats a load as unfiltered.
		showFolderAdvanced(folder, searchString, dateRange, status, recycle,
				null, "", searchBy);
	}

	/**
	 * Shows the documents of a folder; the table is filled by a background
	 * thread.
	 */
	public final void showFolderAdvanced(File folder, String searchString,
			DateRangeOption dateRange, LookupValue status, boolean recycle,
			String advancedQuery, String advancedFilter, int searchBy) {
		String columns = documentColumns;
		// Only clears the flag. The sort that is applied comes from sortDocColumn and sortDocOrder
		// in loadFolderDocuments.
		if (sortChanged) {
			sortChanged = false;
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		viewMode = "FOLDER";
		currentFolder = folder;
		// The toolbar depends on the view: recycle actions, read-mostly archive actions, or the
		// full document toolbar for an active account.
		if (recycle) {
			toolBar = new RecycleToolBar(this).build(messages, actionHandler);
		} else if (currentAccount.getStatus().equals("OK_ARCHIVE")) {
			toolBar = new ArchiveToolbar(this).build(messages, actionHandler);
		} else {
			toolBar = new DocumentToolBar2(this).build(messages, actionHandler);
		}
		listedFiles.clear();

		// Collects the extensions of the first three document types that are set to be shown.
		// collectMatching uses them to choose which files in the folder count as documents.
		ArrayList docTypes = new ArrayList();
		for (int i = 0; i < 3; i++) {
			NumberSequence sequence = NumberSequence
					.forType(NumberSequence.DOC_TYPES[i]);
			if (sequence.isShowDoc()) {
				docTypes.add(sequence.getExt());
			}
		}

		ArrayList allFiles = new ArrayList();
		ArrayList matchedFiles = new ArrayList();
		// collectMatching returns the document count and fills both lists. visibleDocCount shows
		// the same number until filtering changes it.
		docCount = FileUtil.collectMatching(currentFolder, allFiles,
				matchedFiles, docTypes);
		visibleDocCount = docCount;
		// A fresh table with a model over the just-cleared listedFiles, so the user sees column
		// headers and an empty body while the loader thread works.
		documentTable = new ScrollableTable(this, 0, 5);
		documentTable.getTableHeader().setReorderingAllowed(false);
		documentTable.getTableHeader().setBackground(
				AppHelpers.turquoiseAlt);
		documentTable.getTableHeader().setForeground(
				AppHelpers.blackText);
		documentTable.setRowHeight(18);
		// The scaled height replaces the 18 set on the line before.
		documentTable.setRowHeight(ReceiptUtils.scaleForDisplay(20));
		documentTable.setShowGrid(true);
		documentTable.setGridColor(AppHelpers.lightGray);
		documentTableModel = new DocumentTableModel(messages, listedFiles,
				currentFolder.getName());
		documentTable.setModel(documentTableModel);

		TableColumnModel columnModel = documentTable.getColumnModel();
		int[] columnTypes = DocumentTableModel.columnSizes;
		// The recycle view also shows the last model column. If extendedColumnSizes had 9 entries,
		// "8," would be appended, so ",0,1,2,3,4,5,6," becomes ",0,1,2,3,4,5,6,8,".
		if (recycle) {
			columnTypes = DocumentTableModel.extendedColumnSizes;
			columns += (columnTypes.length - 1) + ",";
		}
		// The leading comma gives an empty first token, which is not counted. For example ",0,2,"
		// splits into "", "0", "2" and gives visibleCount 2.
		String[] columnIds = columns.split(",");
		int visibleCount = 0;
		for (int i = 0; i < columnIds.length; i++) {
			if (columnIds[i].trim().length() != 0) {
				visibleCount++;
			}
		}
		int[] visibleTypes = new int[visibleCount];
		// Walks the columns from last to first, so removing a column does not shift the indexes
		// still to be visited, and fills visibleTypes from its end to keep view order. With
		// ",0,2," and four model columns: 3 is removed, 2 goes to slot 1, 1 is removed, 0 goes to
		// slot 0. Every listed index must be a real model column listed once, or visibleCount and
		// the kept columns will not match.
		int position = visibleTypes.length - 1;
		for (int c = columnModel.getColumnCount() - 1; c >= 0; c--) {
			if (columns.indexOf("," + c + ",") < 0) {
				columnModel.removeColumn(columnModel.getColumn(c));
			} else {
				visibleTypes[position--] = columnTypes[c];
			}
		}
		// Widths are applied by view position. A column with no stored width gets 10.
		if (documentColumnWidths.length() > 0) {
			String[] widths = documentColumnWidths.substring(1).split(",");
			for (int c = 0; c < columnModel.getColumnCount(); c++) {
				TableColumn column = columnModel.getColumn(c);
				int width = 10;
				if (c < widths.length) {
					width = Integer.parseInt(widths[c]);
				}
				column.setPreferredWidth(width);
			}
		}
		// The extra recycle column gets a fixed preferred width of 100 after the saved widths have
		// been applied.
		if (recycle) {
			TableColumn column = columnModel.getColumn(columnModel
					.getColumnCount() - 1);
			column.setPreferredWidth(100);
		}
		documentTable.setDefaultRenderer(Object.class,
				new StripedCellRenderer2(visibleTypes));
		documentTable.setDefaultRenderer(Double.class,
				new StripedCellRenderer2(visibleTypes));
		documentTable.setDefaultRenderer(Timestamp.class,
				new StripedCellRenderer2(visibleTypes));
		documentTable.getTableHeader().setDefaultRenderer(
				new SortHeaderRenderer(documentTable));
		selectionModel = documentTable.getSelectionModel();
		selectionModel.addListSelectionListener(new TableSelectionListener(this));

		tableScrollPane = new FastScrollPane();
		tableScrollPane.getViewport().setBackground(
				documentTable.getBackground());
		tableScrollPane.getViewport().add(documentTable);
		// A one-pixel gray line on top separates the content from the menu bar area.
		contentPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0,
				ReceiptUtils.hexToColor("#999999")));
		contentPanel.removeAll();

		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.WEST;
		// An account whose status is not "OK", outside the recycle view, gets its folder icon and
		// name where the search panel would be. The search panel is shown only for active
		// accounts.
		if (!currentAccount.getStatus().equals("OK") && !recycle) {
			// archived account: show its name instead of the search panel
			constraints.weightx = 0.0;
			JPanel archivePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
			archivePanel.setBackground(null);
			archivePanel.add(new JLabel(ImageLoader.loadIcon("images/openFolder32"
					+ currentAccount.getColor() + ".png")));
			JLabel archiveLabel = new JLabel(
					messages.getString("ccFrame.archive") + " - "
							+ currentAccount.getName());
			archiveLabel.setForeground(AppHelpers.blueDark);
			archivePanel.add(archiveLabel);
			headerPanel.add(archivePanel, constraints);
			constraints.weightx = 1.0;
			constraints.gridx = 1;
			headerPanel.add(toolBar, constraints);
			headerPanel.setBackground(AppHelpers.slateColor);
		} else {
			headerPanel.add(toolBar, constraints);
			constraints.gridx = 1;
			constraints.anchor = GridBagConstraints.EAST;
			if (!recycle) {
				headerPanel.add(buildSearchPanel(searchString, dateRange,
						status, recycle, searchBy), constraints);
			}
			headerPanel.setBackground(AppHelpers.slateColor);
		}
		contentPanel.add(headerPanel, "North");
		contentPanel.add(tableScrollPane, "Center");

		// A new split pane is built for each view, so the sidebar highlight matches viewMode and
		// currentFolder as they are now.
		mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				buildSidebar(), contentPanel);
		mainSplitPane.setResizeWeight(0.0);
		mainSplitPane.setDividerSize(1);
		mainSplitPane.setOneTouchExpandable(false);
		mainSplitPane.addPropertyChangeListener("dividerLocation",
				new DividerLocationListener(this));
		// Restores the main divider from MainLauncher.splitPaneDivider, which saveUiState stores
		// as SPLITPANE_DIVIDER.
		mainSplitPane.setDividerLocation(MainLauncher.splitPaneDivider);
		getContentPane().removeAll();
		getContentPane().add(mainSplitPane, "Center");
		if (!MainLauncher.licenseValid) {
			showTrialStatus();
		}
		validate();
		repaint();

		if (recycle) {
			// Only the stored value "false" means the notice is still due. A missing or empty key
			// counts as already shown.
			boolean noticeShown = true;
			try {
				Connection conn = AppHelpers.openDatabase();
				AppPaths entry = new AppPaths();
				entry.setKey("RECYCLE_CLEAN_NOTICE_SHOWN");
				entry.load(conn);
				if (entry.getValue().equalsIgnoreCase("false")) {
					noticeShown = false;
				}
				conn.close();
			} catch (SQLException | DatabaseException e) {
			}
			if (!noticeShown) {
				// With more than three cache entries the notice dialog is shown. Otherwise the
				// flag is stored as "true" without showing anything, so the notice is not offered
				// for that workspace again.
				if (ReceiptCache.size() > 3) {
					RecycleNoticeDialog notice = new RecycleNoticeDialog(this,
							messages);
					notice.setVisible(true);
				} else {
					try {
						Connection conn = AppHelpers.openDatabase();
						AppPaths entry = new AppPaths();
						entry.setKey("RECYCLE_CLEAN_NOTICE_SHOWN");
						entry.setValue("true");
						entry.save(conn);
						conn.close();
					} catch (SQLException | DatabaseException e) {
					}
				}
			}
		}

		// The search arguments go to a separate thread, so the window returns from this method
		// with the empty table already laid out.
		ItemLoaderThread loader = new ItemLoaderThread(this, folder,
				searchString, dateRange, status, recycle, advancedQuery,
				advancedFilter, searchBy);
		loader.start();
	}

	/**
	 * Shows the modal progress dialog until the worker's done() closes it; checked on the event
	 * thread, so a worker that is already done cannot leave the dialog open and the window locked.
	 */
	private static void showUntilDone(JDialog dialog, SwingWorker worker) {
		// invokeAndWait throws an Error when called on the event dispatch thread, and that is not
		// caught here, so this must be called from a background thread. The modal setVisible
		// blocks inside the event-thread task, so this method returns only once the dialog has
		// closed.
		try {
			SwingUtilities.invokeAndWait(() -> {
				if (!worker.isDone()) {
					dialog.setVisible(true);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Indexes and filters the documents of the current folder and fills the
	 * document table.
	 */
	final void loadFolderDocuments(String searchString,
			DateRangeOption dateRange, LookupValue status, boolean recycle,
			String advancedQuery, String advancedFilter, int searchBy) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Two reserved search strings trigger maintenance. CLEARCACHE drops the cache entries
		// keyed with the parent folder's name, and REFRESH deletes the stored file list. Either
		// way the search then runs as an empty search.
		if (searchString.equals(":_:_:CLEARCACHE:_:_:")) {
			ReceiptCache.removePrefix(currentFolder.getParentFile().getName());
			setCountLabelText("CLEARCACHE");
			validate();
			repaint();
			searchString = "";
		} else if (searchString.equals(":_:_:REFRESH:_:_:")) {
			FileListManager.deleteFileList(currentFolder);
			setCountLabelText("REFRESH");
			validate();
			repaint();
			searchString = "";
		}
		// The selection is cleared before the rows change, so no file selected in the previous
		// listing stays selected.
		selectedFiles = null;
		selectedIndex = -1;
		String columns = documentColumns;
		int sortColumn = sortDocColumn;
		// A stored order of 1 means descending. Any other value, including the default 0, sorts
		// ascending.
		SortOrder order = SortOrder.ASCENDING;
		if (sortDocOrder == 1) {
			order = SortOrder.DESCENDING;
		}
		if (recycle) {
			toolBar = new RecycleToolBar(this).build(messages, actionHandler);
		} else if (currentAccount.getStatus().equals("OK_ARCHIVE")) {
			toolBar = new ArchiveToolbar(this).build(messages, actionHandler);
		} else {
			toolBar = new DocumentToolBar2(this).build(messages, actionHandler);
		}
		listedFiles.clear();

		ArrayList docTypes = new ArrayList();
		for (int i = 0; i < 3; i++) {
			NumberSequence sequence = NumberSequence
					.forType(NumberSequence.DOC_TYPES[i]);
			if (sequence.isShowDoc()) {
				docTypes.add(sequence.getExt());
			}
		}

		ArrayList allFiles = new ArrayList();
		ArrayList matchedFiles = new ArrayList();
		docCount = FileUtil.collectMatching(currentFolder, allFiles,
				matchedFiles, docTypes);
		// Stays 0 while filtering runs and is set from listedFiles once the workers are done.
		visibleDocCount = 0;

		// One undecorated modal dialog with an indeterminate bar is used for all three workers;
		// only its text changes between stages.
		JDialog dialog = new JDialog(this, true);
		dialog.setUndecorated(true);
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		bar.setStringPainted(true);
		bar.setString(messages.getString("ccFrame.indexing"));
		dialog.add(bar);
		dialog.setLocationRelativeTo(this);
		ItemDeleteWorker indexer = new ItemDeleteWorker(this, matchedFiles, dialog);
		indexer.execute();
		showUntilDone(dialog, indexer);

		// Unfiltered only when all five hold: blank search text, the all-range day count, status
		// -99, a null advanced query and a blank advanced filter. In that case every matched file
		// is listed directly and indexingDone is set here.
		if (searchString.trim().length() == 0
				&& dateRange.getDays() == DateRangeOption.allRangeDays
				&& status.getId() == -99L && advancedQuery == null
				&& advancedFilter.trim().length() == 0) {
			// no filter: list every document
			listedFiles.addAll(matchedFiles);
			indexingDone = true;
		} else {
			// In the filtered case ItemSearchWorker gets the matched files and the same dialog,
			// and the dialog is repacked because its label text changed.
			bar.setString(messages.getString("ccFrame.searching"));
			dialog.add(bar);
			dialog.pack();
			dialog.setLocationRelativeTo(this);
			ItemSearchWorker searcher = new ItemSearchWorker(this, searchString,
					matchedFiles, dateRange, status, advancedQuery,
					advancedFilter, searchBy, dialog);
			searcher.execute();
			showUntilDone(dialog, searcher);
		}
		// Only the unfiltered branch sets indexingDone in this method. In the filtered case this
		// thread waits until other code sets the flag and notifies indexingMonitor. The loop
		// re-checks the flag after every wake-up, and an interrupt only sends it round again.
		while (!indexingDone) {
			synchronized (indexingMonitor) {
				try {
					indexingMonitor.wait();
				} catch (InterruptedException e) {
				}
			}
		}
		// The recycle folders added below are not in this count.
		visibleDocCount = listedFiles.size();

		// In the recycle view, removed accounts whose folders still exist on disk are added as
		// rows. accountsByName maps each folder name back to its account record for later actions.
		if (recycle) {
			// removed accounts whose folders still exist are listed as well
			try (Connection conn = AppHelpers.openDatabase()) {
				accountsByName.clear();
				ArrayList removedAccounts = Receipt.loadAllRecords(conn);
				for (Iterator iterator = removedAccounts.iterator(); iterator
						.hasNext();) {
					Receipt account = (Receipt) iterator.next();
					if (account.getFile().exists()) {
						listedFiles.add(account.getFile());
						accountsByName.put(account.getFileName(), account);
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		// The header is rebuilt so the search panel shows the filters that were actually applied.
		contentPanel.remove(((BorderLayout) contentPanel.getLayout())
				.getLayoutComponent("North"));
		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridheight = 1;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.WEST;
		if (!currentAccount.getStatus().equals("OK") && !recycle) {
			constraints.weightx = 0.0;
			JPanel archivePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
			archivePanel.setBackground(null);
			archivePanel.add(new JLabel(ImageLoader.loadIcon("images/openFolder32"
					+ currentAccount.getColor() + ".png")));
			JLabel archiveLabel = new JLabel(
					messages.getString("ccFrame.archive") + " - "
							+ currentAccount.getName());
			archiveLabel.setForeground(AppHelpers.blueDark);
			archivePanel.add(archiveLabel);
			headerPanel.add(archivePanel, constraints);
			constraints.weightx = 1.0;
			constraints.gridx = 1;
			headerPanel.add(toolBar, constraints);
			headerPanel.setBackground(AppHelpers.slateColor);
		} else {
			headerPanel.add(toolBar, constraints);
			constraints.gridx = 1;
			constraints.anchor = GridBagConstraints.EAST;
			if (!recycle) {
				headerPanel.add(buildSearchPanel(searchString, dateRange,
						status, recycle, searchBy), constraints);
			}
			headerPanel.setBackground(AppHelpers.slateColor);
		}
		contentPanel.add(headerPanel, "North");
		validate();
		repaint();

		// A third worker, using the same dialog, lists the matched files into the model. The table
		// is configured only after it finishes.
		ItemListLoadWorker lister = new ItemListLoadWorker(this, matchedFiles, dialog);
		lister.execute();
		showUntilDone(dialog, lister);

		// Enter while the table or a child has focus runs OpenDocumentsAction, which opens the
		// highlighted documents.
		documentTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Enter");
		documentTable.getActionMap().put("Enter", new OpenDocumentsAction(this));
		// The table stays disabled while its model, columns and sorter are replaced. It is enabled
		// again near the end of this method.
		documentTable.setEnabled(false);
		documentTable.addKeyListener(new TableTypeAheadListener(this, documentTable));
		documentTable.getTableHeader().setReorderingAllowed(false);
		// Documents can be dragged out only when the workspace is not read-only. The transfer
		// handler is installed in both cases.
		if (!LayerLock.isLocked()) {
			documentTable.setDragEnabled(true);
		}
		documentTable.setTransferHandler(new FileTransferHandler(this));
		documentTable.setRowHeight(ReceiptUtils.scaleForDisplay(20));
		documentTable
				.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		documentTable.setShowGrid(true);
		documentTable.setGridColor(AppHelpers.lightGray);
		if (recycle) {
			documentTable.addMouseListener(new RecycleMouseListener(this));
		} else {
			documentTable.addMouseListener(new TableMouseHandler(this));
		}
		documentTable.setModel(documentTableModel);
		// The automatic sorter is replaced a few lines below by a TableRowSorter with explicit
		// sort keys.
		documentTable.setAutoCreateRowSorter(true);

		TableColumnModel columnModel = documentTable.getColumnModel();
		int[] columnTypes = DocumentTableModel.columnSizes;
		if (recycle) {
			columnTypes = DocumentTableModel.extendedColumnSizes;
			columns += (columnTypes.length - 1) + ",";
		}
		String[] columnIds = columns.split(",");
		int visibleCount = 0;
		for (int i = 0; i < columnIds.length; i++) {
			if (columnIds[i].trim().length() != 0) {
				visibleCount++;
			}
		}
		int[] visibleTypes = new int[visibleCount];
		int position = visibleTypes.length - 1;
		for (int c = columnModel.getColumnCount() - 1; c >= 0; c--) {
			if (columns.indexOf("," + c + ",") < 0) {
				columnModel.removeColumn(columnModel.getColumn(c));
			} else {
				visibleTypes[position--] = columnTypes[c];
			}
		}
		if (documentColumnWidths.length() > 0) {
			String[] widths = documentColumnWidths.substring(1).split(",");
			for (int c = 0; c < columnModel.getColumnCount(); c++) {
				TableColumn column = columnModel.getColumn(c);
				int width = 10;
				if (c < widths.length) {
					width = Integer.parseInt(widths[c]);
				}
				column.setPreferredWidth(width);
			}
		}
		// Added after the column removals and width settings above, so the listener does not
		// receive events for them.
		documentTable.getColumnModel().addColumnModelListener(
				new TableEditListener(this, documentTable));
		if (recycle) {
			TableColumn column = columnModel.getColumn(columnModel
					.getColumnCount() - 1);
			column.setPreferredWidth(100);
		}
		documentTable.setDefaultRenderer(Object.class,
				new StripedCellRenderer2(visibleTypes));
		documentTable.setDefaultRenderer(Double.class,
				new StripedCellRenderer2(visibleTypes));
		documentTable.setDefaultRenderer(Timestamp.class,
				new StripedCellRenderer2(visibleTypes));
		documentTable.getTableHeader().setDefaultRenderer(
				new SortHeaderRenderer(documentTable));

		// Sort keys refer to model columns. The saved column is the primary key, and column 1
		// descending is the tie-breaker unless column 1 is already primary. For example, saved
		// column 3 ascending gives the keys (3 ascending, 1 descending).
		TableRowSorter sorter = new TableRowSorter(documentTable.getModel());
		documentTable.setRowSorter(sorter);
		List sortKeys = new ArrayList();
		sortKeys.add(new RowSorter.SortKey(sortColumn, order));
		if (sortColumn != 1) {
			sortKeys.add(new RowSorter.SortKey(1, SortOrder.DESCENDING));
		}
		sorter.setSortKeys(sortKeys);

		selectionModel = documentTable.getSelectionModel();
		selectionModel.addListSelectionListener(new TableSelectionListener(this));
		tableScrollPane.getViewport().add(documentTable);
		contentPanel.remove(((BorderLayout) contentPanel.getLayout())
				.getLayoutComponent("Center"));
		contentPanel.add(tableScrollPane, "Center");
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		documentTable.setEnabled(true);
		validate();
		repaint();
		// NextFileWorker runs only when the sidebar lists more than one account.
		if (accountIds.size() > 1) {
			NextFileWorker statsWorker = new NextFileWorker(this);
			statsWorker.execute();
		}
	}

	/**
	 * Shows the customer list filtered by the query text and a category id, where -1 means all
	 * categories. The header has the customer toolbar on the left and the search strip on the
	 * right.
	 */
	void showCustomers(String query, long categoryId) {
		viewMode = "CUSTOMER";
		contentPanel.removeAll();
		toolBar = new CustomerToolbar(this).build(messages, actionHandler);
		customerView = new CustomerListDialog(this, messages);
		customerView.searchText = query;
		customerView.categoryFilter = categoryId;
		contentPanel.add(customerView.createTablePane(), "Center");

		JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		ArrayList categories = new ArrayList();
		// The "all" entry is added only after the database opens. If opening fails, the exception
		// is dropped and the category box stays empty.
		try {
			Connection conn = AppHelpers.openDatabase();
			Category allCategory = new Category();
			allCategory.setId(-1L);
			allCategory.setName(messages.getString("categoryFrame.all"));
			categories.add(allCategory);
			categories.addAll(Category.loadAll(conn));
			conn.close();
		} catch (SQLException | DatabaseException e) {
		}
		JComboBox categoryBox = new JComboBox(new Vector(categories));
		JTextField field = new JTextField(20);
		field.setText(query);
		field.addActionListener(new CustomerSearchFieldListener(this, field,
				categoryBox));
		searchPanel.add(field);
		// Selects the combo entry whose id equals categoryId. If none matches, the box keeps its
		// first entry.
		for (int i = 0; i < categories.size(); i++) {
			if (categoryId == ((Category) categories.get(i)).getId()) {
				categoryBox.setSelectedIndex(i);
				break;
			}
		}
		searchPanel.add(categoryBox);

		JButton searchButton = new JButton(
				ImageLoader.loadIcon("images/search24.png"));
		searchButton.setSize(20, 20);
		searchButton.setMargin(new Insets(0, 0, 0, 0));
		searchButton.setRequestFocusEnabled(false);
		searchButton.setToolTipText(messages.getString("tip2.searchCustomer"));
		searchButton.addActionListener(new CustomerSearchFieldListener(this,
				field, categoryBox));
		searchPanel.add(searchButton);

		JButton clearButton = new JButton(
				ImageLoader.loadIcon("images/searchCancel24.png"));
		clearButton.setSize(20, 20);
		clearButton.setMargin(new Insets(0, 0, 0, 0));
		clearButton.setRequestFocusEnabled(false);
		clearButton.setToolTipText(messages.getString("tip2.clearSearch"));
		clearButton.addActionListener(new CustomerClearSearchListener(this));
		searchPanel.add(clearButton);
		searchPanel.setBackground(null);

		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.WEST;
		headerPanel.add(toolBar, constraints);
		constraints.gridx = 1;
		constraints.anchor = GridBagConstraints.EAST;
		headerPanel.add(searchPanel, constraints);
		headerPanel.setBackground(AppHelpers.slateColor);
		contentPanel.add(headerPanel, "North");

		getContentPane().removeAll();
		mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				buildSidebar(), contentPanel);
		mainSplitPane.setResizeWeight(0.0);
		mainSplitPane.setDividerSize(1);
		mainSplitPane.setOneTouchExpandable(false);
		mainSplitPane.addPropertyChangeListener("dividerLocation",
				new DividerPositionSaver(this));
		mainSplitPane.setDividerLocation(MainLauncher.splitPaneDivider);
		getContentPane().add(mainSplitPane, "Center");
		if (!MainLauncher.licenseValid) {
			showTrialStatus();
		}
		validate();
		repaint();
		getContentPane().requestFocus();
	}

	/**
	 * Reads the last dashboard selection. Defaults are account -1, range "TODAY" and status -99. A
	 * number that cannot be parsed stops reading at that key, and the values read so far are kept.
	 */
	final void showDashboard() {
		long accountId = -1L;
		String range = "TODAY";
		long statusId = -99L;
		try {
			Connection conn = AppHelpers.openDatabase();
			AppPaths entry = new AppPaths();
			entry.setKey("DASHBOARD_ACCOUNT_ID");
			entry.load(conn);
			if (entry.getValue().length() > 0) {
				accountId = Long.parseLong(entry.getValue());
			}
			entry.setKey("DASHBOARD_RANGE");
			entry.load(conn);
			if (entry.getValue().length() > 0) {
				range = entry.getValue();
			}
			entry.setKey("DASHBOARD_STATUS_ID");
			entry.load(conn);
			if (entry.getValue().length() > 0) {
				statusId = Long.parseLong(entry.getValue());
			}
			conn.close();
		} catch (NumberFormatException | DatabaseException | SQLException e) {
		}
		showDashboardFor(accountId, range, statusId);
	}

	/**
	 * Saves the selection back to the database first, so showDashboard can restore it next time.
	 * Then it builds the filter header and the two summary panels.
	 */
	void showDashboardFor(long accountId, String range, long statusId) {
		viewMode = "DASHBOARD";
		contentPanel.removeAll();
		Font titleFont = new Font(messages.getFontName(), Font.BOLD,
				ReceiptUtils.scaleForDisplay(20));
		ArrayList accounts = new ArrayList();
		try {
			Connection conn = AppHelpers.openDatabase();
			accounts = Receipt.loadMatching(conn, "OK");
			accounts = Receipt.filterVisible(accounts);
			// remember the dashboard selection
			AppPaths entry = new AppPaths();
			entry.setKey("DASHBOARD_ACCOUNT_ID");
			entry.setValue(String.valueOf(accountId));
			entry.save(conn);
			entry.setKey("DASHBOARD_RANGE");
			entry.setValue(range);
			entry.save(conn);
			entry.setKey("DASHBOARD_STATUS_ID");
			entry.setValue(String.valueOf(statusId));
			entry.save(conn);
			conn.close();
		} catch (DatabaseException | SQLException e) {
		}

		// Account choice: the visible active account with the given row id, otherwise the first
		// one in the list, otherwise an empty Receipt when there are no active accounts.
		Receipt account = null;
		Vector accountOptions = new Vector(accounts);
		JComboBox accountBox = new JComboBox(accountOptions);
		for (int i = 0; i < accountOptions.size(); i++) {
			Receipt option = (Receipt) accountOptions.get(i);
			if (option.getRowId() == accountId) {
				account = option;
				accountBox.setSelectedIndex(i);
				break;
			}
		}
		if (account == null) {
			if (accountOptions.size() > 0) {
				account = (Receipt) accountOptions.get(0);
			} else {
				account = new Receipt();
			}
		}

		ArrayList rangeNames = new ArrayList();
		rangeNames.add(messages.getString("dashboard.today"));
		rangeNames.add(messages.getString("dashboard.yesterday"));
		rangeNames.add(messages.getString("dashboard.last7Days"));
		rangeNames.add(messages.getString("dashboard.last14Days"));
		rangeNames.add(messages.getString("dashboard.thisMonth"));
		rangeNames.add(messages.getString("dashboard.last30Days"));
		Vector rangeOptions = new Vector(rangeNames);
		JComboBox rangeBox = new JComboBox(rangeOptions);
		// Maps the stored range key to its combo index. An unknown key selects index 0, "today".
		switch (range) {
		case "TODAY":
			rangeBox.setSelectedIndex(0);
			break;
		case "YESTERDAY":
			rangeBox.setSelectedIndex(1);
			break;
		case "LAST_7_DAYS":
			rangeBox.setSelectedIndex(2);
			break;
		case "LAST_14_DAYS":
			rangeBox.setSelectedIndex(3);
			break;
		case "THIS_MONTH":
			rangeBox.setSelectedIndex(4);
			break;
		case "LAST_30_DAYS":
			rangeBox.setSelectedIndex(5);
			break;
		default:
			rangeBox.setSelectedIndex(0);
			break;
		}
		rangeBox.setSelectedItem(range);

		Vector statusOptions = new Vector();
		statusOptions.add(new LookupValue(-99L,
				messages.getString("ccFrame.allStatus")));
		statusOptions.add(new LookupValue(-1L, ""));
		statusOptions.addAll(statuses);
		JComboBox statusBox = new JComboBox(statusOptions);
		for (int i = 0; i < statusOptions.size(); i++) {
			LookupValue option = (LookupValue) statusOptions.get(i);
			if (option.getId() == statusId) {
				statusBox.setSelectedIndex(i);
				break;
			}
		}

		JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton viewButton = new JButton(ImageLoader.loadIcon("images/view24.png"));
		viewButton.setSize(20, 20);
		viewButton.setMargin(new Insets(0, 0, 0, 0));
		viewButton.setRequestFocusEnabled(false);
		viewButton.addActionListener(new DashboardViewListener(this, accountBox,
				rangeBox, statusBox));
		filterPanel.add(accountBox);
		filterPanel.add(rangeBox);
		filterPanel.add(statusBox);
		filterPanel.add(viewButton);
		filterPanel.setBackground(null);

		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.WEST;

		// date range shown on the dashboard panels
		String rangeText = "";
		Calendar now = Calendar.getInstance();
		switch (range) {
		case "LAST_14_DAYS": {
			Calendar start = Calendar.getInstance();
			start.add(Calendar.DATE, -13);
			rangeText = ReceiptUtils.formatCalendar(start, dateFormat) + " - "
					+ ReceiptUtils.formatCalendar(now, dateFormat);
			break;
		}
		case "TODAY":
			rangeText = ReceiptUtils.formatCalendar(now, dateFormat);
			break;
		case "YESTERDAY": {
			Calendar start = Calendar.getInstance();
			start.add(Calendar.DATE, -1);
			rangeText = ReceiptUtils.formatCalendar(start, dateFormat);
			break;
		}
		case "THIS_MONTH": {
			Calendar start = Calendar.getInstance();
			start.set(Calendar.DAY_OF_MONTH, 1);
			rangeText = ReceiptUtils.formatCalendar(start, dateFormat) + " - "
					+ ReceiptUtils.formatCalendar(now, dateFormat);
			break;
		}
		case "LAST_30_DAYS": {
			Calendar start = Calendar.getInstance();
			start.add(Calendar.DATE, -29);
			rangeText = ReceiptUtils.formatCalendar(start, dateFormat) + " - "
					+ ReceiptUtils.formatCalendar(now, dateFormat);
			break;
		}
		case "LAST_7_DAYS": {
			Calendar start = Calendar.getInstance();
			start.add(Calendar.DATE, -6);
			rangeText = ReceiptUtils.formatCalendar(start, dateFormat) + " - "
					+ ReceiptUtils.formatCalendar(now, dateFormat);
			break;
		}
		default:
			break;
		}

		JLabel titleLabel = new JLabel(messages.getString("ccFrame.dashboard"));
		titleLabel.setForeground(Color.white);
		titleLabel.setFont(titleFont);
		titleLabel.setBorder(BorderFactory.createEmptyBorder(2, 10, 2, 10));
		headerPanel.add(titleLabel, constraints);
		constraints.gridx = 1;
		constraints.anchor = GridBagConstraints.EAST;
		headerPanel.add(filterPanel, constraints);
		headerPanel.setBackground(AppHelpers.slateColor);
		headerPanel.setBorder(new EmptyBorder(5, 3, 5, 3));
		contentPanel.add(headerPanel, "North");

		// The Dashboard is keyed by the chosen account's folder file name and gets separate panels
		// for the "inv" and "rec" document types.
		Dashboard dashboard = new Dashboard(this, messages,
				account.getFileName(), range, statusId);
		JPanel chartPanel = new JPanel(new GridLayout(1, 2, 20, 0));
		chartPanel.setBorder(new EmptyBorder(15, 15, 15, 15));
		// loadData runs on this thread before the panels are built. The SummaryLoaderThread starts
		// only after the frame is laid out.
		dashboard.loadData();
		chartPanel.add(dashboard.createPanel("inv", rangeText));
		chartPanel.add(dashboard.createPanel("rec", rangeText));
		contentPanel.add(new JScrollPane(chartPanel));

		getContentPane().removeAll();
		mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				buildSidebar(), contentPanel);
		mainSplitPane.setResizeWeight(0.0);
		mainSplitPane.setDividerSize(1);
		mainSplitPane.setOneTouchExpandable(false);
		mainSplitPane.addPropertyChangeListener("dividerLocation",
				new DividerMoveTracker(this));
		mainSplitPane.setDividerLocation(MainLauncher.splitPaneDivider);
		getContentPane().add(mainSplitPane, "Center");
		if (!MainLauncher.licenseValid) {
			showTrialStatus();
		}
		validate();
		repaint();
		getContentPane().requestFocus();
		// Started only after validate and repaint, so the panels already show when the thread
		// begins updating them.
		SummaryLoaderThread loader = new SummaryLoaderThread(this, account,
				range, statusId, chartPanel, rangeText);
		loader.start();
	}

	/**
	 * Works like showCustomers, with item categories as LookupItem and the item toolbar. It also
	 * serves as the starting view when there are no active accounts.
	 */
	final void showItems(String query, long categoryId) {
		viewMode = "ITEM";
		contentPanel.removeAll();
		toolBar = new ItemToolbar(this).build(messages, actionHandler);
		itemView = new ItemListDialog(this, messages);
		itemView.searchText = query;
		itemView.searchCategoryId = categoryId;
		contentPanel.add(itemView.createTablePane(), "Center");

		JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		ArrayList categories = new ArrayList();
		try {
			Connection conn = AppHelpers.openDatabase();
			LookupItem allCategory = new LookupItem();
			allCategory.setId(-1L);
			allCategory.setName(messages.getString("categoryFrame.all"));
			categories.add(allCategory);
			categories.addAll(LookupItem.loadAll(conn));
			conn.close();
		} catch (SQLException | DatabaseException e) {
		}
		JComboBox categoryBox = new JComboBox(new Vector(categories));
		JTextField field = new JTextField(20);
		field.setText(query);
		field.addActionListener(new SearchFieldActionListener(this, field,
				categoryBox));
		searchPanel.add(field);
		for (int i = 0; i < categories.size(); i++) {
			if (categoryId == ((LookupItem) categories.get(i)).getId()) {
				categoryBox.setSelectedIndex(i);
				break;
			}
		}
		searchPanel.add(categoryBox);

		JButton searchButton = new JButton(
				ImageLoader.loadIcon("images/search24.png"));
		searchButton.setSize(20, 20);
		searchButton.setMargin(new Insets(0, 0, 0, 0));
		searchButton.setRequestFocusEnabled(false);
		searchButton.setToolTipText(messages.getString("tip2.searchItem"));
		searchButton.addActionListener(new SearchActionListener(this, field,
				categoryBox));
		searchPanel.add(searchButton);

		JButton clearButton = new JButton(
				ImageLoader.loadIcon("images/searchCancel24.png"));
		clearButton.setSize(20, 20);
		clearButton.setMargin(new Insets(0, 0, 0, 0));
		clearButton.setRequestFocusEnabled(false);
		clearButton.setToolTipText(messages.getString("tip2.clearSearch"));
		clearButton.addActionListener(new ResetSearchListener(this));
		searchPanel.add(clearButton);
		searchPanel.setBackground(null);

		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.WEST;
		headerPanel.add(toolBar, constraints);
		constraints.gridx = 1;
		constraints.anchor = GridBagConstraints.EAST;
		headerPanel.add(searchPanel, constraints);
		headerPanel.setBackground(AppHelpers.slateColor);
		contentPanel.add(headerPanel, "North");

		getContentPane().removeAll();
		mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				buildSidebar(), contentPanel);
		mainSplitPane.setResizeWeight(0.0);
		mainSplitPane.setDividerSize(1);
		mainSplitPane.setOneTouchExpandable(false);
		mainSplitPane.addPropertyChangeListener("dividerLocation",
				new DividerChangeSaver(this));
		mainSplitPane.setDividerLocation(MainLauncher.splitPaneDivider);
		getContentPane().add(mainSplitPane, "Center");
		if (!MainLauncher.licenseValid) {
			showTrialStatus();
		}
		validate();
		repaint();
		getContentPane().requestFocus();
	}

	/**
	 * The report view has only the toolbar in its header, with no search strip.
	 */
	final void showReports() {
		viewMode = "REPORT";
		contentPanel.removeAll();
		toolBar = new ReportToolBar(this).build(messages, actionHandler);
		reportView = new ReportDialog(this, messages);
		contentPanel.add(reportView.createTable(), "Center");

		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.WEST;
		headerPanel.add(toolBar, constraints);
		headerPanel.setBackground(AppHelpers.slateColor);
		contentPanel.add(headerPanel, "North");

		getContentPane().removeAll();
		mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				buildSidebar(), contentPanel);
		mainSplitPane.setResizeWeight(0.0);
		mainSplitPane.setDividerSize(1);
		mainSplitPane.setOneTouchExpandable(false);
		mainSplitPane.addPropertyChangeListener("dividerLocation",
				new DividerLocationSaver(this));
		mainSplitPane.setDividerLocation(MainLauncher.splitPaneDivider);
		getContentPane().add(mainSplitPane, "Center");
		if (!MainLauncher.licenseValid) {
			showTrialStatus();
		}
		validate();
		repaint();
		getContentPane().requestFocus();
	}

	/**
	 * The menu for creating reports. Each entry sends a NEW_* command for one report type to the
	 * shared action handler.
	 */
	final void buildReportPopupMenu() {
		popupMenu = new JPopupMenu();
		JMenuItem paymentItem = new JMenuItem(
				messages.getString("reportFrame.globalPaymentReport"));
		paymentItem.setActionCommand("NEW_TOTAL_SALES_REPORT");
		paymentItem.addActionListener(actionHandler);
		popupMenu.add(paymentItem);
		JMenuItem customerItem = new JMenuItem(
				messages.getString("reportFrame.customerReport"));
		customerItem.setActionCommand("NEW_CUSTOMER_REPORT");
		customerItem.addActionListener(actionHandler);
		popupMenu.add(customerItem);
		popupMenu.addSeparator();
		JMenuItem itemSalesItem = new JMenuItem(
				messages.getString("reportFrame.itemSalesReport"));
		itemSalesItem.setActionCommand("NEW_ITEM_SALES_REPORT");
		itemSalesItem.addActionListener(actionHandler);
		popupMenu.add(itemSalesItem);
		popupMenu.addSeparator();
		JMenuItem rawDataItem = new JMenuItem(
				messages.getString("reportFrame.rawDataExport"));
		rawDataItem.setActionCommand("NEW_RAW_DATA_EXPORT");
		rawDataItem.addActionListener(actionHandler);
		popupMenu.add(rawDataItem);
	}

	final void buildPopupMenu() {
		buildContextMenu(false);
	}

	/**
	 * Builds the context menu for the current view; a read-only workspace
	 * only gets the viewing and printing entries.
	 */
	final void buildContextMenu(boolean recycle) {
		if (LayerLock.isLocked()) {
			// A read-only workspace gets an empty menu in the recycle view, because restoring and
			// deleting would change files.
			if (recycle) {
				popupMenu = new JPopupMenu();
				return;
			}
			if (viewMode.equals("FOLDER")) {
				popupMenu = new JPopupMenu();
				JMenuItem viewItem = new JMenuItem(
						messages.getString("tip.view"), 69);
				viewItem.setIcon(ImageLoader.loadIcon("images/viewDocument16.png"));
				viewItem.setActionCommand("VIEW_DOC");
				viewItem.addActionListener(actionHandler);
				popupMenu.add(viewItem);
				popupMenu.addSeparator();
				JMenuItem printItem = new JMenuItem(
						messages.getString("tip.print"), 80);
				printItem.setIcon(ImageLoader.loadIcon("images/printer16.png"));
				printItem.setActionCommand("PRINT_DOC");
				printItem.addActionListener(actionHandler);
				popupMenu.add(printItem);
				popupMenu.addSeparator();
				JMenuItem refreshItem = new JMenuItem(
						messages.getString("menu.refresh"), 82);
				refreshItem.setActionCommand("REFRESH");
				refreshItem.addActionListener(actionHandler);
				popupMenu.add(refreshItem);
				return;
			}
			if (viewMode.equals("CUSTOMER")) {
				popupMenu = new JPopupMenu();
				JMenuItem viewItem = new JMenuItem(
						messages.getString("tip.view"), 69);
				viewItem.setIcon(ImageLoader.loadIcon("images/editCustomer16.png"));
				viewItem.setActionCommand("EDIT_CUSTOMER");
				viewItem.addActionListener(actionHandler);
				popupMenu.add(viewItem);
				popupMenu.addSeparator();
				JMenu exportMenu = new JMenu(messages.getString("menu.export"));
				JMenuItem pdfItem = new JMenuItem(
						messages.getString("menu.exportPdf"), 80);
				pdfItem.setActionCommand("EXPORT_CUSTOMER_PDF");
				pdfItem.addActionListener(actionHandler);
				exportMenu.add(pdfItem);
				JMenuItem xlsItem = new JMenuItem(
						messages.getString("menu.exportXls"), 88);
				xlsItem.setActionCommand("EXPORT_CUSTOMER_XLS");
				xlsItem.addActionListener(actionHandler);
				exportMenu.add(xlsItem);
				popupMenu.add(exportMenu);
				popupMenu.addSeparator();
				JMenuItem addressItem = new JMenuItem(
						messages.getString("menu.printAddress"), 80);
				addressItem.setIcon(ImageLoader.loadIcon("images/printAddress16.png"));
				addressItem.setActionCommand("PRINT_ADDRESS");
				addressItem.addActionListener(actionHandler);
				popupMenu.add(addressItem);
				JMenuItem allAddressItem = new JMenuItem(
						messages.getString("menu.printAllAddress"), 65);
				allAddressItem.setIcon(ImageLoader
						.loadIcon("images/printAllAddress16.png"));
				allAddressItem.setActionCommand("PRINT_ALL_ADDRESS");
				allAddressItem.addActionListener(actionHandler);
				popupMenu.add(allAddressItem);
				return;
			}
			if (viewMode.equals("ITEM")) {
				popupMenu = new JPopupMenu();
				JMenuItem viewItem = new JMenuItem(
						messages.getString("tip.view"), 69);
				viewItem.setIcon(ImageLoader.loadIcon("images/editItem16.png"));
				viewItem.setActionCommand("EDIT_ITEM");
				viewItem.addActionListener(actionHandler);
				popupMenu.add(viewItem);
				popupMenu.addSeparator();
				JMenu exportMenu = new JMenu(messages.getString("menu.export"));
				JMenuItem pdfItem = new JMenuItem(
						messages.getString("menu.exportPdf"), 80);
				pdfItem.setActionCommand("EXPORT_ITEM_PDF");
				pdfItem.addActionListener(actionHandler);
				exportMenu.add(pdfItem);
				JMenuItem xlsItem = new JMenuItem(
						messages.getString("menu.exportXls"), 88);
				xlsItem.setActionCommand("EXPORT_ITEM_XLS");
				xlsItem.addActionListener(actionHandler);
				exportMenu.add(xlsItem);
				popupMenu.add(exportMenu);
				return;
			}
			if (viewMode.equals("REPORT")) {
				popupMenu = new JPopupMenu();
				JMenuItem viewItem = new JMenuItem(
						messages.getString("tip.view"), 69);
				viewItem.setIcon(ImageLoader.loadIcon("images/editReport16.png"));
				viewItem.setActionCommand("VIEW_REPORT");
				viewItem.addActionListener(actionHandler);
				popupMenu.add(viewItem);
				popupMenu.addSeparator();
				JMenuItem previewItem = new JMenuItem(
						messages.getString("tip.previewDocument"), 81);
				previewItem.setIcon(ImageLoader.loadIcon("images/preview16.png"));
				previewItem.setActionCommand("PREVIEW_REPORT");
				previewItem.addActionListener(actionHandler);
				popupMenu.add(previewItem);
				JMenuItem printItem = new JMenuItem(
						messages.getString("tip.printDocument"), 81);
				printItem.setIcon(ImageLoader.loadIcon("images/printer16.png"));
				printItem.setActionCommand("PRINT_REPORT");
				printItem.addActionListener(actionHandler);
				popupMenu.add(printItem);
				// A tooltip naming the target folder is set only when type, overwrite and folder
				// are all non-blank. Example: type "xls" with folder " exports " gives the XLS tip
				// plus " exports". An unknown type leaves the tip empty.
				String exportFolder = quickExportFolder;
				String exportType = quickExportType;
				String exportOverwrite = quickExportOverwrite;
				String exportTip = "";
				if (exportType.trim().length() != 0
						&& exportOverwrite.trim().length() != 0
						&& exportFolder.trim().length() != 0) {
					if (exportType.equalsIgnoreCase("PDF")) {
						exportTip = messages
								.getString("reportFrame.quickExportPdfTips")
								+ " " + exportFolder.trim();
					} else if (exportType.equalsIgnoreCase("XLS")) {
						exportTip = messages
								.getString("reportFrame.quickExportXlsTips")
								+ " " + exportFolder.trim();
					} else if (exportType.equalsIgnoreCase("HTML")) {
						exportTip = messages
								.getString("reportFrame.quickExportHtmlTips")
								+ " " + exportFolder.trim();
					}
				} else {
					exportTip = messages
							.getString("quickExportFrame.quickExport");
				}
				JMenuItem quickExportItem = new JMenuItem(
						messages.getString("quickExportFrame.quickExport"), 81);
				quickExportItem.setIcon(ImageLoader
						.loadIcon("images/quickExport16.png"));
				quickExportItem.setActionCommand("QUICK_EXPORT");
				quickExportItem.addActionListener(actionHandler);
				quickExportItem.setToolTipText(exportTip);
				popupMenu.add(quickExportItem);
				return;
			}
		} else {
			// Recycle view: restore and delete only.
			if (recycle) {
				popupMenu = new JPopupMenu();
				JMenuItem restoreItem = new JMenuItem(
						messages.getString("tip.recycleRestore2"), 82);
				restoreItem.setIcon(ImageLoader
						.loadIcon("images/restoreDocument16.png"));
				restoreItem.setActionCommand("RECYCLE_RESTORE");
				restoreItem.addActionListener(actionHandler);
				popupMenu.add(restoreItem);
				JMenuItem deleteItem = new JMenuItem(
						messages.getString("tip.recycleDelete2"), 68);
				deleteItem.setIcon(ImageLoader
						.loadIcon("images/deleteDocument16.png"));
				deleteItem.setActionCommand("RECYCLE_DELETE");
				deleteItem.addActionListener(actionHandler);
				popupMenu.add(deleteItem);
				return;
			}
			if (viewMode.equals("FOLDER")) {
				// An active account gets the full menu: edit, clipboard, print, status and color
				// submenus, delete, list export, refresh and column choice.
				if (currentAccount.getStatus().equals("OK")) {
					popupMenu = new JPopupMenu();
					JMenuItem editItem = new JMenuItem(
							messages.getString("tip.edit"), 69);
					editItem.setIcon(ImageLoader
							.loadIcon("images/viewDocument16.png"));
					editItem.setActionCommand("VIEW_DOC");
					editItem.addActionListener(actionHandler);
					popupMenu.add(editItem);
					JMenuItem copyItem = new JMenuItem(
							messages.getString("menu.copy"), 67);
					copyItem.setIcon(ImageLoader.loadIcon("images/copy16.png"));
					copyItem.setActionCommand("COPY");
					copyItem.addActionListener(actionHandler);
					popupMenu.add(copyItem);
					JMenuItem pasteItem = new JMenuItem(
							messages.getString("menu.paste"), 80);
					pasteItem.setIcon(ImageLoader.loadIcon("images/paste16.png"));
					pasteItem.setActionCommand("PASTE");
					pasteItem.addActionListener(actionHandler);
					popupMenu.add(pasteItem);
					popupMenu.addSeparator();
					JMenuItem printItem = new JMenuItem(
							messages.getString("tip.print"), 80);
					printItem.setIcon(ImageLoader.loadIcon("images/printer16.png"));
					printItem.setActionCommand("PRINT_DOC");
					printItem.addActionListener(actionHandler);
					popupMenu.add(printItem);
					popupMenu.addSeparator();

					// current status of a single selected document, from the cache
					boolean hasStatus = false;
					int currentStatusId = 0;
					// The cache key is the parent folder name followed by the file name. Record
					// fields are separated by ":_:_:". Field 3 has the form prefix-id, so "x-4"
					// gives status 4; a field without a dash gives no status.
					if (selectedFiles != null && selectedFiles.length == 1) {
						String cacheKey = selectedFiles[0].getParentFile()
								.getName() + selectedFiles[0].getName();
						if (ReceiptCache.contains(cacheKey)) {
							String[] fields = ReceiptCache.get(cacheKey).split(
									":_:_:");
							if (fields.length > 3) {
								String[] parts = fields[3].trim().split("-");
								if (parts.length > 1 && parts[1].length() > 0) {
									currentStatusId = Integer.parseInt(parts[1]);
									hasStatus = true;
								}
							}
						}
					}
					// The "(not set)" entry has id -1, so its command is "CHANGE_STATUS--1": the
					// separator dash followed by the minus sign.
					JMenu statusMenu = new JMenu(
							messages.getString("ccFrame.changeStatus"));
					statusMenu.setMnemonic(KeyEvent.VK_S);
					LookupValue noStatus = new LookupValue(-1L, "(not set)");
					JRadioButtonMenuItem noStatusItem = new JRadioButtonMenuItem(
							noStatus.getName());
					noStatusItem.setActionCommand("CHANGE_STATUS-"
							+ noStatus.getId());
					noStatusItem.addActionListener(actionHandler);
					// Radio marks are shown only for a single selected document. With several
					// selected, none of the entries is marked.
					if (!hasStatus && selectedFiles != null
							&& selectedFiles.length == 1) {
						noStatusItem.setSelected(true);
					}
					statusMenu.add(noStatusItem);
					for (LookupValue status : (ArrayList<LookupValue>) statuses) {
						JRadioButtonMenuItem statusItem = new JRadioButtonMenuItem(
								status.getName());
						statusItem.setActionCommand("CHANGE_STATUS-"
								+ status.getId());
						statusItem.addActionListener(actionHandler);
						if (hasStatus && currentStatusId == status.getId()) {
							statusItem.setSelected(true);
						}
						statusMenu.add(statusItem);
					}
					popupMenu.add(statusMenu);

					// current color of a single selected document, from the cache
					boolean hasColor = false;
					String currentColor = "";
					if (selectedFiles != null && selectedFiles.length == 1) {
						String cacheKey = selectedFiles[0].getParentFile()
								.getName() + selectedFiles[0].getName();
						if (ReceiptCache.contains(cacheKey)) {
							String[] fields = ReceiptCache.get(cacheKey).split(
									":_:_:");
							// Field 4 must split on "-" into exactly two parts, such as "x-abc",
							// which gives "abc". A value with more dashes gives no color.
							if (fields.length > 4) {
								String[] parts = fields[4].trim().split("-");
								if (parts.length == 2 && parts[1].length() > 0) {
									currentColor = parts[1];
									hasColor = true;
								}
							}
						}
					}
					JMenu colorMenu = new JMenu(
							messages.getString("ccFrame.changeColor"));
					colorMenu.setMnemonic(KeyEvent.VK_C);
					JRadioButtonMenuItem noColorItem = new JRadioButtonMenuItem(
							"(not set)");
					noColorItem.setActionCommand("CHANGE_COLOR-");
					noColorItem.addActionListener(actionHandler);
					if (!hasColor && selectedFiles != null
							&& selectedFiles.length == 1) {
						noColorItem.setSelected(true);
					}
					colorMenu.add(noColorItem);
					// Five fixed highlight colors, each shown as a background swatch with the
					// command "CHANGE_COLOR-" plus its hex code. The "(not set)" entry sends
					// "CHANGE_COLOR-" with nothing after the dash.
					for (int i = 0; i < 5; i++) {
						JRadioButtonMenuItem colorItem = new JRadioButtonMenuItem();
						colorItem.setActionCommand("CHANGE_COLOR-"
								+ Document2.highlightColors[i]);
						colorItem.setOpaque(true);
						colorItem.setBackground(ReceiptUtils.hexToColor("#"
								+ Document2.highlightColors[i]));
						colorItem.addActionListener(actionHandler);
						if (hasColor
								&& currentColor
										.equalsIgnoreCase(Document2.highlightColors[i])) {
							colorItem.setSelected(true);
						}
						colorMenu.add(colorItem);
					}
					popupMenu.add(colorMenu);
					popupMenu.addSeparator();
					JMenuItem deleteItem = new JMenuItem(
							messages.getString("ccFrame.delete"), 68);
					deleteItem.setIcon(ImageLoader
							.loadIcon("images/deleteDocument16.png"));
					deleteItem.setActionCommand("DELETE_DOC");
					deleteItem.addActionListener(actionHandler);
					popupMenu.add(deleteItem);
					popupMenu.addSeparator();
					JMenuItem exportListItem = new JMenuItem(
							messages.getString("ccFrame.exportDocumentList"),
							null);
					exportListItem.setActionCommand("EXPORT_DOC_LIST");
					exportListItem.addActionListener(actionHandler);
					popupMenu.add(exportListItem);
					popupMenu.addSeparator();
					JMenuItem refreshItem = new JMenuItem(
							messages.getString("menu.refresh"), 82);
					refreshItem.setActionCommand("REFRESH");
					refreshItem.addActionListener(actionHandler);
					popupMenu.add(refreshItem);
					JMenuItem columnItem = new JMenuItem(
							messages.getString("documentFrame.viewColumn"), 86);
					columnItem.setActionCommand("DOCUMENT_COLUMN");
					columnItem.addActionListener(actionHandler);
					popupMenu.add(columnItem);
					return;
				}
				// An archived account gets viewing, printing, deleting and listing actions, but no
				// edit, clipboard, status or color actions.
				if (currentAccount.getStatus().equals("OK_ARCHIVE")) {
					popupMenu = new JPopupMenu();
					JMenuItem viewItem = new JMenuItem(
							messages.getString("tip.view"), 86);
					viewItem.setIcon(ImageLoader
							.loadIcon("images/viewDocument16-2.png"));
					viewItem.setActionCommand("VIEW_DOC");
					viewItem.addActionListener(actionHandler);
					popupMenu.add(viewItem);
					popupMenu.addSeparator();
					JMenuItem printItem = new JMenuItem(
							messages.getString("tip.print"), 80);
					printItem.setIcon(ImageLoader.loadIcon("images/printer16.png"));
					printItem.setActionCommand("PRINT_DOC");
					printItem.addActionListener(actionHandler);
					popupMenu.add(printItem);
					popupMenu.addSeparator();
					JMenuItem deleteItem = new JMenuItem(
							messages.getString("ccFrame.delete"), 68);
					deleteItem.setIcon(ImageLoader
							.loadIcon("images/deleteDocument16.png"));
					deleteItem.setActionCommand("DELETE_DOC");
					deleteItem.addActionListener(actionHandler);
					popupMenu.add(deleteItem);
					popupMenu.addSeparator();
					JMenuItem exportListItem = new JMenuItem(
							messages.getString("ccFrame.exportDocumentList"),
							null);
					exportListItem.setActionCommand("EXPORT_DOC_LIST");
					exportListItem.addActionListener(actionHandler);
					popupMenu.add(exportListItem);
					popupMenu.addSeparator();
					JMenuItem refreshItem = new JMenuItem(
							messages.getString("menu.refresh"), 82);
					refreshItem.setActionCommand("REFRESH");
					refreshItem.addActionListener(actionHandler);
					popupMenu.add(refreshItem);
					JMenuItem columnItem = new JMenuItem(
							messages.getString("documentFrame.viewColumn"), 86);
					columnItem.setActionCommand("DOCUMENT_COLUMN");
					columnItem.addActionListener(actionHandler);
					popupMenu.add(columnItem);
					return;
				}
			} else {
				if (viewMode.equals("CUSTOMER")) {
					popupMenu = new JPopupMenu();
					JMenuItem editItem = new JMenuItem(
							messages.getString("customerFrame.edit"), 69);
					editItem.setIcon(ImageLoader
							.loadIcon("images/editCustomer16.png"));
					editItem.setActionCommand("EDIT_CUSTOMER");
					editItem.addActionListener(actionHandler);
					popupMenu.add(editItem);
					JMenuItem deleteItem = new JMenuItem(
							messages.getString("customerFrame.delete"), 68);
					deleteItem.setIcon(ImageLoader
							.loadIcon("images/deleteCustomer16.png"));
					deleteItem.setActionCommand("DELETE_CUSTOMER");
					deleteItem.addActionListener(actionHandler);
					popupMenu.add(deleteItem);
					popupMenu.addSeparator();
					JMenuItem importItem = new JMenuItem(
							messages.getString("customerFrame.import"), 73);
					importItem.setActionCommand("IMPORT_CUSTOMER");
					importItem.addActionListener(actionHandler);
					popupMenu.add(importItem);
					JMenuItem exportListItem = new JMenuItem(
							messages.getString("ccFrame.exportCustomerList"),
							null);
					exportListItem.setActionCommand("EXPORT_CUSTOMER_LIST");
					exportListItem.addActionListener(actionHandler);
					popupMenu.add(exportListItem);
					popupMenu.addSeparator();
					JMenuItem columnItem = new JMenuItem(
							messages.getString("customerFrame.viewColumn"), 86);
					columnItem.setActionCommand("CUSTOMER_COLUMN");
					columnItem.addActionListener(actionHandler);
					popupMenu.add(columnItem);
					return;
				}
				if (viewMode.equals("ITEM")) {
					popupMenu = new JPopupMenu();
					JMenuItem editItem = new JMenuItem(
							messages.getString("itemFrame.edit"), 69);
					editItem.setIcon(ImageLoader.loadIcon("images/editItem16.png"));
					editItem.setActionCommand("EDIT_ITEM");
					editItem.addActionListener(actionHandler);
					popupMenu.add(editItem);
					JMenuItem deleteItem = new JMenuItem(
							messages.getString("itemFrame.delete"), 68);
					deleteItem.setIcon(ImageLoader
							.loadIcon("images/deleteItem16.png"));
					deleteItem.setActionCommand("DELETE_ITEM");
					deleteItem.addActionListener(actionHandler);
					popupMenu.add(deleteItem);
					popupMenu.addSeparator();
					JMenuItem importItem = new JMenuItem(
							messages.getString("itemFrame.import"), 73);
					importItem.setActionCommand("IMPORT_ITEM");
					importItem.addActionListener(actionHandler);
					popupMenu.add(importItem);
					JMenuItem exportListItem = new JMenuItem(
							messages.getString("ccFrame.exportItemList"), null);
					exportListItem.setActionCommand("EXPORT_ITEM_LIST");
					exportListItem.addActionListener(actionHandler);
					popupMenu.add(exportListItem);
					popupMenu.addSeparator();
					JMenuItem columnItem = new JMenuItem(
							messages.getString("itemFrame.viewColumn"), 86);
					columnItem.setActionCommand("ITEM_COLUMN");
					columnItem.addActionListener(actionHandler);
					popupMenu.add(columnItem);
					return;
				}
				// The unlocked report menu adds delete, regenerate and column choice to the
				// entries the locked menu has.
				if (viewMode.equals("REPORT")) {
					popupMenu = new JPopupMenu();
					JMenuItem editItem = new JMenuItem(
							messages.getString("ccFrame.edit"), 69);
					editItem.setIcon(ImageLoader
							.loadIcon("images/editReport16.png"));
					editItem.setActionCommand("VIEW_REPORT");
					editItem.addActionListener(actionHandler);
					popupMenu.add(editItem);
					JMenuItem deleteItem = new JMenuItem(
							messages.getString("ccFrame.delete"), 68);
					deleteItem.setIcon(ImageLoader
							.loadIcon("images/deleteReport16.png"));
					deleteItem.setActionCommand("DELETE_REPORT");
					deleteItem.addActionListener(actionHandler);
					popupMenu.add(deleteItem);
					popupMenu.addSeparator();
					JMenuItem previewItem = new JMenuItem(
							messages.getString("tip.previewDocument"), 81);
					previewItem.setIcon(ImageLoader
							.loadIcon("images/preview16.png"));
					previewItem.setActionCommand("PREVIEW_REPORT");
					previewItem.addActionListener(actionHandler);
					popupMenu.add(previewItem);
					JMenuItem printItem = new JMenuItem(
							messages.getString("tip.printDocument"), 81);
					printItem.setIcon(ImageLoader.loadIcon("images/printer16.png"));
					printItem.setActionCommand("PRINT_REPORT");
					printItem.addActionListener(actionHandler);
					popupMenu.add(printItem);
					String exportFolder = quickExportFolder;
					String exportType = quickExportType;
					String exportOverwrite = quickExportOverwrite;
					String exportTip = "";
					if (exportType.trim().length() != 0
							&& exportOverwrite.trim().length() != 0
							&& exportFolder.trim().length() != 0) {
						if (exportType.equalsIgnoreCase("PDF")) {
							exportTip = messages
									.getString("reportFrame.quickExportPdfTips")
									+ " " + exportFolder.trim();
						} else if (exportType.equalsIgnoreCase("XLS")) {
							exportTip = messages
									.getString("reportFrame.quickExportXlsTips")
									+ " " + exportFolder.trim();
						} else if (exportType.equalsIgnoreCase("HTML")) {
							exportTip = messages
									.getString("reportFrame.quickExportHtmlTips")
									+ " " + exportFolder.trim();
						}
					} else {
						exportTip = messages
								.getString("quickExportFrame.quickExport");
					}
					JMenuItem quickExportItem = new JMenuItem(
							messages.getString("quickExportFrame.quickExport"),
							81);
					quickExportItem.setIcon(ImageLoader
							.loadIcon("images/quickExport16.png"));
					quickExportItem.setActionCommand("QUICK_EXPORT");
					quickExportItem.setToolTipText(exportTip);
					quickExportItem.addActionListener(actionHandler);
					popupMenu.add(quickExportItem);
					popupMenu.addSeparator();
					JMenuItem regenerateItem = new JMenuItem(
							messages.getString("button.regenerate"), 81);
					regenerateItem.setIcon(ImageLoader
							.loadIcon("images/refresh16.png"));
					regenerateItem.setActionCommand("REGENERATE_REPORT");
					regenerateItem.addActionListener(actionHandler);
					popupMenu.add(regenerateItem);
					popupMenu.addSeparator();
					JMenuItem columnItem = new JMenuItem(
							messages.getString("reportFrame.viewColumn"), 86);
					columnItem.setActionCommand("REPORT_COLUMN");
					columnItem.addActionListener(actionHandler);
					popupMenu.add(columnItem);
				}
			}
		}
	}

	/**
	 * Removes the reservation only if it still holds this file name. A release for an older file
	 * therefore cannot clear a newer reservation of the same type.
	 */
	protected final void releaseNewName(String type, String fileName) {
		String pending = (String) pendingNewNames.get(type);
		if (pending != null && pending.equals(fileName)) {
			pendingNewNames.remove(type);
		}
	}

	/**
	 * @return false if the path is already open
	 */
	protected final boolean registerOpenPath(String path) {
		// This is a check followed by an add, so the result is only reliable when calls come from
		// a single thread.
		if (openedPaths.contains(path)) {
			return false;
		}
		openedPaths.add(path);
		return true;
	}

	protected final void closeDocumentPath(String path) {
		// Only a name with exactly one dot gets its images removed. "12345.inv" becomes the parts
		// "12345" and "INV", which name "INVLC12345.jpg", "INVRC12345.jpg", "INVLS12345.jpg" and
		// "INVRS12345.jpg" in the resource directory. The path is unregistered whatever the name
		// looks like.
		String[] nameParts = new File(path).getName().toUpperCase().split("[.]");
		if (nameParts.length == 2) {
			// remove the images generated for the document
			File leftColor = new File(AppPaths.getDirectory("resource"),
					nameParts[1] + "LC" + nameParts[0] + ".jpg");
			File rightColor = new File(AppPaths.getDirectory("resource"),
					nameParts[1] + "RC" + nameParts[0] + ".jpg");
			File leftSign = new File(AppPaths.getDirectory("resource"),
					nameParts[1] + "LS" + nameParts[0] + ".jpg");
			File rightSign = new File(AppPaths.getDirectory("resource"),
					nameParts[1] + "RS" + nameParts[0] + ".jpg");
			leftColor.delete();
			rightColor.delete();
			leftSign.delete();
			rightSign.delete();
		}
		openedPaths.remove(path);
		openFrames.remove(path);
	}

	/**
	 * Runs on the event thread and replaces any earlier status panel, so repeated calls leave one
	 * panel at the bottom.
	 */
	private void showTrialStatus() {
		SwingUtilities.invokeLater(() -> {
			if (trialStatusPanel != null) {
				getContentPane().remove(trialStatusPanel);
			}
			boolean expiring = false;
			// Thresholds: 11 or more days gives the general text, 6 to 10 the first countdown
			// text, 1 to 5 the second with expiring set, and 0 or less the expired text. For
			// example, 27 uses give 30 - 27 = 3 days, the second text.
			int daysLeft = 30 - AppHelpers.getUsageCount();
			trialStatusPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
			JLabel label = new JLabel(
					messages.getString("unregisteredBox.statusText"));
			if (daysLeft <= 10 && daysLeft >= 6) {
				label = new JLabel(messages.getFormatted("ccFrame.statusTrialText1",
						new String[] { String.valueOf(daysLeft) }));
			} else if (daysLeft <= 5 && daysLeft > 0) {
				expiring = true;
				label = new JLabel(messages.getFormatted("ccFrame.statusTrialText2",
						new String[] { String.valueOf(daysLeft) }));
			} else if (daysLeft <= 0) {
				expiring = true;
				label = new JLabel(messages.getString("ccFrame.statusTrialText3"));
			}
			Font font = label.getFont();
			label.setFont(new Font(font.getFontName(), Font.BOLD,
					ReceiptUtils.scaleForDisplay(14)));
			label.setForeground(AppHelpers.redColor);
			label.addMouseListener(new StatusBarMouseListener(this, expiring));
			trialStatusPanel.add(label);
			getContentPane().add(trialStatusPanel, "South");
			validate();
			repaint();
		});
	}

	/**
	 * Asks for confirmation, saves the window state, optionally backs up the
	 * workspace and exits the application.
	 */
	public final boolean quit() {
		// quitting stops a second close request from running the sequence while the confirmation
		// dialog is open. It is reset if the user does not confirm.
		if (!quitting) {
			quitting = true;
			ReceiptCache.ready = false;
			ReceiptCache.startSaver();
			ReceiptCache cache = new ReceiptCache();
			Thread cleaner = new Thread(new CacheCleaner(cache));
			cleaner.start();
			boolean backupEnabled = false;
			int backupCopies = -1;
			String backupFolder = "";
			if (!LayerLock.isLocked()) {
				// The UI state and backup settings are read while the database is still open.
				// shutdownDatabase comes only after the confirmation.
				saveUiState();
				try {
					Connection conn = AppHelpers.openDatabase();
					AppPaths entry = new AppPaths();
					entry.setKey("RBACKUP");
					entry.load(conn);
					if (entry.getValue().equalsIgnoreCase("true")) {
						backupEnabled = true;
					}
					entry.setKey("RBACKUP_COPY");
					entry.load(conn);
					if (entry.getValue().length() > 0) {
						backupCopies = Integer.parseInt(entry.getValue());
					}
					entry.setKey("RBACKUP_FOLDER");
					entry.load(conn);
					backupFolder = entry.getValue();
					conn.close();
				} catch (SQLException | DatabaseException e) {
				}
			}
			OptionDialog confirm = new OptionDialog(this, messages,
					messages.getString("ccFrame.quit"),
					messages.getString("ccFrame.confirmation"));
			// With backups on, the dialog gets an extra checkbox to run a backup, and isChecked
			// reads it after the dialog closes.
			if (backupEnabled) {
				confirm = new OptionDialog(this, messages,
						messages.getString("ccFrame.quit"),
						messages.getString("ccFrame.confirmation"),
						messages.getString("ccFrame.runBackup"));
			}
			// Any result other than YES_OPTION means the user did not confirm.
			if (confirm.show() != JOptionPane.YES_OPTION) {
				quitting = false;
				return false;
			}
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			// Unlicensed users see the reminder before the window hides.
			if (!MainLauncher.licenseValid) {
				UnregisteredDialog reminder = new UnregisteredDialog(this,
						messages);
				reminder.setVisible(true);
			}
			// The database is shut down only after the user has confirmed, and only then is the
			// application lock released.
			setVisible(false);
			AppHelpers.shutdownDatabase();
			if (!LayerLock.isLocked()) {
				MainLauncher.appLock.release();
				boolean runBackup = backupEnabled && confirm.isChecked();
				String workspace = messages.getString("workspaceFrame.default");
				if (!MainLauncher.dbSettings.getCurrentName().equals(
						Configuration2.DEFAULT_NAME)) {
					workspace = MainLauncher.dbSettings.getCurrentName();
				}
				// The modal dialog blocks here until it is closed, either by the worker or by the
				// skip button. Skip cancels the worker with interruption and disposes the dialog.
				if (runBackup) {
					setCursor(new Cursor(Cursor.WAIT_CURSOR));
					JDialog dialog = new JDialog(this,
							messages.getString("ccFrame.systemBackup"), true);
					JButton skipButton = new JButton(
							messages.getString("ccFrame.skipExit"));
					JProgressBar bar = new JProgressBar();
					bar.setIndeterminate(true);
					dialog.setLayout(new FlowLayout());
					dialog.add(new JLabel(messages.getString("ccFrame.backingUp")));
					dialog.add(bar);
					dialog.add(skipButton);
					SwingWorker worker = new BackupArchiveWorker(this, workspace,
							backupFolder, dialog);
					skipButton.addActionListener(event -> {
						worker.cancel(true);
						dialog.dispose();
					});
					worker.execute();
					dialog.pack();
					dialog.setLocationRelativeTo(this);
					dialog.setVisible(true);
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
				// Keeps the newest backupCopies archives. Names have a fixed-width yyyyMMdd-HHmmss
				// stamp, so sorting by name is sorting by time. With 5 matches and 3 copies,
				// indexes 0 and 1, the two oldest, are deleted. Pattern.quote makes a workspace
				// name match literally.
				if (backupCopies > 0) {
					// keep only the newest backups of this workspace
					ArrayList files = new ArrayList();
					FileUtil.collectFiles(new File(backupFolder), files);
					ArrayList backups = new ArrayList();
					for (File file : (ArrayList<File>) files) {
						String name = file.getName();
						if (name.matches("QuickReceipt-" + Pattern.quote(workspace)
								+ "-\\d{8}-\\d{6}.zip")) {
							backups.add(name);
						}
					}
					if (backups.size() > 0) {
						Collections.sort(backups);
						for (int i = 0; i < backups.size() - backupCopies; i++) {
							String name = (String) backups.get(i);
							File oldBackup = new File(backupFolder, name);
							oldBackup.delete();
						}
					}
				}
				// The temporary directory is removed only for an unlocked workspace, after the
				// backup stage.
				FileUtil.deleteRecursive(MainLauncher.tempDir.toFile());
			}
			dispose();
			quitting = false;
			// The process ends here. The false return below is reached only when a quit is already
			// in progress.
			System.exit(0);
		}
		return false;
	}

	/**
	 * Saves the window state, closes the database and starts the workspace
	 * backup when it is enabled.
	 */
	public final void closeWorkspace() {
		// Starts the same cache saving and cleaning as quit, but asks no question and does not end
		// the process.
		ReceiptCache.ready = false;
		ReceiptCache.startSaver();
		ReceiptCache cache = new ReceiptCache();
		Thread cleaner = new Thread(new CacheCleaner(cache));
		cleaner.start();
		boolean backupEnabled = false;
		int backupCopies = -1;
		String backupFolder = "";
		if (!LayerLock.isLocked()) {
			saveUiState();
			try {
				Connection conn = AppHelpers.openDatabase();
				AppPaths entry = new AppPaths();
				entry.setKey("RBACKUP");
				entry.load(conn);
				if (entry.getValue().equalsIgnoreCase("true")) {
					backupEnabled = true;
				}
				entry.setKey("RBACKUP_COPY");
				entry.load(conn);
				if (entry.getValue().length() > 0) {
					backupCopies = Integer.parseInt(entry.getValue());
				}
				entry.setKey("RBACKUP_FOLDER");
				entry.load(conn);
				backupFolder = entry.getValue();
				conn.close();
			} catch (SQLException | DatabaseException e) {
			}
		}
		// Unlike quit, the temporary directory is deleted before the database shutdown and whether
		// or not the workspace is locked.
		FileUtil.deleteRecursive(MainLauncher.tempDir.toFile());
		AppHelpers.shutdownDatabase();
		if (!LayerLock.isLocked()) {
			MainLauncher.appLock.release();
			String workspace = messages.getString("workspaceFrame.default");
			if (!MainLauncher.dbSettings.getCurrentName().equals(
					Configuration2.DEFAULT_NAME)) {
				workspace = MainLauncher.dbSettings.getCurrentName();
			}
			if (backupEnabled) {
				// The archive name uses the same "QuickReceipt-<workspace>-yyyyMMdd-HHmmss.zip"
				// form that quit's pruning matches. The copy and the pruning to backupCopies are
				// left to FileCopyPruneThread, which runs in the background.
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss");
				String timestamp = format.format(Calendar.getInstance().getTime());
				String backupName = "QuickReceipt-" + workspace + "-"
						+ timestamp + ".zip";
				File target = new File(backupFolder, backupName);
				File tempFile = new File(MainLauncher.tempDir.toFile(),
						backupName);
				FileCopyPruneThread backup = new FileCopyPruneThread(this, tempFile, target,
						backupCopies, backupFolder, workspace);
				backup.start();
			}
		}
	}

	/**
	 * Writes settings, the last open account, the split pane dividers, the window size, the column
	 * widths of all four tables, the last folder and the running version, all on one connection. A
	 * failure stops at that key, and the keys after it are not written.
	 */
	private void saveUiState() {
		try (Connection conn = AppHelpers.openDatabase()) {
			ReceiptUtils.saveAllSettings(conn);
			AppPaths entry = new AppPaths();
			entry.setKey("UI_LAST_OPEN_FOLDER");
			// Stores the row id of the current account. A fresh Receipt from the constructor gives
			// whatever its default row id is.
			entry.setValue("" + currentAccount.getRowId());
			entry.save(conn);
			entry.setKey("SPLITPANE_REC");
			entry.setValue("" + MainLauncher.splitPaneRec);
			entry.save(conn);
			entry.setKey("SPLITPANE_PKS");
			entry.setValue("" + MainLauncher.splitPanePks);
			entry.save(conn);
			entry.setKey("SPLITPANE_DIVIDER");
			entry.setValue("" + MainLauncher.splitPaneDivider);
			entry.save(conn);
			entry.setKey("SPLITPANE_DIVIDER1");
			entry.setValue("" + MainLauncher.splitPaneDivider1);
			entry.save(conn);
			entry.setKey("SPLITPANE_DIVIDER2");
			entry.setValue("" + MainLauncher.splitPaneDivider2);
			entry.save(conn);
			entry.setKey("WINDOW_WIDTH");
			entry.setValue("" + getWidth());
			entry.save(conn);
			entry.setKey("WINDOW_HEIGHT");
			entry.setValue("" + getHeight());
			entry.save(conn);
			entry.setKey("DOCUMENT_COLUMN_WIDTH");
			entry.setValue(documentColumnWidths);
			entry.save(conn);
			entry.setKey("CUSTOMER_COLUMN_WIDTH");
			entry.setValue(CustomerListDialog.columnWidths);
			entry.save(conn);
			entry.setKey("ITEM_COLUMN_WIDTH");
			entry.setValue(ItemListDialog.columnWidths);
			entry.save(conn);
			entry.setKey("REPORT_COLUMN_WIDTH");
			entry.setValue(ReportDialog.getSavedColumns());
			entry.save(conn);
			entry.setKey("LAST_OPEN_FOLDER");
			entry.setValue(lastOpenFolder);
			entry.save(conn);
			entry.setKey("VERSION");
			entry.setValue("" + ProductKey.implementationVersion);
			entry.save(conn);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	public final void updateDocument(File file) {
		// Refreshes the table model's cached data for this one file instead of reloading the
		// folder.
		documentTableModel.cacheFile(file);
	}

	public final void addDocuments(File[] files) {
		// skipped counts the files the table model does not hold yet. Both threads get that count.
		int skipped = 0;
		for (int i = 0; i < files.length; i++) {
			if (!documentTableModel.containsFile(files[i])) {
				skipped++;
			}
		}
		AddFilesThread removal = new AddFilesThread(this, files,
				skipped);
		removal.start();
		CounterIncrementThread status = new CounterIncrementThread(this, skipped);
		status.start();
		// The cursor is reset as soon as the threads have started, not when they finish.
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public final void processDocuments(File[] files) {
		// One thread takes the files out of the listing and another adjusts the counts. Both start
		// here, and their order is not fixed.
		RemoveFilesThread move = new RemoveFilesThread(this, files);
		move.start();
		CounterDecrementThread status = new CounterDecrementThread(this, files);
		status.start();
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Clears the key bindings of the root pane and puts the named actions into its action map. No
	 * key strokes are added here, so after the clear none of these actions is reachable from a key
	 * until an input map entry names it.
	 */
	public final void bindKeyActions() {
		InputMap inputMap = this.rootPane
				.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.clear();
		JRootPane root = getRootPane();
		ActionMap actionMap = root.getActionMap();
		actionMap.put("ITEM_LIST", new ItemListAction(this));
		actionMap.put("REPORT", new ReportAction(this));
		actionMap.put("RECYCLE_BIN", new RecycleViewAction(this));
		actionMap.put("SWITCH_WORKSPACE", new SettingsAction(this));
		actionMap.put("QUIT", new QuitAction(this));
	}

	final void createNewDocument(String type) {
		// pick a random file name that is not used in the folder yet
		File file;
		// Math.round(Math.random() * 9.9999999E07) gives a number from 0 to 99,999,999, so
		// "4821.inv" is a possible name. The loop draws again while any file in the folder has
		// that base name, whatever its extension.
		do {
			file = new File(currentFolder, Math.round(Math.random() * 9.9999999E07)
					+ "." + type.toLowerCase());
		} while (FileUtil.fileExistsWithAnyExtension(currentFolder,
				FilenameUtils.removeExtension(file.getName()), null));

		String pendingType = type.toLowerCase();
		boolean reserved;
		// A second new document of the same type is refused with a dialog while the first is still
		// reserved. The name just generated is then dropped.
		if (pendingNewNames.containsKey(pendingType)) {
			String[] lines = { messages.getString("ccFrame.newAlready1"),
					messages.getString("ccFrame.newAlready2") };
			AccountDao.showDialog(this, messages.getString("ccFrame.newAlready"),
					messages.getString("ccFrame.newAlready"), lines, null);
			reserved = false;
		} else {
			pendingNewNames.put(pendingType, file.getName());
			reserved = true;
		}
		if (reserved) {
			// If creation is not allowed, the reservation is released at once. For an allowed type
			// other than inv, pks or rec, no editor opens and the reservation stays. The trial
			// reminder is shown in both reserved cases.
			if (AppHelpers.isAllowed(1)) {
				showTrialStatus();
				switch (type.toLowerCase()) {
				case "inv": {
					InvoiceFrame frame = new InvoiceFrame(this, messages, file,
							true, currentAccount);
					frame.open();
					break;
				}
				case "pks": {
					DocumentFrame2 frame = new DocumentFrame2(this,
							messages, file, true, currentAccount);
					frame.scheduleBuild();
					break;
				}
				case "rec": {
					ReceiptEditorPanel frame = new ReceiptEditorPanel(this, messages, file,
							true, currentAccount);
					frame.createDocNumberPanel();
					break;
				}
				default:
					break;
				}
			} else {
				releaseNewName(type.toLowerCase(), file.getName());
			}
			AppHelpers.showTrialReminder(messages);
		}
	}

	/**
	 * Shows the workspace name and a "ready to connect" text in bold bright blue while dbReady is
	 * true. Otherwise the label is cleared.
	 */
	public final void updateDbStatusLabel() {
		if (dbReady) {
			dbStatusLabel.setText(MainLauncher.dbSettings.getCurrentName() + " "
					+ messages.getString("ccFrame.dbReadyToConnect"));
			Font font = new Font(messages.getFontName(), Font.BOLD,
					ReceiptUtils.scaleForDisplay(14));
			dbStatusLabel.setFont(font);
			dbStatusLabel.setToolTipText(messages
					.getString("ccFrame.dbReadyToConnectTips"));
			dbStatusLabel.setForeground(AppHelpers.brightBlue);
			return;
		}
		dbStatusLabel.setText("");
	}

	/**
	 * Stores the document table sort, with 1 meaning descending in the loadFolderDocuments
	 * reading. It takes effect on the next folder load.
	 */
	public static void setDocumentSort(int column, int order) {
		MainFrame.sortDocColumn = column;
		MainFrame.sortDocOrder = order;
		sortChanged = true;
	}

	/**
	 * Asks the update server for the license state and the latest version and
	 * starts the upgrader when a newer version is accepted.
	 */
	public final void checkForUpdate() {
		try {
			// Without a stored license id, the method returns without contacting the server and
			// without changing the cursor.
			if (AppHelpers.readLicenseProperty("LICENSE_ID") == null
					|| AppHelpers.readLicenseProperty("LICENSE_ID").length() == 0) {
				return;
			}
			String upgradeJar = "upgrade.jar";
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			HashMap params = new HashMap();
			params.put("cmd", "CHECK");
			params.put("product", productCode);
			// The license id is sent encrypted together with V2=true. If encryption throws, the
			// plain id is sent and V2 is left out.
			try {
				params.put("LICENSE_ID", new AesHexCipher().encrypt(AppHelpers
						.readLicenseProperty("LICENSE_ID")));
				params.put("V2", "true");
			} catch (Exception e) {
				e.printStackTrace();
				params.put("LICENSE_ID", AppHelpers.readLicenseProperty("LICENSE_ID"));
			}
			params.put("ver", ProductKey.implementationVersion);
			params.put("reinstall", "support");
			String response = AppHelpers.sendHttpRequest(
					"www.vendor.example/upgrade/get.php", params, true);
			// A "P2-" prefix, in any case, selects the other upgrader jar and is removed before
			// the rest of the reply is read.
			if (response.toUpperCase().startsWith("P2-")) {
				upgradeJar = "upgrade-2.0.1.jar";
				response = response.substring(3);
			}
			if (response.equalsIgnoreCase("REINSTALL")) {
				ReinstallDialog reinstall = new ReinstallDialog(this, messages);
				reinstall.setVisible(true);
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}
			// This reply replaces both license files with empty files. An IOException is printed
			// and the method still returns normally.
			if (response.equalsIgnoreCase("CHARGEBACK")) {
				// empty the license files
				try {
					File licenseFile = new File(
							AppPaths.getDirectory("license.properties"));
					if (licenseFile.exists()) {
						licenseFile.delete();
					}
					licenseFile.createNewFile();
					File localLicense = new File(
							AppPaths.getDirectory("LOCAL_LICENSE"));
					if (localLicense.exists()) {
						localLicense.delete();
					}
					localLicense.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}
			if (response.startsWith("EXPIRE_REGISTRATION")) {
				try {
					HashMap dateParams = new HashMap();
					dateParams.put("cmd", "UPDATE_DATE");
					dateParams.put("product", productCode);
					String updateDate = AppHelpers.sendHttpRequest(
							"www.vendor.example/upgrade/get.php", dateParams,
							true);
					String lang = language;
					String langDir;
					String historyUrl;
					// Page language: "zh" uses "chi", "gb" uses "s_chi", and everything else,
					// including "en", uses "eng".
					if (!lang.equalsIgnoreCase("en")) {
						if (lang.equalsIgnoreCase("zh")) {
							langDir = "chi";
							historyUrl = "https://www.vendor.example/chi/quick-receipt-history.php";
						} else if (lang.equalsIgnoreCase("gb")) {
							langDir = "s_chi";
							historyUrl = "https://www.vendor.example/s_chi/quick-receipt-history.php";
						} else {
							langDir = "eng";
							historyUrl = "https://www.vendor.example/eng/quick-receipt-history.php";
						}
					} else {
						langDir = "eng";
						historyUrl = "https://www.vendor.example/eng/quick-receipt-history.php";
					}
					String upgradeUrl = "https://www.vendor.example/"
							+ langDir
							+ "/order-upgrade.php?id="
							+ new AesHexCipher().encrypt(AppHelpers
									.readLicenseProperty("LICENSE_ID"));
					PurchaseUpgradeAction purchaseAction = new PurchaseUpgradeAction(
							this, upgradeUrl);
					ViewChangesAction changesAction = new ViewChangesAction(this,
							historyUrl);
					String newVersion = "";
					// The new version text is everything from the first "v", provided it is not
					// the first character. Otherwise it is empty.
					if (response.indexOf("v") > 0) {
						newVersion = response.substring(response.indexOf("v"));
					}
					String[] lines = {
							messages.getFormatted("ccFrame.expireLicenseMesgUpdate1",
									new String[] { newVersion, ProductKey.implementationVersion }),
							messages.getString("ccFrame.expireLicenseMesgUpdate2")
									+ updateDate
									+ "\n"
									+ messages
											.getString("ccFrame.expireLicenseMesgUpdate3")
									+ ReceiptUtils.formatCompactDate(ReceiptUtils
											.replaceAll(response,
													LicenseManager.expireRegistrationStatus,
													""))
									+ messages
											.getString("ccFrame.expireLicenseMesgUpdate4") };
					AccountDao.showDialog(this,
							messages.getString("ccFrame.expireLicenseUpdate"),
							messages.getString("ccFrame.expireLicenseUpdate"),
							lines, null, null, null,
							messages.getString("ccFrame.purchaseUpgrade"),
							ImageLoader.loadIcon("images/purchase_upgrade.png"),
							purchaseAction,
							messages.getString("ccFrame.viewLatestChanges"),
							ImageLoader.loadIcon("images/search16.png"),
							changesAction);
				} catch (Exception e) {
					e.printStackTrace();
				}
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}
			int currentVersion = 0;
			String version = ProductKey.implementationVersion;
			// The build version is cut at its first "-", so "2.10.3-b7" becomes "2.10.3". That
			// string is what compareVersions and the update dialog get, and a version with no "-"
			// makes substring throw into the outer handler.
			if (!ProductKey.implementationVersion.equalsIgnoreCase("CONSOLE")) {
				version = ProductKey.implementationVersion.substring(0,
						ProductKey.implementationVersion.indexOf("-"));
				currentVersion = Integer.parseInt(ReceiptUtils.replaceAll(
						version, ".", ""));
			}
			// Versions are compared part by part, so "1.10" is older than "2.0". The build version
			// is first cut at its first "-". A "CONSOLE" build counts as 0, so any reply counts
			// as newer.
			int latestVersion = Integer.parseInt(ReceiptUtils.replaceAll(
					response, ".", ""));
			// Example: reply "2.11" against "2.10.3" compares 2 with 2, then 11 with 10, so it
			// counts as newer. A reply that is not numeric fails at parseInt and ends in the outer
			// catch with the update-failed dialog.
			if (ProductKey.implementationVersion.equalsIgnoreCase("CONSOLE") ? latestVersion > currentVersion
					: compareVersions(response, version) > 0) {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				UpdateDialog updateDialog = new UpdateDialog(this, messages,
						version, response);
				updateDialog.showDialog();
				if (updateDialog.isUpdateConfirmed()) {
					// The upgrader gets the product code, the config file name, a preference key
					// and the first four characters of the implementation title. Only the macOS
					// call also passes the data folder.
					Preferences preferences = Preferences.userRoot();
					if (ReceiptUtils.isWindows()) {
						new ProcessBuilder("..\\runtime\\bin\\javaw.exe",
								"-jar", ".\\".concat(upgradeJar), productCode,
								"QuickReceipt.cfg", "U96823829738374849",
								ProductKey.implementationTitle.substring(0, 4)).start();
					} else {
						new ProcessBuilder("java", "-jar",
								AppPaths.getMacJavaDir() + File.separator
										+ upgradeJar, productCode,
								"QuickReceipt.cfg", "U96823829738374849",
								ProductKey.implementationTitle.substring(0, 4),
								MainLauncher.dataFolder).start();
					}
					Thread.sleep(1200L);
					// the upgrader sets this preference once it has started
					if (preferences.get("U96823829738374849", "")
							.equalsIgnoreCase("init")) {
						// The preference is set back before exiting, so a later check starts from
						// "false" instead of the upgrader's "init".
						preferences.put("U96823829738374849", "false");
						Thread.sleep(800L);
						setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						dispose();
						boolean backupEnabled = false;
						String backupFolder = "";
						try {
							Connection conn = AppHelpers.openDatabase();
							AppPaths entry = new AppPaths();
							entry.setKey("RBACKUP");
							entry.load(conn);
							if (entry.getValue().equalsIgnoreCase("true")) {
								backupEnabled = true;
							}
							entry.setKey("RBACKUP_FOLDER");
							entry.load(conn);
							backupFolder = entry.getValue();
							conn.close();
						} catch (SQLException | DatabaseException e) {
						}
						// Settings are read before the shutdown. The backup is then written on
						// this thread, so the process exits only once the zip is done.
						AppHelpers.shutdownDatabase();
						if (backupEnabled) {
							SimpleDateFormat format = new SimpleDateFormat(
									"yyyyMMdd-HHmmss");
							String timestamp = format.format(Calendar
									.getInstance().getTime());
							String workspace = messages
									.getString("workspaceFrame.default");
							if (!MainLauncher.dbSettings.getCurrentName()
									.equals(Configuration2.DEFAULT_NAME)) {
								workspace = MainLauncher.dbSettings
										.getCurrentName();
							}
							File target = new File(backupFolder, "QuickReceipt-"
									+ workspace + "-" + timestamp + ".zip");
							BackupManager.createBackup(new File(
									MainLauncher.dataFolder), target, false);
						}
						System.exit(0);
						return;
					}
					String[] lines = { messages
							.getString("ccFrame.updateCannotInit") };
					AccountDao.showDialog(this,
							messages.getString("updateFrame.update"),
							messages.getString("ccFrame.updateFail"), lines,
							null);
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				return;
			}
			String[] lines = { messages.getString("updateFrame.isLatest") };
			AccountDao.showDialog(this, messages.getString("updateFrame.update"),
					messages.getString("updateFrame.update"), lines, null);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} catch (Exception e) {
			e.printStackTrace();
			String[] lines = { messages.getString("ccFrame.updateFail") };
			AccountDao.showDialog(this, messages.getString("updateFrame.update"),
					messages.getString("updateFrame.update"), lines, null);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Compares dot-separated numbers part by part and treats a missing part as 0. "2.0" equals
	 * "2", and "1.10" against "2.0" gives -1 at the first part. A part that is not a number throws
	 * NumberFormatException.
	 */
	private static int compareVersions(String version1, String version2) {
		String[] parts1 = version1.split("\\.");
		String[] parts2 = version2.split("\\.");
		for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
			int part1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
			int part2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;
			if (part1 != part2) {
				return part1 < part2 ? -1 : 1;
			}
		}
		return 0;
	}

	public final void register() {
		// A failed registration shows one dialog chosen by the checker's status; cancel and
		// unknown statuses return silently. Success marks the license, rebuilds the menu, removes
		// the trial prefix from the title and removes the trial panel.
		LicenseManager checker = new LicenseManager(this, messages);
		if (!checker.register()) {
			if (checker.getStatus().equalsIgnoreCase(
					LicenseManager.connectionErrorStatus)) {
				String[] lines = {
						messages.getString("ccFrame.connectionFailMesg1"),
						messages.getString("ccFrame.connectionFailMesg2") };
				AccountDao.showDialog(this,
						messages.getString("ccFrame.connectionFail"),
						messages.getString("ccFrame.connectionFail"), lines,
						null);
				return;
			}
			if (checker.getStatus().equalsIgnoreCase(
					LicenseManager.doubleRegistrationStatus)) {
				DoubleRegistrationAction action = new DoubleRegistrationAction(
						this);
				String[] lines = {
						messages.getString("ccFrame.doubleRegistrationFailMesg1"),
						messages.getString("ccFrame.doubleRegistrationFailMesg2") };
				AccountDao.showDialog(this,
						messages.getString("ccFrame.doubleRegistrationFail"),
						messages.getString("ccFrame.doubleRegistrationFail"),
						lines, action);
				return;
			}
			if (checker.getStatus().equalsIgnoreCase(
					LicenseManager.fakeRegistrationStatus)) {
				String[] lines = { messages
						.getString("ccFrame.invalidLicenseMesg1") };
				AccountDao.showDialog(this,
						messages.getString("ccFrame.invalidLicense"),
						messages.getString("ccFrame.invalidLicense"), lines,
						null);
				return;
			}
			// The status begins with the expiry marker, and removing that marker leaves the date
			// text, which formatCompactDate turns into the displayed date.
			if (checker.getStatus().startsWith(LicenseManager.expireRegistrationStatus)) {
				try {
					String lang = language;
					String langDir;
					if (!lang.equalsIgnoreCase("en")) {
						if (lang.equalsIgnoreCase("zh")) {
							langDir = "chi";
						} else if (lang.equalsIgnoreCase("gb")) {
							langDir = "s_chi";
						} else {
							langDir = "eng";
						}
					} else {
						langDir = "eng";
					}
					String upgradeUrl = "https://www.vendor.example/" + langDir
							+ "/order-upgrade.php?id="
							+ new AesHexCipher().encrypt(checker.getLicenseId());
					PurchaseLicenseAction purchaseAction = new PurchaseLicenseAction(
							this, upgradeUrl);
					String[] lines = {
							messages.getString("ccFrame.expireLicenseMesg1"),
							messages.getString("ccFrame.expireLicenseMesg2")
									+ ReceiptUtils
											.formatCompactDate(ProductKey.implementationTitle)
									+ "\n"
									+ messages
											.getString("ccFrame.expireLicenseMesg3")
									+ ReceiptUtils.formatCompactDate(ReceiptUtils
											.replaceAll(checker.getStatus(),
													LicenseManager.expireRegistrationStatus,
													""))
									+ messages
											.getString("ccFrame.expireLicenseMesg4") };
					AccountDao.showDialog(this,
							messages.getString("ccFrame.expireLicense"),
							messages.getString("ccFrame.expireLicense"), lines,
							null, messages.getString("ccFrame.purchaseUpgrade"),
							ImageLoader.loadIcon("images/purchase_upgrade.png"),
							purchaseAction);
					return;
				} catch (Exception e) {
					return;
				}
			}
			if (!checker.getStatus().equalsIgnoreCase(
					LicenseManager.cancelStatus)) {
				return;
			}
		} else {
			AppHelpers.setRegistered(1);
			MainLauncher.licenseValid = true;
			// The menu bar is rebuilt, so entries that depend on licenseValid change at once.
			setJMenuBar(new AppHelpers(this).createMenuBar(actionHandler));
			setTitle(ReceiptUtils.replaceAll(getTitle(), "***Trial Version*** ", ""));
			getContentPane().remove(trialStatusPanel);
			validate();
			repaint();
			String[] lines = { messages
					.getString("ccFrame.registrationCompleteMesg1") };
			AccountDao.showDialog(this,
					messages.getString("ccFrame.registrationComplete"),
					messages.getString("ccFrame.registrationComplete"), lines,
					null);
		}
	}

	/**
	 * Filled in loadWorkspace with the accounts whose status is "OK" and "OK_ARCHIVE".
	 * buildSidebar makes one button per entry in each list.
	 */
	public ArrayList okAccounts = new ArrayList();
	public ArrayList archivedAccounts = new ArrayList();

	public static ArrayList printerList = new ArrayList();

	public static Object stateLock = new Object();

	/**
	 * Static, so the flag and the monitor are shared by every MainFrame. The wait loop in
	 * loadFolderDocuments blocks until the flag is true and the monitor is notified.
	 */
	static boolean indexingDone = false;
	static Object indexingMonitor = new Object();

	ArrayList accountIds = new ArrayList();

	/**
	 * Read by loadWorkspace when it picks an account to open. Within this class it is only ever
	 * "", and resetDefaults sets it back to that.
	 */
	private static String searchText = "";
	public Timer refreshTimer;
	/**
	 * Drives updateDbStatusLabel: true shows the "ready to connect" text, false clears the label.
	 */
	public static boolean dbReady = false;
	public static JMenuItem menuItem = new JMenuItem();
	private JLabel dbStatusLabel = new JLabel();
	int docCount = 0; // total document count
	int visibleDocCount = 0; // visible document count
	private JLabel docCountLabel = new JLabel();
	/**
	 * Guards quit against re-entry. It is true only from the start of quit until the user cancels
	 * or the window is disposed.
	 */
	private boolean quitting = false;
	public static Receipt defaultAccount = new Receipt();

	/**
	 * loadSettings overwrites both with the stored values through getOrEmpty, so a workspace
	 * without these keys ends up with "" instead of "ALERT".
	 */
	public static String alertPrintAgain = "ALERT";
	public static String alertDeletePrinted = "ALERT";

	/**
	 * Every account, whatever its status, loaded by loadSettings. loadWorkspace searches it when
	 * currentFolder is null.
	 */
	public static ArrayList allAccounts = new ArrayList();

	/**
	 * Created as field initializers, which run before the constructor body, so each listener gets
	 * this frame before any view exists.
	 */
	protected WindowListener windowListener = new MainWindowCloseListener(this);
	protected WindowStateListener windowStateListener = new WindowStateSaver(
			this);

	/**
	 * Saved as LAST_OPEN_FOLDER by saveUiState.
	 */
	public static String lastOpenFolder = "";

	/**
	 * Line items copied from an item table, pasted by PasteItemTask.
	 */
	public static ArrayList copiedItems = new ArrayList();

}
