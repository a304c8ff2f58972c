/*
 * Main application window: keeps app-wide settings in static fields and swaps the right-hand side
 * of the window among document folder, dashboard, customer, item and report views. Each view
 * builder clears contentPanel, fills its NORTH header and CENTER body, and rebuilds mainSplitPane
 * with a fresh navigation panel on the left. loadSettings assigns strings, and setupWindow and
 * every view builder read it, so loadSettings has to run before them; contentPanel must also be
 * non-null before any view opens. Folder views come in two steps: showFolder lays out the window
 * and starts a loader thread, and searchFolder indexes, filters and fills the table behind a modal
 * progress dialog. Quitting saves layout values, shuts the database down, releases the workspace
 * lock and can zip the workspace and prune older zips.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.Vector;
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
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import org.apache.commons.io.FilenameUtils;

import com.garsazo.quickreceipt.report.Account;
import com.garsazo.quickreceipt.report.AppPaths;
import com.garsazo.quickreceipt.report.AppSettings;
import com.garsazo.quickreceipt.report.Category;
import com.garsazo.quickreceipt.report.Category2;
import com.garsazo.quickreceipt.model.ChecksumTask;
import com.garsazo.quickreceipt.report.ChecksumUtils;
import com.garsazo.quickreceipt.report.Currency;
import com.garsazo.quickreceipt.report.Document2;
import com.garsazo.quickreceipt.report.DocumentSequence;
import com.garsazo.quickreceipt.report.FilterOption;
import com.garsazo.quickreceipt.report.HeaderField;
import com.garsazo.quickreceipt.report.Properties2;
import com.garsazo.quickreceipt.report.SalesDashboard;
import com.garsazo.quickreceipt.report.Status;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.AppInfo;
import com.garsazo.quickreceipt.listeners.Archiver;
import com.garsazo.quickreceipt.listeners.CellRenderer;
import com.garsazo.quickreceipt.util.DataManager;
import com.garsazo.quickreceipt.listeners.FileUtils2;
import com.garsazo.quickreceipt.listeners.Flags;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.util.NavButton;
import com.garsazo.quickreceipt.listeners.NotificationThread;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.listeners.ResourceExtractor;
import com.garsazo.quickreceipt.listeners.ScrollPanel;
import com.garsazo.quickreceipt.listeners.SortHeaderRenderer;

/**
 * The main frame of this program. <br>
 * <br>
 * This class holds the application-wide state.
 */
public final class MainFrame extends JFrame {

    public static boolean workspaceOpen = false;

    public static final String APP_PREFIX = "Qre".toUpperCase();

    /**
     * Rows scrolled per step, read from SCROLLING_SPEED in loadSettings and put back to 20 by
     * resetState.
     */
    public static int scrollSpeed = 20;

    /**
     * Compared with "DASHBOARD", "RECYCLE_BIN", "ITEM_LIST", "CUSTOMER_LIST" and "REPORT" when the
     * navigation panel is built, to highlight the matching button. setupWindow stores it in the
     * same "ACCOUNT_BOX~id~name" form used by the account tiles' action commands.
     */
    public static String currentView = "";

    public static JProgressBar progressBar = new JProgressBar();

    /**
     * This group of settings is filled from the stored properties by loadSettings. The
     * initializers here are the defaults that resetState restores.
     */
    public static String pdfViewerPath = "";
    public static String defaultPrinter = "";
    /**
     * The first of the letters M, C and F found in this pattern sets dateFormatType when
     * loadSettings reads DATE_FORMAT. A pattern holding both C and M gives "M", because M is
     * tested first.
     */
    public static String dateFormatPattern = "Y-M-D";
    public static String dateFormatType = "M";
    /**
     * Parsed from DEFAULT_TIME_FILTER. openFolder uses it as the time filter for a newly opened
     * folder.
     */
    public static int timeFilter = FilterOption.ALL;
    /**
     * All three quick export values must be non-blank before the popup's quick export tooltip
     * names a type and a folder.
     */
    public static String quickExportFolder = "";
    public static String quickExportType = "";
    public static String quickExportOverwrite = "";
    /**
     * Replaced with the result of DataManager.loadFontSettings when settings load.
     */
    public static Currency fontSettings = new Currency();
    public static String language = "en";
    /**
     * Integers parsed from ZOOM_FONT and ZOOM_ICON. Each keeps 100 when its setting is empty.
     */
    public static int zoomFont = 100;
    public static int zoomIcon = 100;
    /**
     * Font family name for the search panel's controls. It stays empty unless UI_FONT is set.
     */
    public static String uiFont = "";
    public static boolean trialMode = false;
    /**
     * Copied from XSL_THEME_DIR as it is, with no check for empty text.
     */
    public static String xslThemeDir = "";
    /**
     * loadSettings only sets this to true, when HIDE_ALL_TAX equals "true" in any case. Only
     * resetState sets it back to false.
     */
    public static boolean hideAllTax = false;

    public static Properties2 layoutSettings = new Properties2();

    /**
     * Set the same way as hideAllTax, from THOUSAND_SEPARATOR.
     */
    public static boolean thousandSeparator = false;

    /**
     * Status rows from Status.listAll. They fill the status combo boxes of the search panel and
     * the dashboard, and the status submenu of the folder popup.
     */
    public static ArrayList statuses = new ArrayList();
    /**
     * Maps a status id, turned into a String with id + "", to its name. loadSettings adds entries
     * without clearing the map, so a reload without resetState keeps any stale ids.
     */
    public static HashMap statusNamesById = new HashMap();

    /**
     * Footer strip added at SOUTH by each view builder while the program is unregistered.
     */
    JPanel unregisteredPanel;

    /**
     * A fresh DocumentTable replaces this in every showFolder call. searchFolder then configures
     * whichever table is held here.
     */
    JTable documentTable;

    private ScrollPanel listScrollPane;

    /**
     * Replaced by buildPopupMenu or createReportMenu to match the current view. A branch that
     * matches nothing leaves the previous menu in place.
     */
    JPopupMenu popupMenu;

    /**
     * Folder whose documents the table lists. The constructor sets it to the root "Folder" path,
     * and showFolder sets it to the folder it opens.
     */
    protected File currentFolder;

    /**
     * Files picked in the table, or null. The popup reads a single selection to pre-select its
     * status and color, and searchFolder resets it to null.
     */
    File[] selectedFiles;

    /**
     * Title shown on the status label, except when the current folder is named "recycle" in any
     * case.
     */
    String currentTitle = "";

    public Account currentAccount = new Account();

    /**
     * Backing list of the document table model. showFolder and searchFolder clear it and refill
     * it, and in the recycle bin searchFolder appends the folders of deleted accounts.
     */
    ArrayList selectedDocuments;

    ItemTableModel documentModel;

    private ListSelectionModel selectionModel;

    /**
     * Index of the selected row, with -1 meaning none. The constructor and searchFolder reset it.
     */
    int selectedRow;

    /**
     * Localized text lookup. It is assigned in loadSettings and read by nearly every builder in
     * this class.
     */
    Messages strings;

    File[] pendingFiles;

    /**
     * Null until resetState first runs, since the field has no initializer.
     */
    public static ArrayList recentItems;

    /**
     * Deleted accounts whose folder still exists, keyed by folder name. searchFolder clears and
     * refills it when it shows the recycle bin.
     */
    public static HashMap archivedAccounts = new HashMap();

    static int lastIndex = 0, lastCount = 0;
    /**
     * Model column indexes wrapped in commas, e.g. ",0,1,2,3,4,5,6,". Column i stays visible when
     * ",i," occurs in the text, so both the leading and the trailing comma are needed for the
     * first and last index to match.
     */
    public static String documentColumns = "";
    /**
     * Preferred widths in visible column order after one leading separator that substring(1)
     * drops. ",120,80" gives widths 120 and 80, and any column beyond the list gets 10.
     */
    public static String documentColumnWidths = "";
    /**
     * Model column of the first sort key that searchFolder gives the row sorter.
     */
    private static int sortColumn = 0;
    private static int sortOrder = 0; // 0 = ASC, 1=DESC
    /**
     * Set by setSortState and cleared at the start of showFolder.
     */
    private static boolean sortPending = false;
    /**
     * Maps a lower-case document type such as "rec" to the file name of the new document of that
     * type being created. createDocument refuses a second new document of a type while its key is
     * present.
     */
    private HashMap openDocumentsByName;
    /**
     * Absolute paths of documents open in viewer windows. registerOpenPath adds a path only once,
     * and unregisterOpenPath removes it.
     */
    private ArrayList openDocumentPaths;
    /**
     * Static map from absolute path to the window showing that document, used to bring an already
     * open document to the front. The constructor replaces it with an empty map.
     */
    public static HashMap openFrames;

    /**
     * Right-hand panel. searchFolder casts its layout to BorderLayout and swaps the NORTH header
     * and the CENTER list, so it must use BorderLayout.
     */
    JPanel contentPanel;
    private JToolBar toolBar;

    CustomerListDialog customerDialog;
    ItemListDialog itemDialog;

    /**
     * One of "FOLDER", "CUSTOMER", "DASHBOARD", "ITEM" or "REPORT", set by the view builders. The
     * popup menu and the account tile highlight branch on it.
     */
    String viewMode;
    /**
     * Set only by showReports. openSelectedReports reads its selection, so the report view must
     * have been opened first.
     */
    protected ReportListDialog reportPanel;

    /**
     * Entry 0 is a blank DocumentSequence renamed to the "all documents" label. The real sequences
     * from DocumentSequence.listAll follow it.
     */
    private ArrayList documentTypes;

    /**
     * Holds the navigation panel on the left and contentPanel on the right. Every view builder
     * creates it again.
     */
    JSplitPane mainSplitPane;

    /**
     * Padding of 5 and 6 pixels for an unselected tile.
     */
    final Border tileBorder = BorderFactory.createEmptyBorder(5, 6, 5, 6);
    /**
     * A 2-pixel line plus 3 and 4 pixels of padding add up to the same 5 and 6 pixels as
     * tileBorder, so selecting a tile does not move its contents.
     */
    final Border selectedTileBorder = BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(Color.BLUE, 2),
            BorderFactory.createEmptyBorder(3, 4, 3, 4));

    /**
     * One listener shared by the tiles, the toolbars, the menu bar and the popup items. It tells
     * them apart by their action command strings.
     */
    ActionCommandListener actionListener;

    /**
     * The search field and the three combo boxes below are recreated each time createSearchPanel
     * builds a header.
     */
    JTextField searchField;

    JComboBox typeBox;

    JComboBox filterBox;

    JComboBox statusBox;

    // global layout template
    public static String layoutTemplate;
    public static ArrayList headerFields = new ArrayList();

    /**
     * resetState replaces this with a new object, so code must read the field each time it locks
     * on it rather than keep its own reference.
     */
    public static Object cacheLock = new Object();

    /**
     * searchFolder blocks until this is true. Whatever sets it must then call notify or notifyAll
     * on indexLock, or the waiting loop does not wake.
     */
    static boolean indexingDone = false;
    static Object indexLock = new Object();

    /**
     * Folder names of the active accounts and then the archived ones, in tile order.
     * createNavigationPanel rebuilds it, and searchFolder starts a NextFileWorker only when it
     * holds more than one name.
     */
    ArrayList accountIds = new ArrayList();

    /**
     * Text the accounts are matched against when setupWindow has no current folder.
     */
    private static String searchKey = "";

    public Timer refreshTimer;

    /**
     * When true, updateDbStatus shows the workspace name with a "ready to connect" text.
     */
    public static boolean dbReady = false;

    public static JMenuItem placeholderMenuItem = new JMenuItem();

    private JLabel dbStatusLabel = new JLabel();

    /**
     * Counts shown on the status label: files found in the folder, and rows left after the search
     * and filters.
     */
    int totalDocuments = 0, shownDocuments = 0;
    private JLabel statusLabel = new JLabel();

    /**
     * Set while confirmQuit runs, so a second quit request made during it returns false at once.
     */
    private boolean quitting = false;

    public static Account defaultAccount = new Account();

    /**
     * Accounts with status "OK", loaded in setupWindow. They become the upper list of tiles.
     */
    public ArrayList activeAccounts = new ArrayList();

    /**
     * Accounts with status "OK_ARCHIVE". When any exist, an extra archive section is added below
     * the navigation buttons.
     */
    public ArrayList archiveAccounts = new ArrayList();

    /**
     * Both alert values are replaced by ALERT_PRINT_AGAIN and ALERT_DELETE_PRINTED when settings
     * load.
     */
    public static String alertPrintAgain = "ALERT";
    public static String alertDeletePrinted = "ALERT";

    /**
     * Every account, from Account.listAll in loadSettings. setupWindow searches it for a starting
     * account.
     */
    public static ArrayList allAccounts = new ArrayList();

    protected WindowListener windowListener = new MainWindowListener(this);
    protected WindowStateListener windowStateListener = new MainWindowStateListener(this);

    /**
     * Restores the static settings to their defaults so the next loadSettings starts from known
     * values. Static fields that are not assigned here, such as allAccounts, openFrames, trialMode
     * and the alert values, keep what they hold.
     */
    public static void resetState() {
        scrollSpeed = 20;
        currentView = "";
        pdfViewerPath = "";
        defaultPrinter = "";
        dateFormatPattern = "Y-M-D";
        dateFormatType = "M";
        timeFilter = FilterOption.ALL;
        quickExportFolder = "";
        quickExportType = "";
        quickExportOverwrite = "";
        fontSettings = new Currency();
        language = "en";
        zoomFont = 100;
        zoomIcon = 100;
        uiFont = "";
        xslThemeDir = "";
        hideAllTax = false;
        thousandSeparator = false;
        layoutSettings = new Properties2();
        statuses = new ArrayList();
        statusNamesById = new HashMap();
        recentItems = new ArrayList();
        archivedAccounts = new HashMap();
        lastIndex = 0;
        lastCount = 0;
        documentColumns = "";
        documentColumnWidths = "";
        sortColumn = 0;
        sortOrder = 0;
        // Left null here, so loadSettings has to reload the header fields before anything reads
        // them.
        headerFields = null;
        cacheLock = new Object();
        searchKey = "";
        dbReady = false;
        placeholderMenuItem = new JMenuItem();
    }

    /**
     * Opens each selected document through openDocument. With nothing selected it starts a
     * notification thread that shows a hint to click a highlighted row.
     */
    final void openSelectedFiles() {
        if (selectedFiles != null && selectedFiles.length > 0) {
            for (int i = 0; i < selectedFiles.length; i++) {
                openDocument(selectedFiles[i]);
            }
        } else {
            new NotificationThread(this, strings.get("ccFrame.clickHighlighted")).start();
        }

    }

    /**
     * The first request for a path registers it and opens a viewer with the current account. Later
     * requests bring back the existing window, which relies on openFrames holding a window for
     * every registered path.
     */
    public final void openDocument(File doc) {
        if (registerOpenPath(doc.getAbsolutePath())) {
            new DocumentViewer(this, strings, doc, ReceiptUtils.loadDocument(doc), false, currentAccount);
        } else {
            JFrame frm = (JFrame) openFrames.get(doc.getAbsolutePath());
            // Restores a minimized window to normal before it is raised and repainted.
            frm.setState(Frame.NORMAL);
            frm.toFront();
            frm.repaint();
        }
    }

    /**
     * Same as openDocument, for each file chosen in the report list, except that the viewer gets a
     * null account. Nothing selected shows a hint to pick a report.
     */
    final void openSelectedReports() {
        if (reportPanel.selectedFiles != null && reportPanel.selectedFiles.length > 0) {
            for (int i = 0; i < reportPanel.selectedFiles.length; i++) {
                if (registerOpenPath(reportPanel.selectedFiles[i].getAbsolutePath())) {
                    new DocumentViewer(this, strings, reportPanel.selectedFiles[i],
                            ReceiptUtils.loadDocument(reportPanel.selectedFiles[i]), false, null);
                } else {
                    JFrame frm = (JFrame) openFrames.get(reportPanel.selectedFiles[i].getAbsolutePath());
                    frm.setState(Frame.NORMAL);
                    frm.toFront();
                    frm.repaint();
                }
            }
        } else {
            new NotificationThread(this, strings.get("ccFrame.selectReport")).start();
        }
    }

    // -------------------------
    private JPanel createNavigationPanel() {
        /*
         * ACCOUNTS
         */
        JPanel p = new JPanel();
        // Builds the left navigation column: a scrolling list of active account tiles above a
        // fixed group of view buttons, split vertically. When archived accounts exist, that split
        // and a labeled archive list are nested in a second vertical split. Divider positions
        // start from values in MainLauncher and are watched by listeners.
        p.setLayout(new BoxLayout(p, BoxLayout.PAGE_AXIS));
        Account acct;
        // Cleared so it lists exactly the tiles built in this call, active accounts first and
        // archived accounts after them.
        accountIds.clear();

        // Active accounts
        for (Iterator i = activeAccounts.iterator(); i.hasNext();) {
            acct = (Account) i.next();
            NavButton b = new NavButton();
            accountIds.add(acct.getFolderName());

            // An account gets the open folder icon and the highlight only in folder view, when its
            // folder equals currentFolder. The icon name adds the account's suffix, e.g.
            // "images/folder32" + suffix + ".png".
            if (viewMode.equals("FOLDER") && acct.getFolder().equals(currentFolder)) {
                b.setIcon(IconLoader.load("images/openFolder32" + acct.getIconSuffix() + ".png"));
                b.setBackground(AppUtil.highlightColor);
            } else {
                b.setIcon(IconLoader.load("images/folder32" + acct.getIconSuffix() + ".png"));
            }

            b.setBorder(tileBorder);
            b.setText("<html><center>" + acct.getName() + "</center></html>");
            // The command carries the account id and name after "ACCOUNT_BOX", separated by "~",
            // for the shared action listener.
            b.setActionCommand("ACCOUNT_BOX~" + acct.getId() + "~" + acct.getName());
            b.addActionListener(actionListener);
            // Each active tile accepts dropped items for its own account.
            b.setDropTarget(new DocumentDropTarget(this, b, acct));
            p.add(b);
        }
        p.setBackground(AppUtil.navBackground);
        ScrollPanel jsp1 = new ScrollPanel(p);
        jsp1.setBorder(null);
        jsp1.setBackground(AppUtil.navBackground);

        /*
         * DASHBOARD
         */
        NavButton dashboardButton = new NavButton();
        dashboardButton.setIcon(IconLoader.load("images/dashboard32.png"));
        dashboardButton.setText("<html><center>" + strings.get("ccFrame.dashboard") + "</center></html>");

        // Each view button is highlighted by comparing currentView with the action command it
        // sends.
        if (currentView.equals("DASHBOARD")) {
            dashboardButton.setBackground(AppUtil.highlightColor);
        }

        dashboardButton.setActionCommand("DASHBOARD");
        dashboardButton.addActionListener(actionListener);

        /*
         * RECYCLE BIN
         */
        NavButton recycleButton = new NavButton();
        recycleButton.setIcon(IconLoader.load("images/recycle32.png"));
        recycleButton.setText("<html><center>" + strings.get("ccFrame.recycleBin") + "</center></html>");
        if (currentView.equals("RECYCLE_BIN")) {
            recycleButton.setBackground(AppUtil.highlightColor);
        }
        recycleButton.setBorder(tileBorder);
        recycleButton.setActionCommand("RECYCLE_BIN");
        recycleButton.addActionListener(actionListener);
        // The recycle tile has its own drop target, so items can be dropped onto the recycle bin.
        recycleButton.setDropTarget(new RecycleDropTarget(this, recycleButton));

        /*
         * ITEM LIST
         */
        NavButton itemButton = new NavButton();
        itemButton.setIcon(IconLoader.load("images/item32.png"));
        itemButton.setText("<html><center>" + strings.get("ccFrame.itemList") + "</center></html>");
        if (currentView.equals("ITEM_LIST")) {
            itemButton.setBackground(AppUtil.highlightColor);
        }
        itemButton.setActionCommand("ITEM_LIST");
        itemButton.addActionListener(actionListener);

        /*
         * CUSTOMER LIST
         */
        NavButton customerButton = new NavButton();
        customerButton.setIcon(IconLoader.load("images/customer32.png"));
        customerButton.setText("<html><center>" + strings.get("ccFrame.customerList") + "</center></html>");
        if (currentView.equals("CUSTOMER_LIST")) {
            customerButton.setBackground(AppUtil.highlightColor);
        }
        customerButton.setActionCommand("CUSTOMER_LIST");
        customerButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        customerButton.addActionListener(actionListener);

        /*
         * REPORT LIST
         */
        NavButton reportButton = new NavButton();
        reportButton.setIcon(IconLoader.load("images/report32.png"));
        reportButton.setText("<html><center>" + strings.get("ccFrame.report") + "</center></html>");
        if (currentView.equals("REPORT")) {
            reportButton.setBackground(AppUtil.highlightColor);
        }
        reportButton.setActionCommand("REPORT");
        reportButton.addActionListener(actionListener);

        JPanel pRec = new JPanel();
        pRec.setLayout(new BoxLayout(pRec, BoxLayout.PAGE_AXIS));
        pRec.setBorder(null);
        pRec.setBackground(AppUtil.navBackground);
        // 8-pixel gaps above and below the group of view buttons.
        pRec.add(Box.createVerticalStrut(8));
        pRec.add(dashboardButton);
        pRec.add(reportButton);
        pRec.add(customerButton);
        pRec.add(itemButton);
        pRec.add(recycleButton);
        pRec.add(Box.createVerticalStrut(8));

        /*
         * ARCHIVE ACCOUNTS
         */
        p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.PAGE_AXIS));
        // Becomes true as soon as the loop meets one archived account. It decides whether the
        // archive section is built.
        boolean needArchive = false;

        for (Iterator i = archiveAccounts.iterator(); i.hasNext();) {
            acct = (Account) i.next();
            NavButton b = new NavButton();
            needArchive = true;
            accountIds.add(acct.getFolderName());

            if (viewMode.equals("FOLDER") && acct.getFolder().equals(currentFolder)) {
                b.setIcon(IconLoader.load("images/openFolder32" + acct.getIconSuffix() + ".png"));
                b.setBackground(AppUtil.highlightColor);
            } else {
                b.setIcon(IconLoader.load("images/folder32" + acct.getIconSuffix() + ".png"));
            }

            b.setBorder(tileBorder);
            b.setText("<html><center>" + acct.getName() + "</center></html>");
            b.setActionCommand("ACCOUNT_BOX~" + acct.getId() + "~" + acct.getName());
            b.addActionListener(actionListener);
            // Archived tiles use an archive drop target instead of the document drop target used
            // by active tiles.
            b.setDropTarget(new ArchiveDropTarget(this, b, acct));
            p.add(b);
        }
        p.setBackground(AppUtil.navBackground);
        ScrollPanel jsp2 = new ScrollPanel(p);
        jsp2.setBorder(null);

        JPanel pn = new JPanel();
        pn.setLayout(new BoxLayout(pn, BoxLayout.PAGE_AXIS));
        JLabel lbl = new JLabel(strings.get("documentFrame.archives"));
        lbl.setAlignmentX(Component.LEFT_ALIGNMENT);
        lbl.setHorizontalTextPosition(SwingConstants.TRAILING);
        lbl.setVerticalTextPosition(SwingConstants.CENTER);
        pn.add(lbl);
        pn.add(jsp2);

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));

        // Account tiles on top, view buttons below. The thin divider has no one-touch arrows.
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, jsp1, pRec);
        splitPane.setDividerSize(2);
        splitPane.setOneTouchExpandable(false);
        // The listener is attached before the stored location is set, so it also sees that first
        // change.
        splitPane.addPropertyChangeListener("dividerLocation", new FolderDividerListener(this, splitPane));
        splitPane.setDividerLocation(MainLauncher.folderDividerLocation);

        // With no archived accounts the archive label and list are not added at all.
        if (needArchive) {
            JSplitPane splitPane2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, splitPane, pn);
            splitPane2.setDividerSize(2);
            splitPane2.setOneTouchExpandable(false);
            splitPane2.addPropertyChangeListener("dividerLocation", new PackDividerListener(this, splitPane2));
            splitPane2.setDividerLocation(MainLauncher.archiveDividerLocation);
            mainPanel.add(splitPane2);
        } else {
            mainPanel.add(splitPane);
        }
        return mainPanel;
    }

    // -------------------------
    public MainFrame() {
        // Key actions are bound first, because the root pane already exists once the JFrame
        // superclass is built. The constructor leaves strings and contentPanel unset; loadSettings
        // and the caller must supply them.
        bindActions();
        listScrollPane = new ScrollPanel();
        documentTable = new ReceiptTable(this, 0, 5);
        popupMenu = new JPopupMenu();
        // Starts at the root "Folder" path rather than an account folder. Being non-null, it skips
        // setupWindow's search for a starting account unless something sets it to null first.
        currentFolder = new File(AppPaths.getPath("Folder"));
        currentAccount = new Account();
        selectedDocuments = new ArrayList();
        selectedRow = -1;
        openDocumentsByName = new HashMap();
        openDocumentPaths = new ArrayList();
        openFrames = new HashMap();
        toolBar = new JToolBar();
        viewMode = "FOLDER";
        actionListener = new ActionCommandListener(this);
    }

    // -------------------------
    public final void setupWindow() {
        // Builds the title from an unregistered marker, the workspace label and a read-only tag.
        // An unregistered external workspace named "Shop" gives "***Trial Version*** Shop
        // <workspace word> | <app title>".
        String t = "";
        if (!MainLauncher.registered) {
            t += "***Trial Version*** ";
        }

        if (MainLauncher.externalWorkspace) {
            // An external workspace with a blank name is shown by its path instead.
            if (MainLauncher.workspaceName.trim().length() > 0) {
                t += MainLauncher.workspaceName + " " + strings.get("workspaceFrame.workspace");
            } else {
                t += MainLauncher.workspacePath;
            }
        } else if (MainLauncher.workspace != null) {
            if (MainLauncher.workspace.getName().equals(AppSettings.DEFAULT_WORKSPACE)) {
                t += strings.get("workspaceFrame.default");
            } else {
                t += MainLauncher.workspace.getName() + " " + strings.get("workspaceFrame.workspace");
            }
        }

        if (Flags.isReadOnly()) {
            t += " [READ-ONLY]";
        }

        setTitle(t + " | " + strings.get("ccFrame.quickReceipt"));

        // Localizes the Cancel button of Swing file choosers for the whole program.
        UIManager.getDefaults().put("FileChooser.cancelButtonText", strings.get("button.cancel"));

        // document types
        documentTypes = new ArrayList();
        DocumentSequence ds = new DocumentSequence();
        ds.setRename(strings.get("ccFrame.allDocument"));
        documentTypes.add(ds);
        documentTypes.addAll(DocumentSequence.listAll());

        // If the database cannot be opened or read, the account lists keep their earlier contents
        // and the window is still built.
        try (Connection con = AppUtil.openDatabase()) {

            activeAccounts = Account.listByStatus(con, "OK");
            archiveAccounts = Account.listByStatus(con, "OK_ARCHIVE");

            // if none in folder view, get state
            if (currentFolder == null) {
                Account acct;

                for (Iterator i = allAccounts.iterator(); i.hasNext();) {
                    acct = (Account) i.next();
                    if (acct.matches(searchKey)) {
                        if (acct.getStatus().equals("OK")) { // active accounts only
                            currentTitle = acct.getName();
                            currentAccount = acct;
                            currentFolder = new File(AppPaths.getPath("Folder"), acct.getFolderName());
                            viewMode = "FOLDER";
                            break;
                        }
                    }
                }
            }
            con.close();
        } catch (AppException ce) {
        } catch (SQLException se) {
        }

        // load menu
        JMenuBar menu = new AppUtil(this).createMenuBar(actionListener);
        setJMenuBar(menu);

        // Without any active account, the item list opens whatever viewMode holds.
        if (activeAccounts.size() == 0) {
            openItemList("", -1);
        } else {

            if (viewMode.equalsIgnoreCase("FOLDER")) {
                // Uses the same "ACCOUNT_BOX~id~name" form as the account tile's action command.
                currentView = "ACCOUNT_BOX~" + currentAccount.getId() + "~" + currentAccount.getName();
                openFolder(currentFolder, "", false);
            } else if (viewMode.equalsIgnoreCase("ITEM")) {
                openItemList("", -1);
            } else if (viewMode.equalsIgnoreCase("REPORT")) {
                showReports();
            }

        }

        // Lays out and paints the window again after the content has been swapped.
        validate();
        repaint();
    }

    // -------------------------
    public final Properties2 loadSettings() {
        // Reads the settings properties and other lookups from one connection and copies them into
        // the static fields, then returns the properties. Each property must return a non-null
        // String, since length or equalsIgnoreCase is called on it. A non-numeric value in a
        // numeric key throws NumberFormatException, which is not caught here. On a database error
        // the stack trace is printed and props is returned, null if readSettings was never
        // reached.
        Properties2 props = null;
        try (Connection con = AppUtil.openDatabase()) {

            DataManager dm = new DataManager();
            fontSettings = dm.loadFontSettings(con);

            // all accounts list
            allAccounts = Account.listAll(con);

            ResourceExtractor xse = new ResourceExtractor();
            props = xse.readSettings(con);

            // Falls back to "en" when LANG is empty.
            language = "en";
            if (props.get("LANG").length() > 0) {
                language = props.get("LANG");
            }

            // layout
            layoutTemplate = "[header_logo]:_:_:[header_company]:_:_:[header_address]:_:_:[custom_field]:_:_:[line]:_:_:[line_item_header]:_:_:[line]:_:_:[line_item]:_:_:[line]:_:_:[line_item_total]:_:_:[footer_1]:_:_:[footer_2]:_:_:[footer_3]";
            if (props.get("LAYOUT").length() > 0) {
                layoutTemplate = props.get("LAYOUT");
            }
            layoutTemplate = layoutTemplate.replace(":_:_:", "\n");

            if (props.get("ZOOM_FONT").length() > 0) {
                zoomFont = Integer.parseInt(props.get("ZOOM_FONT"));
            }
            if (props.get("ZOOM_ICON").length() > 0) {
                zoomIcon = Integer.parseInt(props.get("ZOOM_ICON"));
            }

            if (props.get("UI_FONT").length() > 0) {
                uiFont = props.get("UI_FONT");
            }

            // load strings and doc info
            strings = new Messages();

            DocumentSequence.load(con, strings);
            ReceiptUtils.init(this, strings);

            // Sets the file chooser's Cancel text again now that strings has been loaded.
            UIManager.getDefaults().put("FileChooser.cancelButtonText",
                    strings.get("button.cancel"));

            // main doclist columns
            documentColumns = ",0,1,2,3,4,5,6,";

            if (props.get("DOCUMENT_COLUMN").length() != 0) {
                documentColumns = props.get("DOCUMENT_COLUMN");
            }

            documentColumnWidths = "";
            if (props.get("DOCUMENT_COLUMN_WIDTH").length() != 0) {
                documentColumnWidths = props.get("DOCUMENT_COLUMN_WIDTH");
            }

            // sort columns
            sortColumn = 0;
            if (props.get("SORT_DOC").length() != 0) {
                sortColumn = Integer.parseInt(props.get("SORT_DOC"));
            }

            sortOrder = 0;
            if (props.get("SORT_DOC_ORDER").length() != 0) {
                sortOrder = Integer.parseInt(props.get("SORT_DOC_ORDER"));
            }

            // customer view columns
            if (props.get("CUSTOMER_COLUMN").length() != 0) {
                CustomerListDialog.setVisibleColumns(props.get("CUSTOMER_COLUMN"));
            }
            if (props.get("CUSTOMER_COLUMN_WIDTH").length() != 0) {
                CustomerListDialog.setColumnWidths(props.get("CUSTOMER_COLUMN_WIDTH"));
            }
            if (props.get("SORT_CUS").length() != 0) {
                CustomerListDialog.setSortColumn(Integer.parseInt(props.get("SORT_CUS")));
            }
            if (props.get("SORT_CUS_ORDER").length() != 0) {
                CustomerListDialog.setSortDirection(Integer.parseInt(props.get("SORT_CUS_ORDER")));
            }

            // item view columns
            if (props.get("ITEM_COLUMN").length() != 0) {
                ItemListDialog.setVisibleColumns(props.get("ITEM_COLUMN"));
            }
            if (props.get("ITEM_COLUMN_WIDTH").length() != 0) {
                ItemListDialog.setColumnWidths(props.get("ITEM_COLUMN_WIDTH"));
            }
            if (props.get("SORT_ITM").length() != 0) {
                ItemListDialog.setSortColumn(Integer.parseInt(props.get("SORT_ITM")));
            }
            if (props.get("SORT_ITM_ORDER").length() != 0) {
                ItemListDialog.setSortDescending(Integer.parseInt(props.get("SORT_ITM_ORDER")));
            }

            // report view columns
            if (props.get("REPORT_COLUMN").length() != 0) {
                ReportListDialog.setVisibleColumns(props.get("REPORT_COLUMN"));
            }
            if (props.get("REPORT_COLUMN_WIDTH").length() != 0) {
                ReportListDialog.setColumnWidths(props.get("REPORT_COLUMN_WIDTH"));
            }
            if (props.get("SORT_RPT").length() != 0) {
                ReportListDialog.setSortColumn(Integer.parseInt(props.get("SORT_RPT")));
            }
            if (props.get("SORT_RPT_ORDER").length() != 0) {
                ReportListDialog.setSortOrder(Integer.parseInt(props.get("SORT_RPT_ORDER")));
            }

            // scrolling speed
            if (props.get("SCROLLING_SPEED").length() != 0) {
                scrollSpeed = Integer.parseInt(props.get("SCROLLING_SPEED"));
            }

            // default themes
            xslThemeDir = props.get("XSL_THEME_DIR");

            // header fields
            headerFields = HeaderField.loadAll();

            // default printer
            defaultPrinter = props.get("DEFAULT_PRINTER");

            // date format
            if (props.get("DATE_FORMAT").length() != 0) {
                // An empty DATE_FORMAT keeps the previous pattern and type.
                dateFormatPattern = props.get("DATE_FORMAT");
                if (dateFormatPattern.indexOf("M") >= 0) {
                    dateFormatType = "M";
                } else if (dateFormatPattern.indexOf("C") >= 0) {
                    dateFormatType = "C";
                } else if (dateFormatPattern.indexOf("F") >= 0) {
                    dateFormatType = "F";
                }
            }

            // default filter option
            timeFilter = Integer.parseInt(props.get("DEFAULT_TIME_FILTER"));

            // quick export
            quickExportFolder = props.get("QUICK_EXPORT_FOLDER");
            quickExportType = props.get("QUICK_EXPORT_TYPE");
            quickExportOverwrite = props.get("QUICK_EXPORT_OVERWRITE");

            // status list
            statuses = Status.listAll(con);
            for (Iterator i = statuses.iterator(); i.hasNext();) {
                Status stat = (Status) i.next();
                statusNamesById.put(stat.getId() + "", stat.getName());
            }

            // PDF viewer
            if (props.get("PDF_VIEWER").length() != 0) {
                pdfViewerPath = props.get("PDF_VIEWER");
            }

            if (props.get("HIDE_ALL_TAX").equalsIgnoreCase("true")) {
                hideAllTax = true;
            }

            // thousand separator
            if (props.get("THOUSAND_SEPARATOR").equalsIgnoreCase("true")) {
                thousandSeparator = true;
            }

            alertPrintAgain = props.get("ALERT_PRINT_AGAIN");
            alertDeletePrinted = props.get("ALERT_DELETE_PRINTED");

            // Built again the same way as in setupWindow, now with labels from the freshly loaded
            // strings.
            documentTypes = new ArrayList();
            DocumentSequence ds = new DocumentSequence();
            ds.setRename(strings.get("ccFrame.allDocument"));
            documentTypes.add(ds);
            documentTypes.addAll(DocumentSequence.listAll());

            // Commits before closing, so what the loaders read or wrote on this connection is
            // final.
            con.commit();
            con.close();

            return props;
        } catch (SQLException se) {
            se.printStackTrace();
        } catch (AppException ce) {
            ce.printStackTrace();
        }

        return props;
    }

    // ----------------
    private void setStatusText(String s) {
        // Wraps the text in html tags so the label can show markup such as line breaks.
        statusLabel.setText("<html>" + s + "</html>");
    }

    // ----------------
    final void updateStatusLabel() {
        // Puts the account title on one line and the counts on the next. Title "Shop" with 12
        // files found and 5 shown gives "Shop", then "(<found text>12 | <shown text>5) ". In the
        // recycle folder the title is left out.
        String s = "";
        if (!currentFolder.getName().equalsIgnoreCase("recycle")) {
            s = currentTitle;
        }

        s += "<br>(" + strings.get("ccFrame.numDocs");
        s += totalDocuments + " | ";
        s += strings.get("ccFrame.numDocs2");
        s += shownDocuments + ") ";
        statusLabel.setText("<html>" + s + "</html>");
    }

    // ----------------
    private JPanel createSearchPanel(String search, FilterOption filter,
            Status status,
            boolean isrecycle, int index) {
        // Builds the search row of the folder header and puts back the text, search type, filter
        // and status it receives. index selects the search type: 0 by number, 1 by customer, 2
        // whole document.
        JPanel pn = new JPanel();
        pn.setLayout(new BoxLayout(pn, BoxLayout.PAGE_AXIS));

        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        searchField = new JTextField(10);
        searchField.setText(search);
        // Search controls use uiFont at 10 points scaled by ReceiptUtils.scale.
        searchField.setFont(new Font(uiFont, Font.PLAIN, ReceiptUtils.scale(10)));
        // Pressing Enter in the field runs the same refresh as the search button, through its own
        // listener.
        searchField.addActionListener(new RefreshListener(this, isrecycle));
        p1.add(searchField);

        Vector cbTypes = new Vector();
        cbTypes.add(strings.get("ccFrame.byNumber"));
        cbTypes.add(strings.get("ccFrame.byCustomer"));
        cbTypes.add(strings.get("ccFrame.wholeDoc"));
        typeBox = new JComboBox(cbTypes);
        typeBox.setFont(new Font(uiFont, Font.PLAIN, ReceiptUtils.scale(10)));
        typeBox.setSelectedIndex(index);
        p1.add(typeBox);

        Vector filterlist = FilterOption.list(strings);
        filterBox = new JComboBox(filterlist);
        filterBox.setFont(new Font(uiFont, Font.PLAIN, ReceiptUtils.scale(10)));
        // The filter is matched by value without a break, so if two options share a value the last
        // one is selected.
        for (int i = 0; i < filterlist.size(); i++) {
            FilterOption opt = (FilterOption) filterlist.get(i);
            if (opt.getValue() == filter.getValue()) {
                filterBox.setSelectedIndex(i);
            }
        }
        p1.add(filterBox);

        // Entry -99 stands for all statuses and -1 for a blank status; the loaded statuses follow.
        // The first entry whose id equals the given status is selected.
        Vector statusList = new Vector();
        statusList.add(new Status(-99, strings.get("ccFrame.allStatus")));
        statusList.add(new Status(-1, ""));
        statusList.addAll(statuses);
        statusBox = new JComboBox(statusList);
        statusBox.setFont(new Font(uiFont, Font.PLAIN, ReceiptUtils.scale(10)));
        for (int i = 0; i < statusList.size(); i++) {
            Status stat = (Status) statusList.get(i);
            if (stat.getId() == status.getId()) {
                statusBox.setSelectedIndex(i);
                break;
            }
        }
        p1.add(statusBox);

        // The search and clear buttons are 20 by 20 pixels with no margin. They do not take focus
        // when clicked, so focus stays in the search field.
        JButton b = new JButton(IconLoader.loadScaled("images/search24.png", 20, 20));
        b.setPreferredSize(new Dimension(20, 20));
        b.setMargin(new Insets(0, 0, 0, 0));
        b.setRequestFocusEnabled(false);
        b.setToolTipText(strings.get("tip2.searchDoc"));
        b.addActionListener(new RefreshAltListener(this, isrecycle));
        p1.add(b);

        JButton clearButton = new JButton(IconLoader.loadScaled("images/searchCancel24.png", 20, 20));
        clearButton.setPreferredSize(new Dimension(20, 20));
        clearButton.setSize(20, 20);
        clearButton.setMargin(new Insets(0, 0, 0, 0));
        clearButton.setRequestFocusEnabled(false);
        clearButton.setToolTipText(strings.get("tip2.clearSearch"));
        clearButton.addActionListener(new ClearSearchAction(this, isrecycle));
        p1.add(clearButton);
        pn.add(p1);

        JPanel p2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // Styled as a link; the mouse listener reacts to hovering over it.
        JLabel lbl = new JLabel("[ " + strings.get("ccFrame.advancedSearch") + " ]");
        lbl.addMouseListener(new HoverCursorMouseListener(this));
        lbl.setForeground(AppUtil.linkColor);
        p2.add(lbl);
        // A null background makes Swing use the parent's color, so the header background shows
        // through these panels.
        p1.setBackground(null);
        p2.setBackground(null);
        pn.setBackground(null);
        pn.add(p2);

        return pn;
    }

    // ---------------------------
    private void reopenFolder(File folder) {
        // Opens the folder again with no search and the default filters.
        openFolder(folder, "", false);
    }

    // ---------------------------
    private void openFolder(File folder, String search, boolean isrecycle) {
        // A new folder opens with the configured time filter, the "all statuses" entry (-99) and
        // the number search type (index 0).
        FilterOption filter = new FilterOption(strings.get("ccFrame.lastAll"), timeFilter);
        Status status = new Status(-99, "");
        openFilteredFolder(folder, search, filter, status, isrecycle, 0);
    }

    // ----------------------------
    public final void openFilteredFolder(File folder, String search, FilterOption filter,
            Status status, boolean isrecycle, int index) {
        // No customer criterion: a null name and an empty code.
        showFolder(folder, search, filter, status, isrecycle, null, "", index);
    }

    // ----------------------------
    public final void showFolder(File folder, String search, FilterOption filter,
            Status status,
            boolean isrecycle, String custName, String custCode, int index) {
        // Keeps a local copy of the visible column setting for this layout pass.
        String docColumns = documentColumns;

        if (sortPending) {
            sortPending = false;
        }

        // Shows the wait cursor while the folder loads. searchFolder sets the default cursor back
        // at its end.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        viewMode = "FOLDER";

        this.currentFolder = folder;

        // The toolbar is chosen in this order: recycle bin first, then archived account, then a
        // normal folder.
        if (isrecycle) {
            toolBar = new RecycleToolBar(this).build(strings, actionListener);
        } else if (currentAccount.getStatus().equals("OK_ARCHIVE")) {
            toolBar = new ArchiveToolBar(this).build(strings, actionListener);
        } else {
            toolBar = new FolderToolBar(this).build(strings, actionListener);
        }

        selectedDocuments.clear();

        // Collects the file extensions of the first three default document types that are set to
        // be shown.
        ArrayList extlist = new ArrayList();
        for (int n = 0; n < 3; n++) {
            DocumentSequence ds = DocumentSequence.lookup(DocumentSequence.DEFAULT_TYPES[n]);
            if (ds.isShown()) {
                extlist.add(ds.getExt());
            }
        }

        ArrayList otherFiles = new ArrayList();
        ArrayList files = new ArrayList();

        // collectDocuments fills both lists and returns a count. Until a search narrows it down,
        // the shown count equals that total.
        totalDocuments = FileUtils2.collectDocuments(this.currentFolder, otherFiles, files, extlist);
        shownDocuments = totalDocuments;

        // A new table and model are built on selectedDocuments, which was just cleared, so the
        // list starts empty.
        documentTable = new DocumentTable(this, 0, 5);
        documentTable.setRowHeight(ReceiptUtils.scale(20));
        documentTable.setShowGrid(true);
        documentTable.setGridColor(AppUtil.gridColor);
        documentModel = new ItemTableModel(strings, selectedDocuments, this.currentFolder.getName());
        documentTable.setModel(documentModel);

        // remove columns not checked
        TableColumnModel cm = documentTable.getColumnModel();

        // Counts the non-empty tokens. ",0,2,5," splits into "", "0", "2" and "5", since split
        // drops trailing empty strings, which gives 3.
        String[] temp = docColumns.split(",");
        int cnt = 0;
        for (int i = 0; i < temp.length; i++) {
            if (temp[i].trim().length() != 0) {
                cnt++;
            }
        }

        // Walks model columns from the last one down, so removing a column does not shift the ones
        // still to be checked, and fills cols from its end so it ends up in visible order. With 7
        // columns and ",0,2,5," it removes 6, 4, 3 and 1, and cols holds the types of columns 0, 2
        // and 5. Every listed index should appear once and exist in the model; otherwise the first
        // slots of cols stay 0.
        int[] cols = new int[cnt];
        int j = cols.length - 1;
        for (int i = cm.getColumnCount() - 1; i >= 0; i--) {
            if (docColumns.indexOf("," + i + ",") < 0) {
                cm.removeColumn(cm.getColumn(i));
            } else {
                int col = ItemTableModel.columnTypes[i];
                cols[j--] = col;
            }
        }

        // set column width
        if (documentColumnWidths.length() > 0) {
            // ",120,80,200" gives widths 120, 80 and 200. A fourth visible column would get 10. A
            // non-numeric entry throws NumberFormatException.
            String[] w = documentColumnWidths.substring(1).split(",");
            for (int i = 0; i < cm.getColumnCount(); i++) {
                TableColumn column = cm.getColumn(i);
                int width = 10;
                if (i < w.length) {
                    width = Integer.parseInt(w[i]);
                }

                column.setPreferredWidth(width);
            }
        }

        // The same renderer handles Object, Double and Timestamp cells. cols tells it the type of
        // each visible column.
        documentTable.setDefaultRenderer(Object.class, new CellRenderer(cols));
        documentTable.setDefaultRenderer(Double.class, new CellRenderer(cols));
        documentTable.setDefaultRenderer(Timestamp.class, new CellRenderer(cols));
        documentTable.getTableHeader().setDefaultRenderer(new SortHeaderRenderer(documentTable));

        selectionModel = documentTable.getSelectionModel();
        selectionModel.addListSelectionListener(new RowSelectionListener(this));

        listScrollPane = new ScrollPanel();
        listScrollPane.getViewport().setBackground(documentTable.getBackground());
        listScrollPane.getViewport().add(documentTable);

        // A 1-pixel gray line at the top separates the content from the menu area.
        contentPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, ReceiptUtils.parseColor("#999999")));

        contentPanel.removeAll();

        JPanel pn = new JPanel();
        pn.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.weightx = 1;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.WEST;

        // Active accounts and the recycle bin put the toolbar on the left and, outside the recycle
        // bin, the search panel on the right. Archived accounts show an icon and an "archive -
        // name" label first and the toolbar after them, with no search panel.
        if (currentAccount.getStatus().equals("OK") || isrecycle) {

            pn.add(toolBar, gc);

            gc.gridx = 1;
            gc.anchor = GridBagConstraints.EAST;
            if (!isrecycle) {
                pn.add(createSearchPanel(search, filter, status, isrecycle, index), gc);
            }
            pn.setBackground(AppUtil.headerBackground);

        } else {
            gc.weightx = 0;
            JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEADING));
            p1.setBackground(null);
            JLabel lbl = new JLabel(IconLoader.load("images/openFolder32"
                    + currentAccount.getIconSuffix() + ".png"));
            p1.add(lbl);
            lbl = new JLabel(strings.get("ccFrame.archive") + " - " + currentAccount.getName());
            lbl.setForeground(AppUtil.linkColor);
            p1.add(lbl);
            pn.add(p1, gc);

            gc.weightx = 1;
            gc.gridx = 1;
            pn.add(toolBar, gc);
            pn.setBackground(AppUtil.headerBackground);
        }

        contentPanel.add(pn, BorderLayout.NORTH);
        contentPanel.add(listScrollPane, BorderLayout.CENTER);

        // The navigation panel is rebuilt here too, so its highlight follows the new
        // currentFolder.
        mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, createNavigationPanel(), contentPanel);
        mainSplitPane.setResizeWeight(0);
        mainSplitPane.setDividerSize(1);
        mainSplitPane.setOneTouchExpandable(false);
        mainSplitPane.addPropertyChangeListener("dividerLocation", new DividerLocationListener(this));
        mainSplitPane.setDividerLocation(MainLauncher.mainDividerLocation);

        getContentPane().removeAll();
        getContentPane().add(mainSplitPane, BorderLayout.CENTER);
        // Unregistered copies get the footer strip again, since the content pane was just cleared.
        if (!MainLauncher.registered) {
            unregisteredPanel = createUnregisteredBar();
            getContentPane().add(unregisteredPanel, BorderLayout.SOUTH);
        }

        validate();
        repaint();

        // Started after the empty layout has been painted, and given every search criterion of
        // this call.
        LoadRecordsThread loaderThread = new LoadRecordsThread(this, folder, search,
                filter, status, isrecycle, custName, custCode, index);
        loaderThread.start();
    }

    /**
     * Runs the search on the calling thread. Each setVisible(true) on the modal dialog blocks
     * until a worker hides it, so every worker given dlg must close it when done. In order, it
     * handles the special commands, counts files, indexes them, optionally searches, waits for
     * indexing, adds recycle entries, rebuilds the header, reloads and then configures the table
     * and sorter.
     */
    final void searchFolder(String search, FilterOption filter, Status status, boolean isrecycle, String custName, String custCode, int index) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Two special search texts run a maintenance step: one clears the checksum cache for the
        // parent folder's name, the other calls Archiver.refresh. Each then continues as an empty
        // search.
        if (search.equals(":_:_:CLEARCACHE:_:_:")) {
            ChecksumUtils.clearCache(this.currentFolder.getParentFile().getName());
            setStatusText("CLEARCACHE");
            this.validate();
            this.repaint();

            search = "";
        } else if (search.equals(":_:_:REFRESH:_:_:")) {
            Archiver.refresh(this.currentFolder);
            setStatusText("REFRESH");
            this.validate();
            this.repaint();
            search = "";
        }

        // Drops the previous selection, because the rows are about to change.
        selectedFiles = null;
        selectedRow = -1;

        String docColumns = documentColumns;

        // sortOrder 1 means descending; every other value sorts ascending.
        int scol = sortColumn;
        javax.swing.SortOrder sord = javax.swing.SortOrder.ASCENDING;
        if (sortOrder == 1) {
            sord = javax.swing.SortOrder.DESCENDING;
        }

        if (isrecycle) {
            toolBar = new RecycleToolBar(this).build(strings, actionListener);
        } else if (currentAccount.getStatus().equals("OK_ARCHIVE")) {
            toolBar = new ArchiveToolBar(this).build(strings, actionListener);
        } else {
            toolBar = new FolderToolBar(this).build(strings, actionListener);
        }

        selectedDocuments.clear();

        ArrayList extlist = new ArrayList();
        for (int n = 0; n < 3; n++) {
            DocumentSequence ds = DocumentSequence.lookup(DocumentSequence.DEFAULT_TYPES[n]);
            if (ds.isShown()) {
                extlist.add(ds.getExt());
            }
        }

        ArrayList otherFiles = new ArrayList();
        ArrayList files = new ArrayList();

        totalDocuments = FileUtils2.collectDocuments(this.currentFolder, otherFiles, files, extlist);
        // Stays 0 until indexing finishes and the result size is known.
        shownDocuments = 0;

        // One undecorated modal dialog with an indeterminate bar is reused for indexing, searching
        // and reloading; only the bar text changes.
        JDialog dlg = new JDialog(this, true);
        dlg.setUndecorated(true);
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        bar.setStringPainted(true);
        bar.setString(strings.get("ccFrame.indexing"));
        dlg.add(bar);
        dlg.setLocationRelativeTo(this);

        IndexWorker worker = new IndexWorker(this, files, dlg);
        worker.execute();
        dlg.setVisible(true);

        // search files
        if (search.trim().length() != 0
                || filter.getValue() != FilterOption.ALL
                || status.getId() != -99
                || custName != null
                || custCode.trim().length() != 0) {
            String searchKey = search;
            FilterOption filterOpt = filter;
            Status stat = status;
            String custName1 = custName;
            String custCode1 = custCode;

            bar.setString(strings.get("ccFrame.searching"));
            dlg.add(bar);
            // pack resizes the dialog for the new bar text before it is centered and shown again.
            dlg.pack();
            dlg.setLocationRelativeTo(this);

            SearchWorker sthread = new SearchWorker(this, searchKey, files, filterOpt, stat, custName1, custCode1, index, dlg);
            sthread.execute();
            dlg.setVisible(true);

        } else {
            // no search criteria, show all files
            selectedDocuments.addAll(files);
            indexingDone = true;
        }

        // wait for indexing to finish
        while (true) {
            if (indexingDone) {
                // Counted before the recycle folders are added, so deleted accounts are not part
                // of the shown count.
                shownDocuments = selectedDocuments.size();

                // check recycle bin
                if (isrecycle) {
                    archivedAccounts.clear();
                    try (Connection con = AppUtil.openDatabase()) {
                        for (Iterator i = Account.listDeleted(con).iterator(); i.hasNext();) {
                            Account acct = (Account) i.next();
                            if (acct.getFolder().exists()) {
                                selectedDocuments.add(acct.getFolder());
                                archivedAccounts.put(acct.getFolderName(), acct);
                            }
                        }
                        con.close();
                    } catch (SQLException se) {
                        se.printStackTrace();
                    } catch (AppException ce) {
                        ce.printStackTrace();
                    }
                }
                break;
            }

            synchronized (indexLock) {
                try {
                    indexLock.wait();
                } catch (InterruptedException ie) {
                }
            }
        }

        // Expects the header that showFolder placed at NORTH and replaces it with one that
        // reflects the toolbar just built.
        contentPanel.remove(((BorderLayout) contentPanel.getLayout()).getLayoutComponent(BorderLayout.NORTH));
        JPanel pn = new JPanel();
        pn.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridheight = 1;
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.WEST;

        if (currentAccount.getStatus().equals("OK") || isrecycle) {

            pn.add(toolBar, gc);

            gc.gridx = 1;
            gc.anchor = GridBagConstraints.EAST;
            if (!isrecycle) {
                pn.add(createSearchPanel(search, filter, status, isrecycle, index), gc);
            }
            pn.setBackground(AppUtil.headerBackground);

        } else {
            gc.weightx = 0;
            JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEADING));
            p1.setBackground(null);
            JLabel lbl = new JLabel(IconLoader.load("images/openFolder32"
                    + currentAccount.getIconSuffix() + ".png"));
            p1.add(lbl);
            lbl = new JLabel(strings.get("ccFrame.archive") + " - " + currentAccount.getName());
            lbl.setForeground(AppUtil.linkColor);
            p1.add(lbl);
            pn.add(p1, gc);

            gc.weightx = 1;
            gc.gridx = 1;
            pn.add(toolBar, gc);
            pn.setBackground(AppUtil.headerBackground);
        }

        contentPanel.add(pn, BorderLayout.NORTH);
        validate();
        repaint();

        // A third pass behind the same dialog, again over the collected files.
        ReloadWorker worker2 = new ReloadWorker(this, files, dlg);
        worker2.execute();
        dlg.setVisible(true);

        // create table, poke back the records
        JTable table = documentTable;

        // Enter is bound while focus is anywhere inside the table, and runs EnterKeyAction.
        InputMap input = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        input.put(enter, "Enter");
        table.getActionMap().put("Enter", new EnterKeyAction(this));

        // Kept disabled while it is configured and enabled again once it is placed in the view.
        table.setEnabled(false);
        table.addKeyListener(new TableKeyListener(this, table));

        table.getTableHeader().setReorderingAllowed(false);
        // Rows can be dragged only when the workspace is writable. The transfer handler is
        // installed in both cases.
        if (!Flags.isReadOnly()) {
            table.setDragEnabled(true);
        }
        table.setTransferHandler(new FilePathTransferHandler(this));
        table.setRowHeight(ReceiptUtils.scale(20));
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setShowGrid(true);
        table.setGridColor(AppUtil.gridColor);

        // The recycle bin uses its own mouse listener instead of the folder listener.
        if (isrecycle) {
            table.addMouseListener(new RecycleMouseListener(this));
        } else {
            table.addMouseListener(new MainFrameMouseListener(this));
        }

        // setModel builds the full column set from the model again, so the hidden columns are
        // removed again below.
        table.setModel(documentModel);
        table.setAutoCreateRowSorter(true);

        // remove columns not checked
        TableColumnModel cm = table.getColumnModel();

        String[] temp = docColumns.split(",");
        int cnt = 0;
        for (int i = 0; i < temp.length; i++) {
            if (temp[i].trim().length() != 0) {
                cnt++;
            }
        }

        int[] cols = new int[cnt];
        int j = cols.length - 1;
        for (int i = cm.getColumnCount() - 1; i >= 0; i--) {
            if (docColumns.indexOf("," + i + ",") < 0) {
                cm.removeColumn(cm.getColumn(i));
            } else {
                int col = ItemTableModel.columnTypes[i];
                cols[j--] = col;
            }
        }

        // set column width
        if (documentColumnWidths.length() > 0) {
            String[] w = documentColumnWidths.substring(1).split(",");
            for (int i = 0; i < cm.getColumnCount(); i++) {
                TableColumn column = cm.getColumn(i);
                int width = 10;
                if (i < w.length) {
                    width = Integer.parseInt(w[i]);
                }

                column.setPreferredWidth(width);
            }
        }

        // Attached after the removals and widths, so those setup changes are not reported to it.
        cm.addColumnModelListener(new DocumentColumnListener(this, table));

        table.setDefaultRenderer(Object.class, new CellRenderer(cols));
        table.setDefaultRenderer(Double.class, new CellRenderer(cols));
        table.setDefaultRenderer(Timestamp.class, new CellRenderer(cols));
        table.getTableHeader().setDefaultRenderer(new SortHeaderRenderer(table));

        // The explicit sorter replaces the one that setAutoCreateRowSorter made. The stored column
        // and order come first, with model column 1 descending to break ties; sortColumn 3 and
        // sortOrder 1 sort column 3 descending, then column 1 descending.
        TableRowSorter sorter = new TableRowSorter(table.getModel());
        table.setRowSorter(sorter);
        List sortKeys = new ArrayList();
        sortKeys.add(new RowSorter.SortKey(scol, sord));
        sortKeys.add(new RowSorter.SortKey(1, javax.swing.SortOrder.DESCENDING));
        sorter.setSortKeys(sortKeys);

        selectionModel = table.getSelectionModel();
        selectionModel.addListSelectionListener(new RowSelectionListener(this));

        // The table goes into the scroll pane's viewport, and that pane replaces whatever sat at
        // CENTER.
        this.listScrollPane.getViewport().add(table);
        contentPanel.remove(((BorderLayout) contentPanel.getLayout()).getLayoutComponent(BorderLayout.CENTER));
        contentPanel.add(this.listScrollPane, BorderLayout.CENTER);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        table.setEnabled(true);
        validate();
        repaint();

        // The NextFileWorker only runs when the navigation lists more than one account.
        if (accountIds.size() > 1) {
            NextFileWorker nworker = new NextFileWorker(this);
            nworker.execute();
        }
    }

    // ---------------------------

    private void openCustomerList(String search, long categoryId) {
        // Shows the customer list, with a toolbar, a search field, a category combo and search and
        // clear buttons. The dialog's search text and category are set before createPanel builds
        // its content.
        viewMode = "CUSTOMER";

        contentPanel.removeAll();

        toolBar = new CustomerToolBar(this).build(strings, actionListener);

        customerDialog = new CustomerListDialog(this, strings);
        customerDialog.searchText = search;
        customerDialog.categoryId = categoryId;
        contentPanel.add(customerDialog.createPanel(), BorderLayout.CENTER);

        JPanel pn1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        // category
        ArrayList categories = new ArrayList();
        // The "all" entry with id -1 comes first. On a database error only that entry remains.
        try {
            Connection con = AppUtil.openDatabase();
            Category2 all = new Category2();
            all.setId(-1);
            all.setName(strings.get("categoryFrame.all"));
            categories.add(all);
            categories.addAll(Category2.listAll(con));
            con.close();
        } catch (SQLException se) {
        } catch (AppException ce) {
        }
        JComboBox combo = new JComboBox(new Vector(categories));

        JTextField text = new JTextField(20);
        text.setText(search);
        // Enter in the field searches with the current text and the selected category.
        text.addActionListener(new CustomerSearchListener(this, text, combo));
        pn1.add(text);

        int selected = -1;
        // Selects the category whose id equals categoryId; -1 matches the "all" entry. With no
        // match the combo keeps its first entry.
        for (int i = 0; i < categories.size(); i++) {
            if (categoryId == ((Category2) categories.get(i)).getId()) {
                selected = i;
                combo.setSelectedIndex(selected);
                break;
            }
        }
        pn1.add(combo);

        JButton button = new JButton(IconLoader.load("images/search24.png"));
        button.setSize(20, 20);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setRequestFocusEnabled(false);
        button.setToolTipText(strings.get("tip2.searchCustomer"));
        button.addActionListener(new CustomerSearchButtonListener(this, text, combo));
        pn1.add(button);

        button = new JButton(IconLoader.load("images/searchCancel24.png"));
        button.setSize(20, 20);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setRequestFocusEnabled(false);
        button.setToolTipText(strings.get("tip2.clearSearch"));
        button.addActionListener(new ClearCustomerSearchListener(this));
        pn1.add(button);
        pn1.setBackground(null);

        JPanel pn = new JPanel();
        pn.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.weightx = 1;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.WEST;
        pn.add(toolBar, gc);
        gc.gridx = 1;
        gc.anchor = GridBagConstraints.EAST;
        pn.add(pn1, gc);
        pn.setBackground(AppUtil.headerBackground);

        contentPanel.add(pn, BorderLayout.NORTH);

        getContentPane().removeAll();

        // Each view rebuilds the split so the navigation highlight matches the new view.
        mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, createNavigationPanel(), contentPanel);
        mainSplitPane.setResizeWeight(0);
        mainSplitPane.setDividerSize(1);
        mainSplitPane.setOneTouchExpandable(false);
        mainSplitPane.addPropertyChangeListener("dividerLocation", new DividerPositionListener(this));
        mainSplitPane.setDividerLocation(MainLauncher.mainDividerLocation);

        getContentPane().add(mainSplitPane, BorderLayout.CENTER);
        if (!MainLauncher.registered) {
            unregisteredPanel = createUnregisteredBar();
            getContentPane().add(unregisteredPanel, BorderLayout.SOUTH);
        }

        validate();
        repaint();
        // Moves focus into the new content after the rebuild.
        this.getContentPane().requestFocus();
    }

    // ---------------------------
    private void openDashboard(long id, String range, long statusId) {
        // Shows sales panels for one account, date range and status. The chosen id, range and
        // status are saved as DASHBOARD_ACCOUNT_ID, DASHBOARD_RANGE and DASHBOARD_STATUS_ID before
        // anything is built.
        viewMode = "DASHBOARD";
        contentPanel.removeAll();

        Font font = new Font(strings.getFontName(), Font.BOLD, ReceiptUtils.scale(20));
        ArrayList acctlist = new ArrayList();
        try {
            Connection con = AppUtil.openDatabase();
            acctlist = Account.listByStatus(con, "OK");
            // Active accounts, in the order Account.sortList returns.
            acctlist = Account.sortList(acctlist);

            AppPaths sp = new AppPaths();
            sp.setKey("DASHBOARD_ACCOUNT_ID");
            sp.setValue(String.valueOf(id));
            sp.save(con);

            sp.setKey("DASHBOARD_RANGE");
            sp.setValue(range);
            sp.save(con);

            sp.setKey("DASHBOARD_STATUS_ID");
            sp.setValue(String.valueOf(statusId));
            sp.save(con);

            con.close();
        } catch (AppException ce) {
        } catch (SQLException se) {
        }

        Account selectedAcct = null;
        Vector avector = new Vector(acctlist);

        JComboBox p = new JComboBox(avector);
        for (int i = 0; i < avector.size(); i++) {
            Account a = (Account) avector.get(i);
            if (a.getId() == id) {
                selectedAcct = a;
                p.setSelectedIndex(i);
                break;
            }
        }
        // Falls back to the first account, or to an empty Account when no active account exists,
        // so selectedAcct is never null below.
        if (selectedAcct == null) {
            if (avector.size() > 0) {
                selectedAcct = (Account) avector.get(0);
            } else {
                selectedAcct = new Account();
            }
        }

        // date range
        ArrayList aranges = new ArrayList();
        aranges.add(strings.get("dashboard.today"));
        aranges.add(strings.get("dashboard.yesterday"));
        aranges.add(strings.get("dashboard.last7Days"));
        aranges.add(strings.get("dashboard.last14Days"));
        aranges.add(strings.get("dashboard.thisMonth"));
        aranges.add(strings.get("dashboard.last30Days"));
        Vector avector2 = new Vector(aranges);
        JComboBox r = new JComboBox(avector2);
        // Maps the range key to its combo index; an unknown key selects "today" (0).
        switch (range) {
            case "TODAY":
                r.setSelectedIndex(0);
                break;
            case "YESTERDAY":
                r.setSelectedIndex(1);
                break;
            case "LAST_7_DAYS":
                r.setSelectedIndex(2);
                break;
            case "LAST_14_DAYS":
                r.setSelectedIndex(3);
                break;
            case "THIS_MONTH":
                r.setSelectedIndex(4);
                break;
            case "LAST_30_DAYS":
                r.setSelectedIndex(5);
                break;
            default:
                r.setSelectedIndex(0);
                break;
        }
        r.setSelectedItem(range);

        // status
        Vector statusvector = new Vector();
        statusvector.add(new Status(-99, strings.get("ccFrame.allStatus")));
        statusvector.add(new Status(-1, ""));
        statusvector.addAll(statuses);
        JComboBox status = new JComboBox(statusvector);
        for (int i = 0; i < statusvector.size(); i++) {
            Status stat = (Status) statusvector.get(i);
            if (stat.getId() == statusId) {
                status.setSelectedIndex(i);
                break;
            }
        }

        // button
        JPanel px = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton b = new JButton(IconLoader.load("images/view24.png"));
        b.setSize(20, 20);
        b.setMargin(new Insets(0, 0, 0, 0));
        b.setRequestFocusEnabled(false);
        b.addActionListener(new DashboardViewListener(this, p, r, status));
        px.add(p);
        px.add(r);
        px.add(status);
        px.add(b);
        px.setBackground(null);

        JPanel pn = new JPanel();
        pn.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.weightx = 1;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.WEST;

        JLabel lbl = new JLabel();
        Calendar today = Calendar.getInstance();
        Calendar startDate;

        // The header label shows the chosen span, today included: LAST_7_DAYS starts 6 days back,
        // so a 7-day range, LAST_14_DAYS 13 back and LAST_30_DAYS 29 back. THIS_MONTH starts on
        // day 1. An unknown key leaves the label empty.
        switch (range) {
            case "TODAY":
                lbl = new JLabel(ReceiptUtils.formatDate(today, dateFormatPattern));
                break;
            case "YESTERDAY":
                Calendar yesterday = Calendar.getInstance();
                yesterday.add(Calendar.DATE, -1);
                lbl = new JLabel(ReceiptUtils.formatDate(yesterday, dateFormatPattern));
                break;
            case "LAST_7_DAYS":
                startDate = Calendar.getInstance();
                startDate.add(Calendar.DATE, -6);
                lbl = new JLabel(ReceiptUtils.formatDate(startDate, dateFormatPattern)
                        + " - " + ReceiptUtils.formatDate(today, dateFormatPattern));
                r.setSelectedIndex(2);
                break;
            case "LAST_14_DAYS":
                startDate = Calendar.getInstance();
                startDate.add(Calendar.DATE, -13);
                lbl = new JLabel(ReceiptUtils.formatDate(startDate, dateFormatPattern)
                        + " - " + ReceiptUtils.formatDate(today, dateFormatPattern));
                r.setSelectedIndex(3);
                break;
            case "THIS_MONTH":
                startDate = Calendar.getInstance();
                startDate.set(Calendar.DATE, 1);
                lbl = new JLabel(ReceiptUtils.formatDate(startDate, dateFormatPattern)
                        + " - " + ReceiptUtils.formatDate(today, dateFormatPattern));
                r.setSelectedIndex(4);
                break;
            case "LAST_30_DAYS":
                startDate = Calendar.getInstance();
                startDate.add(Calendar.DATE, -29);
                lbl = new JLabel(ReceiptUtils.formatDate(startDate, dateFormatPattern)
                        + " - " + ReceiptUtils.formatDate(today, dateFormatPattern));
                r.setSelectedIndex(5);
                break;
            default:
                break;
        }

        lbl.setForeground(Color.white);
        lbl.setFont(font);
        lbl.setBorder(BorderFactory.createEmptyBorder(2, 10, 2, 10));
        pn.add(lbl, gc);

        gc.gridx = 1;
        gc.anchor = GridBagConstraints.EAST;
        pn.add(px, gc);
        pn.setBackground(AppUtil.headerBackground);

        contentPanel.add(pn, BorderLayout.NORTH);

        SalesDashboard sd = new SalesDashboard(strings, selectedAcct.getFolderName(), range, statusId);
        JPanel pmain = new JPanel(new GridLayout(1, 2));
        // Sets the refresh flag before waking every thread that waits on the dashboard's lock.
        sd.refresh = true;
        synchronized (sd.lock) {
            sd.lock.notifyAll();
        }

        // Two panels share a 1 by 2 grid, so they sit side by side at equal width.
        pmain.add(sd.createPanel(""));
        pmain.add(sd.createPanel(""));
        // Added with no constraint, which BorderLayout places at CENTER.
        contentPanel.add(new JScrollPane(pmain));

        getContentPane().removeAll();
        mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, createNavigationPanel(), contentPanel);
        mainSplitPane.setResizeWeight(0);
        mainSplitPane.setDividerSize(1);
        mainSplitPane.setOneTouchExpandable(false);
        mainSplitPane.addPropertyChangeListener("dividerLocation", new DividerPositionSaver(this));
        mainSplitPane.setDividerLocation(MainLauncher.mainDividerLocation);

        getContentPane().add(mainSplitPane, BorderLayout.CENTER);
        if (!MainLauncher.registered) {
            unregisteredPanel = createUnregisteredBar();
            getContentPane().add(unregisteredPanel, BorderLayout.SOUTH);
        }
        validate();
        repaint();
        this.getContentPane().requestFocus();

        // Started once the layout is showing, with the account, range, status and the grid panel
        // it is to fill.
        AccountPanelLoader loadthread = new AccountPanelLoader(this, selectedAcct,
                range, statusId, pmain);
        loadthread.start();
    }

    // ---------------------------
    final void openItemList(String search, long categoryId) {
        // Same layout as the customer view, with item categories and item listeners.
        viewMode = "ITEM";

        contentPanel.removeAll();

        toolBar = new ItemToolBar(this).build(strings, actionListener);

        itemDialog = new ItemListDialog(this, strings);
        itemDialog.searchText = search;
        itemDialog.categoryId = categoryId;
        contentPanel.add(itemDialog.createPanel(), BorderLayout.CENTER);

        JPanel pn1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        // category
        ArrayList categories = new ArrayList();
        // The "all" entry with id -1 comes first. On a database error only that entry remains.
        try {
            Connection con = AppUtil.openDatabase();
            Category all = new Category();
            all.setId(-1);
            all.setName(strings.get("categoryFrame.all"));
            categories.add(all);
            categories.addAll(Category.listAll(con));
            con.close();
        } catch (SQLException se) {
        } catch (AppException ce) {
        }
        JComboBox combo = new JComboBox(new Vector(categories));

        JTextField text = new JTextField(20);
        text.setText(search);
        text.addActionListener(new ItemSearchListener(this, text, combo));
        pn1.add(text);

        int selected = -1;
        for (int i = 0; i < categories.size(); i++) {
            if (categoryId == ((Category) categories.get(i)).getId()) {
                selected = i;
                combo.setSelectedIndex(selected);
                break;
            }
        }
        pn1.add(combo);

        JButton button = new JButton(IconLoader.load("images/search24.png"));
        button.setSize(20, 20);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setRequestFocusEnabled(false);
        button.setToolTipText(strings.get("tip2.searchItem"));
        button.addActionListener(new ItemSearchButtonListener(this, text, combo));
        pn1.add(button);

        button = new JButton(IconLoader.load("images/searchCancel24.png"));
        button.setSize(20, 20);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setRequestFocusEnabled(false);
        button.setToolTipText(strings.get("tip2.clearSearch"));
        button.addActionListener(new ClearItemSearchListener(this));
        pn1.add(button);
        pn1.setBackground(null);

        JPanel pn = new JPanel();
        pn.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.weightx = 1;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.WEST;
        pn.add(toolBar, gc);
        gc.gridx = 1;
        gc.anchor = GridBagConstraints.EAST;
        pn.add(pn1, gc);
        pn.setBackground(AppUtil.headerBackground);

        contentPanel.add(pn, BorderLayout.NORTH);

        getContentPane().removeAll();

        mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, createNavigationPanel(), contentPanel);
        mainSplitPane.setResizeWeight(0);
        mainSplitPane.setDividerSize(1);
        mainSplitPane.setOneTouchExpandable(false);
        mainSplitPane.addPropertyChangeListener("dividerLocation", new ItemDividerListener(this));
        mainSplitPane.setDividerLocation(MainLauncher.mainDividerLocation);

        getContentPane().add(mainSplitPane, BorderLayout.CENTER);
        if (!MainLauncher.registered) {
            unregisteredPanel = createUnregisteredBar();
            getContentPane().add(unregisteredPanel, BorderLayout.SOUTH);
        }

        validate();
        repaint();
        this.getContentPane().requestFocus();
    }

    // ---------------------------
    final void showReports() {
        // Report view: the report list with a toolbar header and no search panel.
        viewMode = "REPORT";

        contentPanel.removeAll();
        toolBar = new ReportToolBar(this).build(strings, actionListener);
        reportPanel = new ReportListDialog(this, strings);
        contentPanel.add(reportPanel.createPanel(), BorderLayout.CENTER);

        JPanel pn = new JPanel();
        pn.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.weightx = 1;
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.WEST;
        pn.add(toolBar, gc);
        pn.setBackground(AppUtil.headerBackground);
        contentPanel.add(pn, BorderLayout.NORTH);

        getContentPane().removeAll();

        mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, createNavigationPanel(), contentPanel);
        mainSplitPane.setResizeWeight(0);
        mainSplitPane.setDividerSize(1);
        mainSplitPane.setOneTouchExpandable(false);
        mainSplitPane.addPropertyChangeListener("dividerLocation", new ReportDividerListener(this));
        mainSplitPane.setDividerLocation(MainLauncher.mainDividerLocation);

        getContentPane().add(mainSplitPane, BorderLayout.CENTER);
        if (!MainLauncher.registered) {
            unregisteredPanel = createUnregisteredBar();
            getContentPane().add(unregisteredPanel, BorderLayout.SOUTH);
        }
        validate();
        repaint();
        this.getContentPane().requestFocus();
    }

    // ---------------------------
    final void createReportMenu() {
        // Popup with the commands that create each kind of report, handled by the shared listener.
        JMenuItem menuItem = null;
        popupMenu = new JPopupMenu();

        menuItem = new JMenuItem(strings.get("reportFrame.globalPaymentReport"));
        menuItem.setActionCommand("NEW_TOTAL_SALES_REPORT");
        menuItem.addActionListener(actionListener);
        popupMenu.add(menuItem);

        menuItem = new JMenuItem(strings.get("reportFrame.customerReport"));
        menuItem.setActionCommand("NEW_CUSTOMER_REPORT");
        menuItem.addActionListener(actionListener);
        popupMenu.add(menuItem);

        popupMenu.addSeparator();

        menuItem = new JMenuItem(strings.get("reportFrame.itemSalesReport"));
        menuItem.setActionCommand("NEW_ITEM_SALES_REPORT");
        menuItem.addActionListener(actionListener);
        popupMenu.add(menuItem);

        popupMenu.addSeparator();
        menuItem = new JMenuItem(strings.get("reportFrame.rawDataExport"));
        menuItem.setActionCommand("NEW_RAW_DATA_EXPORT");
        menuItem.addActionListener(actionListener);
        popupMenu.add(menuItem);
    }

    // ---------------------------
    final void refreshPopupMenu() {
        // Rebuilds the popup for the current view outside the recycle bin.
        buildPopupMenu(false);
    }

    // ---------------------------
    private void buildPopupMenu(boolean isrecycle) {
        // Builds a new popup for the current view. Read-only workspaces get view, print, export
        // and refresh entries only; in the recycle bin they get an empty menu. Writable workspaces
        // also get edit, delete, status, color and import entries. A combination with no branch,
        // such as the dashboard, leaves the previous popup in place.
        JMenuItem menuItem;

        if (Flags.isReadOnly()) {
            if (isrecycle) {
                popupMenu = new JPopupMenu();
                return;
            }

            if (viewMode.equals("FOLDER")) {
                popupMenu = new JPopupMenu();

                menuItem = new JMenuItem(strings.get("tip.view"), KeyEvent.VK_E);
                menuItem.setIcon(IconLoader.load("images/viewDocument16.png"));
                menuItem.setActionCommand("VIEW_DOC");
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);

                popupMenu.addSeparator();
                menuItem = new JMenuItem(strings.get("tip.print"), KeyEvent.VK_P);
                menuItem.setIcon(IconLoader.load("images/printer16.png"));
                menuItem.setActionCommand("PRINT_DOC");
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);

                popupMenu.addSeparator();

                menuItem = new JMenuItem(strings.get("menu.refresh"),
                        KeyEvent.VK_R);
                menuItem.setActionCommand("REFRESH");
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);
                return;
            }

            if (viewMode.equals("CUSTOMER")) {
                popupMenu = new JPopupMenu();

                menuItem = new JMenuItem(strings.get("tip.view"), KeyEvent.VK_E);
                menuItem.setIcon(IconLoader.load("images/editCustomer16.png"));
                menuItem.setActionCommand("EDIT_CUSTOMER");
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);

                popupMenu.addSeparator();

                JMenu menu = new JMenu(strings.get("menu.export"));
                menuItem = new JMenuItem(strings.get("menu.exportPdf"), KeyEvent.VK_P);
                menuItem.setActionCommand("EXPORT_CUSTOMER_PDF");
                menuItem.addActionListener(actionListener);
                menu.add(menuItem);

                menuItem = new JMenuItem(strings.get("menu.exportXls"), KeyEvent.VK_X);
                menuItem.setActionCommand("EXPORT_CUSTOMER_XLS");
                menuItem.addActionListener(actionListener);
                menu.add(menuItem);
                popupMenu.add(menu);

                popupMenu.addSeparator();

                menuItem = new JMenuItem(strings.get("menu.printAddress"), KeyEvent.VK_P);
                menuItem.setIcon(IconLoader.load("images/printAddress16.png"));
                menuItem.setActionCommand("PRINT_ADDRESS");
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);

                menuItem = new JMenuItem(strings.get("menu.printAllAddress"), KeyEvent.VK_A);
                menuItem.setIcon(IconLoader.load("images/printAllAddress16.png"));
                menuItem.setActionCommand("PRINT_ALL_ADDRESS");
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);
                return;
            }

            if (viewMode.equals("ITEM")) {
                popupMenu = new JPopupMenu();

                menuItem = new JMenuItem(strings.get("tip.view"), KeyEvent.VK_E);
                menuItem.setIcon(IconLoader.load("images/editItem16.png"));
                menuItem.setActionCommand("EDIT_ITEM");
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);

                popupMenu.addSeparator();

                JMenu menu = new JMenu(strings.get("menu.export"));
                menuItem = new JMenuItem(strings.get("menu.exportPdf"), KeyEvent.VK_P);
                menuItem.setActionCommand("EXPORT_ITEM_PDF");
                menuItem.addActionListener(actionListener);
                menu.add(menuItem);

                menuItem = new JMenuItem(strings.get("menu.exportXls"), KeyEvent.VK_X);
                menuItem.setActionCommand("EXPORT_ITEM_XLS");
                menuItem.addActionListener(actionListener);
                menu.add(menuItem);
                popupMenu.add(menu);
                return;
            }

            if (viewMode.equals("REPORT")) {
                popupMenu = new JPopupMenu();
                menuItem = new JMenuItem(strings.get("tip.view"), KeyEvent.VK_E);
                menuItem.setIcon(IconLoader.load("images/editReport16.png"));
                menuItem.setActionCommand("VIEW_REPORT");
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);

                popupMenu.addSeparator();

                menuItem = new JMenuItem(strings.get("tip.previewDocument"), KeyEvent.VK_Q);
                menuItem.setIcon(IconLoader.load("images/preview16.png"));
                menuItem.setActionCommand("PREVIEW_REPORT");
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);

                menuItem = new JMenuItem(strings.get("tip.printDocument"), KeyEvent.VK_Q);
                menuItem.setIcon(IconLoader.load("images/printer16.png"));
                menuItem.setActionCommand("PRINT_REPORT");
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);

                // BEG // quick export
                String folder = MainFrame.quickExportFolder;
                String type = MainFrame.quickExportType;
                String overwrite = MainFrame.quickExportOverwrite;

                String tips = "";
                if (type.trim().length() != 0
                        && overwrite.trim().length() != 0
                        && folder.trim().length() != 0) {
                    if (type.equalsIgnoreCase("PDF")) {
                        tips = strings.get("reportFrame.quickExportPdfTips") + " " + folder.trim();
                    } else if (type.equalsIgnoreCase("XLS")) {
                        tips = strings.get("reportFrame.quickExportXlsTips") + " " + folder.trim();
                    } else if (type.equalsIgnoreCase("HTML")) {
                        tips = strings.get("reportFrame.quickExportHtmlTips") + " " + folder.trim();
                    }
                } else {
                    tips = strings.get("quickExportFrame.quickExport");
                }

                menuItem = new JMenuItem(strings.get("quickExportFrame.quickExport"), KeyEvent.VK_Q);
                menuItem.setIcon(IconLoader.load("images/quickExport16.png"));
                menuItem.setActionCommand("QUICK_EXPORT");
                menuItem.setToolTipText(tips);
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);
                // END
                return;
            }
        } else {
            if (isrecycle) {
                popupMenu = new JPopupMenu();

                // Recycle bin entries: restore the selected items or delete them permanently.
                menuItem = new JMenuItem(strings.get("tip.recycleRestore2"), KeyEvent.VK_R);
                menuItem.setIcon(IconLoader.load("images/restoreDocument16.png"));
                menuItem.setActionCommand("RECYCLE_RESTORE");
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);

                menuItem = new JMenuItem(strings.get("tip.recycleDelete2"), KeyEvent.VK_D);
                menuItem.setIcon(IconLoader.load("images/deleteDocument16.png"));
                menuItem.setActionCommand("RECYCLE_DELETE");
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);
                return;
            }

            if (viewMode.equals("FOLDER")) {
                if (currentAccount.getStatus().equals("OK")) {
                    popupMenu = new JPopupMenu();

                    menuItem = new JMenuItem(strings.get("tip.edit"), KeyEvent.VK_E);
                    menuItem.setIcon(IconLoader.load("images/viewDocument16.png"));
                    menuItem.setActionCommand("VIEW_DOC");
                    menuItem.addActionListener(actionListener);
                    popupMenu.add(menuItem);

                    menuItem = new JMenuItem(strings.get("menu.copy"), KeyEvent.VK_C);
                    menuItem.setIcon(IconLoader.load("images/copy16.png"));
                    menuItem.setActionCommand("COPY");
                    menuItem.addActionListener(actionListener);
                    popupMenu.add(menuItem);

                    menuItem = new JMenuItem(strings.get("menu.paste"), KeyEvent.VK_P);
                    menuItem.setIcon(IconLoader.load("images/paste16.png"));
                    menuItem.setActionCommand("PASTE");
                    menuItem.addActionListener(actionListener);
                    popupMenu.add(menuItem);

                    popupMenu.addSeparator();
                    menuItem = new JMenuItem(strings.get("tip.print"), KeyEvent.VK_P);
                    menuItem.setIcon(IconLoader.load("images/printer16.png"));
                    menuItem.setActionCommand("PRINT_DOC");
                    menuItem.addActionListener(actionListener);
                    popupMenu.add(menuItem);

                    popupMenu.addSeparator();

                    // change status
                    boolean statusSelected = false;
                    // For a single selected file, the cache key is the parent folder name followed
                    // by the file name. The cached value is split on ":_:_:"; its fourth field is
                    // split on "-" and the part after the dash is parsed as the status id, so
                    // "x-7" gives 7.
                    int statusId = 0;
                    if (selectedFiles != null && selectedFiles.length == 1) {
                        String md5 = selectedFiles[0].getParentFile().getName() + selectedFiles[0].getName();
                        if (ChecksumUtils.contains(md5)) {
                            String[] temp = ChecksumUtils.get(md5).split(":_:_:");
                            if (temp.length > 3) {
                                temp = temp[3].trim().split("-");
                                if (temp.length > 1 && temp[1].length() > 0) {
                                    statusId = Integer.parseInt(temp[1]);
                                    statusSelected = true;
                                }
                            }
                        }
                    }
                    // statusmenu
                    JMenu statusMenu = new JMenu(strings.get("ccFrame.changeStatus"));
                    statusMenu.setMnemonic(KeyEvent.VK_S);

                    // not set
                    Status stat = new Status(-1, "(not set)");
                    JRadioButtonMenuItem ritem = new JRadioButtonMenuItem(stat.getName());
                    ritem.setActionCommand("CHANGE_STATUS-" + stat.getId());
                    ritem.addActionListener(actionListener);
                    if (!statusSelected && selectedFiles != null && selectedFiles.length == 1) {
                        ritem.setSelected(true);
                    }
                    statusMenu.add(ritem);

                    // Local copy of the static status list, used only for this loop.
                    ArrayList statuses = MainFrame.statuses;

                    for (Iterator i = statuses.iterator(); i.hasNext();) {
                        stat = (Status) i.next();
                        ritem = new JRadioButtonMenuItem(stat.getName());
                        ritem.setActionCommand("CHANGE_STATUS-" + stat.getId());
                        ritem.addActionListener(actionListener);
                        if (statusSelected) {
                            if (statusId == stat.getId()) {
                                ritem.setSelected(true);
                            }
                        }
                        statusMenu.add(ritem);
                    }
                    popupMenu.add(statusMenu);

                    // change color
                    boolean colorSelected = false;
                    // Same lookup as the status, using the fifth field. It must split into exactly
                    // two parts, so "x-abc" gives color code "abc".
                    String colorCode = "";
                    if (selectedFiles != null && selectedFiles.length == 1) {
                        String md5 = selectedFiles[0].getParentFile().getName() + selectedFiles[0].getName();
                        if (ChecksumUtils.contains(md5)) {
                            String[] temp = ChecksumUtils.get(md5).split(":_:_:");
                            if (temp.length > 4) {
                                temp = temp[4].trim().split("-");
                                if (temp.length == 2 && temp[1].length() > 0) {
                                    colorCode = temp[1];
                                    colorSelected = true;
                                }
                            }
                        }
                    }
                    JMenu colorMenu = new JMenu(strings.get("ccFrame.changeColor"));
                    colorMenu.setMnemonic(KeyEvent.VK_C);
                    // not set color
                    ritem = new JRadioButtonMenuItem("(not set)");
                    ritem.setActionCommand("CHANGE_COLOR-");
                    ritem.addActionListener(actionListener);
                    if (!colorSelected && selectedFiles != null && selectedFiles.length == 1) {
                        ritem.setSelected(true);
                    }
                    colorMenu.add(ritem);
                    // Five swatches made from the first five entries of Document2.COLORS, each
                    // with that color as its background. The one equal to the current code, in any
                    // case, is pre-selected.
                    for (int i = 0; i < 5; i++) {
                        ritem = new JRadioButtonMenuItem();
                        ritem.setActionCommand("CHANGE_COLOR-" + Document2.COLORS[i]);
                        ritem.setOpaque(true);
                        ritem.setBackground(ReceiptUtils.parseColor("#" + Document2.COLORS[i]));
                        ritem.addActionListener(actionListener);
                        if (colorSelected && colorCode.equalsIgnoreCase(Document2.COLORS[i])) {
                            ritem.setSelected(true);
                        }
                        colorMenu.add(ritem);
                    }
                    popupMenu.add(colorMenu);
                    // end popup

                    popupMenu.addSeparator();
                    menuItem = new JMenuItem(strings.get("ccFrame.delete"), KeyEvent.VK_D);
                    menuItem.setIcon(IconLoader.load("images/deleteDocument16.png"));
                    menuItem.setActionCommand("DELETE_DOC");
                    menuItem.addActionListener(actionListener);
                    popupMenu.add(menuItem);

                    popupMenu.addSeparator();
                    menuItem = new JMenuItem(strings.get("ccFrame.exportDocumentList"), null);
                    menuItem.setActionCommand("EXPORT_DOC_LIST");
                    menuItem.addActionListener(actionListener);
                    popupMenu.add(menuItem);

                    popupMenu.addSeparator();

                    menuItem = new JMenuItem(strings.get("menu.refresh"), KeyEvent.VK_R);
                    menuItem.setActionCommand("REFRESH");
                    menuItem.addActionListener(actionListener);
                    popupMenu.add(menuItem);

                    menuItem = new JMenuItem(strings.get("documentFrame.viewColumn"),
                            KeyEvent.VK_V);
                    menuItem.setActionCommand("DOCUMENT_COLUMN");
                    menuItem.addActionListener(actionListener);
                    popupMenu.add(menuItem);
                    return;
                }
                if (currentAccount.getStatus().equals("OK_ARCHIVE")) {
                    popupMenu = new JPopupMenu();

                    // Archived accounts get view, print, delete, export list, refresh and column
                    // entries, with no copy, paste, status or color entries.
                    menuItem = new JMenuItem(strings.get("tip.view"), KeyEvent.VK_V);
                    menuItem.setIcon(IconLoader.load("images/viewDocument16-2.png"));
                    menuItem.setActionCommand("VIEW_DOC");
                    menuItem.addActionListener(actionListener);
                    popupMenu.add(menuItem);

                    popupMenu.addSeparator();
                    menuItem = new JMenuItem(strings.get("tip.print"), KeyEvent.VK_P);
                    menuItem.setIcon(IconLoader.load("images/printer16.png"));
                    menuItem.setActionCommand("PRINT_DOC");
                    menuItem.addActionListener(actionListener);
                    popupMenu.add(menuItem);

                    popupMenu.addSeparator();
                    menuItem = new JMenuItem(strings.get("ccFrame.delete"), KeyEvent.VK_D);
                    menuItem.setIcon(IconLoader.load("images/deleteDocument16.png"));
                    menuItem.setActionCommand("DELETE_DOC");
                    menuItem.addActionListener(actionListener);
                    popupMenu.add(menuItem);

                    popupMenu.addSeparator();
                    menuItem = new JMenuItem(strings.get("ccFrame.exportDocumentList"), null);
                    menuItem.setActionCommand("EXPORT_DOC_LIST");
                    menuItem.addActionListener(actionListener);
                    popupMenu.add(menuItem);

                    popupMenu.addSeparator();

                    menuItem = new JMenuItem(strings.get("menu.refresh"), KeyEvent.VK_R);
                    menuItem.setActionCommand("REFRESH");
                    menuItem.addActionListener(actionListener);
                    popupMenu.add(menuItem);

                    menuItem = new JMenuItem(strings.get("documentFrame.viewColumn"),
                            KeyEvent.VK_V);
                    menuItem.setActionCommand("DOCUMENT_COLUMN");
                    menuItem.addActionListener(actionListener);
                    popupMenu.add(menuItem);
                    return;
                }

            } else if (viewMode.equals("CUSTOMER")) {
                // Customer view entries: edit, delete, import, export the list and choose columns.
                popupMenu = new JPopupMenu();

                menuItem = new JMenuItem(strings.get("customerFrame.edit"), KeyEvent.VK_E);
                menuItem.setIcon(IconLoader.load("images/editCustomer16.png"));
                menuItem.setActionCommand("EDIT_CUSTOMER");
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);

                menuItem = new JMenuItem(strings.get("customerFrame.delete"), KeyEvent.VK_D);
                menuItem.setIcon(IconLoader.load("images/deleteCustomer16.png"));
                menuItem.setActionCommand("DELETE_CUSTOMER");
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);

                popupMenu.addSeparator();
                menuItem = new JMenuItem(strings.get("customerFrame.import"), KeyEvent.VK_I);
                menuItem.setActionCommand("IMPORT_CUSTOMER");
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);

                menuItem = new JMenuItem(strings.get("ccFrame.exportCustomerList"), null);
                menuItem.setActionCommand("EXPORT_CUSTOMER_LIST");
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);

                popupMenu.addSeparator();

                menuItem = new JMenuItem(strings.get("customerFrame.viewColumn"), KeyEvent.VK_V);
                menuItem.setActionCommand("CUSTOMER_COLUMN");
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);
                return;
            } else if (viewMode.equals("ITEM")) {
                // Item view entries, matching the customer ones.
                popupMenu = new JPopupMenu();

                menuItem = new JMenuItem(strings.get("itemFrame.edit"), KeyEvent.VK_E);
                menuItem.setIcon(IconLoader.load("images/editItem16.png"));
                menuItem.setActionCommand("EDIT_ITEM");
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);

                menuItem = new JMenuItem(strings.get("itemFrame.delete"), KeyEvent.VK_D);
                menuItem.setIcon(IconLoader.load("images/deleteItem16.png"));
                menuItem.setActionCommand("DELETE_ITEM");
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);

                popupMenu.addSeparator();
                menuItem = new JMenuItem(strings.get("itemFrame.import"), KeyEvent.VK_I);
                menuItem.setActionCommand("IMPORT_ITEM");
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);

                menuItem = new JMenuItem(strings.get("ccFrame.exportItemList"), null);
                menuItem.setActionCommand("EXPORT_ITEM_LIST");
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);

                popupMenu.addSeparator();

                menuItem = new JMenuItem(strings.get("itemFrame.viewColumn"), KeyEvent.VK_V);
                menuItem.setActionCommand("ITEM_COLUMN");
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);
                return;
            } else if (viewMode.equals("REPORT")) {
                // Report view entries: edit, delete, preview, print, quick export, regenerate and
                // choose columns.
                popupMenu = new JPopupMenu();
                menuItem = new JMenuItem(strings.get("ccFrame.edit"), KeyEvent.VK_E);
                menuItem.setIcon(IconLoader.load("images/editReport16.png"));
                menuItem.setActionCommand("VIEW_REPORT");
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);

                menuItem = new JMenuItem(strings.get("ccFrame.delete"), KeyEvent.VK_D);
                menuItem.setIcon(IconLoader.load("images/deleteReport16.png"));
                menuItem.setActionCommand("DELETE_REPORT");
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);

                popupMenu.addSeparator();
                menuItem = new JMenuItem(strings.get("tip.previewDocument"), KeyEvent.VK_Q);
                menuItem.setIcon(IconLoader.load("images/preview16.png"));
                menuItem.setActionCommand("PREVIEW_REPORT");
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);

                menuItem = new JMenuItem(strings.get("tip.printDocument"), KeyEvent.VK_Q);
                menuItem.setIcon(IconLoader.load("images/printer16.png"));
                menuItem.setActionCommand("PRINT_REPORT");
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);

                // BEG // quick export

                String folder = MainFrame.quickExportFolder;
                String type = MainFrame.quickExportType;
                String overwrite = MainFrame.quickExportOverwrite;
                String tips = "";
                if (type.trim().length() != 0
                        && overwrite.trim().length() != 0
                        && folder.trim().length() != 0) {
                    if (type.equalsIgnoreCase("PDF")) {
                        tips = strings.get("reportFrame.quickExportPdfTips") + " " + folder.trim();
                    } else if (type.equalsIgnoreCase("XLS")) {
                        tips = strings.get("reportFrame.quickExportXlsTips") + " " + folder.trim();
                    } else if (type.equalsIgnoreCase("HTML")) {
                        tips = strings.get("reportFrame.quickExportHtmlTips") + " " + folder.trim();
                    }
                } else {
                    tips = strings.get("quickExportFrame.quickExport");
                }

                menuItem = new JMenuItem(strings.get("quickExportFrame.quickExport"), KeyEvent.VK_Q);
                menuItem.setIcon(IconLoader.load("images/quickExport16.png"));
                menuItem.setActionCommand("QUICK_EXPORT");
                menuItem.setToolTipText(tips);
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);
                // END

                popupMenu.addSeparator();

                menuItem = new JMenuItem(strings.get("button.regenerate"), KeyEvent.VK_Q);
                menuItem.setIcon(IconLoader.load("images/refresh16.png"));
                menuItem.setActionCommand("REGENERATE_REPORT");
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);

                popupMenu.addSeparator();

                menuItem = new JMenuItem(strings.get("reportFrame.viewColumn"),
                        KeyEvent.VK_V);
                menuItem.setActionCommand("REPORT_COLUMN");
                menuItem.addActionListener(actionListener);
                popupMenu.add(menuItem);

            }
        }
    }

    // ---------------------------
    protected final void forgetOpenName(String key, String name) {
        // Removes the entry only when it still maps to this name, so closing an old document does
        // not clear the key held by a newer document of the same type.
        String found = (String) openDocumentsByName.get(key);

        if (found != null) {
            if (found.equals(name)) {
                openDocumentsByName.remove(key);
            }
        }
    }

    // ---------------------------
    protected final boolean registerOpenPath(String f) {
        // Returns false when the path is already open; the caller then raises the existing window
        // instead of opening another.
        if (openDocumentPaths.contains(f)) {
            return false;
        }

        openDocumentPaths.add(f);
        return true;
    }

    // ---------------------------
    protected final void unregisterOpenPath(String f) {
        // delete cache
        String[] name = new File(f).getName().toUpperCase().split("[.]");
        if (name.length == 2) {
            File dlc = new File(AppPaths.getPath("resource"), name[1] + "LC" + name[0] + ".jpg");
            File drc = new File(AppPaths.getPath("resource"), name[1] + "RC" + name[0] + ".jpg");
            File dls = new File(AppPaths.getPath("resource"), name[1] + "LS" + name[0] + ".jpg");
            File drs = new File(AppPaths.getPath("resource"), name[1] + "RS" + name[0] + ".jpg");
            dlc.delete();
            drc.delete();
            dls.delete();
            drs.delete();
        }
        openDocumentPaths.remove(f);
        openFrames.remove(f);
    }

    // ---------------------------
    private JPanel createUnregisteredBar() {
        // Footer shown while unregistered, with an arrow icon and a bold label that reacts to the
        // mouse.
        JPanel pnBar = new JPanel(new FlowLayout(FlowLayout.LEADING));
        pnBar.setBackground(AppUtil.highlightColor);

        Font font = new Font(strings.getFontName(), Font.BOLD, ReceiptUtils.scale(14));
        JLabel lbl = new JLabel(strings.get("unregisteredBox.statusText"));
        lbl.setForeground(Color.BLACK);
        lbl.setFont(font);
        lbl.addMouseListener(new StatusBarMouseListener(this));
        pnBar.add(new JLabel(IconLoader.load("images/buy-now-arrow.png")));
        pnBar.add(lbl);
        return pnBar;
    }

    // ---------------
    public final boolean confirmQuit() {
        // A second call made while this one runs returns false right away. If the user cancels the
        // dialog, the flag is reset and false is returned.
        if (!quitting) {
            quitting = true;
        } else {
            return false;
        }

        // run checksum calculation in the background
        ChecksumUtils.enabled = false;
        ChecksumUtils.flush();
        ChecksumUtils checksums = new ChecksumUtils();
        Thread t = new Thread(new ChecksumTask(checksums));
        t.start();

        boolean doBackup = false;
        int maxCount = -1;
        String folder = "";
        if (!Flags.isReadOnly()) {
            // In a writable workspace the window settings are saved first, then the backup
            // settings are read: RBACKUP turns the zip on, RBACKUP_COPY is the number of copies to
            // keep (-1 when empty, which skips pruning) and RBACKUP_FOLDER is the target folder.
            saveWindowSettings();

            try {
                Connection con = AppUtil.openDatabase();
                AppPaths sp = new AppPaths();
                sp.setKey("RBACKUP");
                sp.load(con);
                if (sp.getValue().equalsIgnoreCase("true")) {
                    doBackup = true;
                }

                sp.setKey("RBACKUP_COPY");
                sp.load(con);
                if (sp.getValue().length() > 0) {
                    maxCount = Integer.parseInt(sp.getValue());
                }

                sp.setKey("RBACKUP_FOLDER");
                sp.load(con);
                folder = sp.getValue();
                con.close();
            } catch (AppException e) {
            } catch (SQLException se) {
            }
        }
        ConfirmDialog dlg = new ConfirmDialog(this, strings,
                strings.get("ccFrame.quit"), strings.get("ccFrame.confirmation"));
        if (dlg.showDialog() == 0) {
            // Unregistered copies show a reminder dialog after the user confirms.
            if (!MainLauncher.registered) {
                UnregisteredDialog dlg2 = new UnregisteredDialog(this, strings,
                        IconLoader.load("images/icon_128x128.png"), true);
                dlg2.setVisible(true);
            }

            // hourglass
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // The window is disposed before the database shuts down and the workspace lock is
            // released.
            dispose();
            AppUtil.shutdownDatabase();

            // release lock
            MainLauncher.lockInfo.release();

            // backup only workspace data
            if (!Flags.isReadOnly()) {
                // rename zip
                String lbl = strings.get("workspaceFrame.default");
                // The default workspace uses its localized label, and any other workspace uses its
                // own name.
                if (!MainLauncher.workspace.getName().equals(AppSettings.DEFAULT_WORKSPACE)) {
                    lbl = MainLauncher.workspace.getName();
                }

                if (doBackup) {
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    // The zip name ends in a yyyyMMdd-HHmmss stamp, for example
                    // "-20240102-030405.zip".
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmss");
                    Date today = Calendar.getInstance().getTime();
                    String s = formatter.format(today);
                    File file = new File(folder, "QuickReceipt-" + lbl + "-" + s + ".zip");
                    DataManager.zipFolder(new File(MainLauncher.workspacePath), file, false);
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }

                // rotate max backup
                if (maxCount > 0) {
                    ArrayList al = new ArrayList();
                    FileUtils2.listFiles(new File(folder), al);

                    ArrayList alzip = new ArrayList();
                    for (Iterator i = al.iterator(); i.hasNext();) {
                        File f = (File) i.next();
                        String name = f.getName();
                        // Pattern.quote keeps characters in the workspace label from acting as
                        // regex syntax, so only this workspace's zips are counted.
                        if (name.matches("QuickReceipt-" + Pattern.quote(lbl) + "-\\d{8}-\\d{6}.zip")) {
                            alzip.add(name);
                        }
                    }

                    if (alzip.size() > 0) {
                        // delete excess files
                        Collections.sort(alzip);
                        for (int i = 0; i < alzip.size() - maxCount; i++) {
                            String name = (String) alzip.get(i);
                            File f = new File(folder, name);
                            f.delete();
                        }
                    }
                }
            }
        } else {
            quitting = false;
            return false;
        }
        quitting = false;
        // Ends the JVM, so the return below is reached only in form.
        System.exit(0);

        return true;
    }

    /**
     * Runs the same shutdown steps as confirmQuit without asking the user and without disposing
     * the window or exiting. The backup file is handed to a FileDeleteThread, and pruning runs
     * straight after that thread starts.
     */
    public final void quitApp() {
        // run checksum calculation in the background
        ChecksumUtils.enabled = false;
        ChecksumUtils.flush();
        ChecksumUtils checksums = new ChecksumUtils();
        Thread t = new Thread(new ChecksumTask(checksums));
        t.start();

        boolean doBackup = false;
        int maxCount = -1;
        String folder = "";
        if (!Flags.isReadOnly()) {
            saveWindowSettings();

            try {
                Connection con = AppUtil.openDatabase();
                AppPaths sp = new AppPaths();
                sp.setKey("RBACKUP");
                sp.load(con);
                if (sp.getValue().equalsIgnoreCase("true")) {
                    doBackup = true;
                }

                sp.setKey("RBACKUP_COPY");
                sp.load(con);
                if (sp.getValue().length() > 0) {
                    maxCount = Integer.parseInt(sp.getValue());
                }

                sp.setKey("RBACKUP_FOLDER");
                sp.load(con);
                folder = sp.getValue();
                con.close();
            } catch (AppException e) {
            } catch (SQLException se) {
            }
        }
        // hourglass
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        AppUtil.shutdownDatabase();

        // release lock
        MainLauncher.lockInfo.release();

        // backup only workspace data
        if (!Flags.isReadOnly()) {
            // rename zip
            String lbl = strings.get("workspaceFrame.default");
            if (!MainLauncher.workspace.getName().equals(AppSettings.DEFAULT_WORKSPACE)) {
                lbl = MainLauncher.workspace.getName();
            }

            if (doBackup) {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmss");
                Date today = Calendar.getInstance().getTime();
                String s = formatter.format(today);
                File file = new File(folder, "QuickReceipt-" + lbl + "-" + s + ".zip");

                FileDeleteThread deleteThread = new FileDeleteThread(this, file);
                deleteThread.start();
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }

            // rotate max backup
            if (maxCount > 0) {
                ArrayList al = new ArrayList();
                FileUtils2.listFiles(new File(folder), al);

                ArrayList alzip = new ArrayList();
                for (Iterator i = al.iterator(); i.hasNext();) {
                    File f = (File) i.next();
                    String name = f.getName();
                    if (name.matches("QuickReceipt-" + Pattern.quote(lbl) + "-\\d{8}-\\d{6}.zip")) {
                        alzip.add(name);
                    }
                }

                if (alzip.size() > 0) {
                    // delete excess files
                    Collections.sort(alzip);
                    for (int i = 0; i < alzip.size() - maxCount; i++) {
                        String name = (String) alzip.get(i);
                        File f = new File(folder, name);
                        f.delete();
                    }
                }
            }

        }
    }

    // ---------------
    private void saveWindowSettings() {
        // Saves the divider positions, window size, column widths of all four lists, the last open
        // folder and the program version, each as a string value under its own key.
        try (Connection con = AppUtil.openDatabase()) {
            AppPaths sp = new AppPaths();
            sp.setKey("SPLITPANE_REC");
            sp.setValue(MainLauncher.recSplitLocation + "");
            sp.save(con);

            sp.setKey("SPLITPANE_PKS");
            sp.setValue(MainLauncher.pksSplitLocation + "");
            sp.save(con);

            sp.setKey("SPLITPANE_DIVIDER");
            sp.setValue(MainLauncher.mainDividerLocation + "");
            sp.save(con);

            sp.setKey("SPLITPANE_DIVIDER1");
            sp.setValue(MainLauncher.folderDividerLocation + "");
            sp.save(con);

            sp.setKey("SPLITPANE_DIVIDER2");
            sp.setValue(MainLauncher.archiveDividerLocation + "");
            sp.save(con);

            sp.setKey("WINDOW_WIDTH");
            sp.setValue(getWidth() + "");
            sp.save(con);

            sp.setKey("WINDOW_HEIGHT");
            sp.setValue(getHeight() + "");
            sp.save(con);

            // columns
            sp.setKey("DOCUMENT_COLUMN_WIDTH");
            sp.setValue(documentColumnWidths);
            sp.save(con);

            sp.setKey("CUSTOMER_COLUMN_WIDTH");
            sp.setValue(CustomerListDialog.columnWidths);
            sp.save(con);

            sp.setKey("ITEM_COLUMN_WIDTH");
            sp.setValue(ItemListDialog.columnWidths);
            sp.save(con);

            sp.setKey("REPORT_COLUMN_WIDTH");
            sp.setValue(ReportListDialog.getColumnWidths());
            sp.save(con);

            // last open folder
            sp.setKey("LAST_OPEN_FOLDER");
            sp.setValue(MainLauncher.lastOpenFolder);
            sp.save(con);

            sp.setKey("VERSION");
            sp.setValue(AppInfo.version + "");
            sp.save(con);

            con.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (AppException ce) {
            ce.printStackTrace();
        }
    }

    // --------------------------
    public final void removeDocument(File f) {
        // Removes the file's row from the current document table model.
        this.documentModel.removeFile(f);
    }

    // --------------------------
    public final void insertFiles(File[] files) {
        // Counts the dropped files not yet in the model. Both threads receive that count and run
        // at the same time; the cursor is reset without waiting for them.
        int count = 0;
        for (int i = 0; i < files.length; i++) {
            if (!this.documentModel.contains(files[i])) {
                count++;
            }
        }
        FileDropInsertThread fileThread = new FileDropInsertThread(this, files, count);
        fileThread.start();

        CounterUpdateThread counterThread = new CounterUpdateThread(this, count);
        counterThread.start();
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    // --------------------------
    public final void transferFiles(File[] files) {
        // Starts the copy and move threads together on the same files; neither waits for the
        // other.
        FileCopyThread fileThread = new FileCopyThread(this, files);
        fileThread.start();

        FileMoveThread fileThread2 = new FileMoveThread(this, files);
        fileThread2.start();

        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    // ----------------------
    public final void bindActions() {
        // Clears the root pane's key map for focused descendants and registers five named actions
        // in its action map.
        InputMap im = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        im.clear();

        JRootPane rp = getRootPane();
        ActionMap map = rp.getActionMap();

        map.put("ITEM_LIST", new ItemListAction(this));

        map.put("REPORT", new ReportAction(this));

        map.put("RECYCLE_BIN", new RecycleBinAction(this));

        map.put("SWITCH_WORKSPACE", new SwitchWorkspaceAction(this));

        map.put("QUIT", new QuitAction(this));

    }

    // -----------------
    final void createDocument(String type) {
        // Creates a new document of the given type when the check on TrialGuard passes. It draws
        // random numbers from 0 to 99999999 until no file in the folder has that base name, so a
        // draw of 4821 gives "4821.rec". Only one new document per type can be open at a time;
        // another request shows a message instead. A type other than rec, inv or pks is recorded
        // as open but opens no frame. The reminder is shown whether or not the check passed.
        File file = null;
        String baseName = "";
        boolean created;
        TrialGuard frm = new TrialGuard();
        if (frm.check(1)) {
            while (true) {
                long n = Math.round(Math.random() * 99999999);
                file = new File(currentFolder, n + "." + type.toLowerCase());
                String filename = FilenameUtils.removeExtension(file.getName());
                if (!FileUtils2.containsName(currentFolder, filename, null)) {
                    break; // exit if no conflict
                }
            }

            String key = type.toLowerCase();
            baseName = file.getName();
            // prevent opening another new document of the same type
            if (openDocumentsByName.containsKey(key)) {
                String[] msgs = new String[2];
                msgs[0] = this.strings.get("ccFrame.newAlready1");
                msgs[1] = this.strings.get("ccFrame.newAlready2");
                MessageDialog dialog = new MessageDialog(this, this.strings, this.strings.get("ccFrame.newAlready"),
                        this.strings.get("ccFrame.newAlready"), msgs, null, IconLoader.load("images/info32.png"));
                dialog.setVisible(true);
                created = false;
            } else {
                this.openDocumentsByName.put(key, baseName);
                created = true;
            }

            if (created) {
                switch (type.toLowerCase()) {
                    case "rec": {
                        ReceiptFrame frame = new ReceiptFrame(this, strings, file, true, currentAccount);
                        frame.display();
                        break;
                    }
                    case "inv": {
                        ReceiptDocumentFrame frame = new ReceiptDocumentFrame(this, strings, file, true, currentAccount);
                        frame.display();
                        break;
                    }
                    case "pks": {
                        PackingSlipDocument frame = new PackingSlipDocument(this, strings, file, true, currentAccount);
                        frame.display();
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        frm.showReminder(strings);
    }

    // -------------
    public final void updateDbStatus() {
        // Shows the workspace name with the "ready" text in bold blue while dbReady is true, and
        // clears the label otherwise.
        if (dbReady) {
            dbStatusLabel.setText(MainLauncher.workspace.getName() + " " + strings.get("ccFrame.dbReadyToConnect"));
            Font font = new Font(strings.getFontName(), Font.BOLD, ReceiptUtils.scale(14));
            dbStatusLabel.setFont(font);
            dbStatusLabel.setToolTipText(strings.get("ccFrame.dbReadyToConnectTips"));
            dbStatusLabel.setForeground(Color.BLUE);
        } else {
            dbStatusLabel.setText("");
        }
    }

    // -------------
    public static void setSortState(int scol, int sord) {
        // Stores the sort column and order that the next searchFolder call gives its row sorter.
        sortColumn = scol;
        sortOrder = sord;
        sortPending = true;
    }
}
