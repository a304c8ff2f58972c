package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import com.garsazo.quickreceipt.report.Category2;
import com.garsazo.quickreceipt.report.Customer;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.CellRenderer;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.listeners.ScrollPanel;
import com.garsazo.quickreceipt.listeners.SortHeaderRenderer;

/**
 * Table of saved customers.
 *
 * <p>This is a modal dialog popup for displaying a grid of customer
 * records and allowing the user to load the selected values into a document.
 */
public final class CustomerListDialog extends JDialog {

  /**
   * Static, so the sort column carries over to every dialog opened later in the same run. It
   * becomes the row sorter's key, and DefaultRowSorter rejects a column outside the model's range
   * with IllegalArgumentException.
   */
  private static int sortColumn = -999;
  private static int sortDirection = 0;
  /**
   * Comma list with a leading separator, because the first character is dropped before splitting.
   * For example ",120,80" gives widths 120 and 80 to the first two shown columns.
   */
  public static String columnWidths = "";

  /**
   * Scroll pane holding the data grid; it is rebuilt on each search.
   */
  ScrollPanel scrollPane = new ScrollPanel();
  /**
   * Each model column index sits between commas on both sides, so the ",i," lookup matches whole
   * numbers only. For example ",1," is not found in ",10,".
   */
  public static String visibleColumns = ",0,1,2,3,4,5,";

  JFrame owner;
  public JTable table;
  CustomerTableModel tableModel;
  public ListSelectionModel selectionModel;
  private CustomerSelectionListener selectionListener;

  boolean searchEnabled;
  String targetType;

  /**
   * Starts empty so that the Enter and load actions see no selection until a row is picked.
   */
  public Customer[] selectedItems = new Customer[0];
  public int selectedRow;
  /**
   * Filtered in place by createTablePane. It must be reloaded from the database before filtering
   * again, or each filter narrows the previous result.
   */
  public ArrayList customers;

  public String searchText;
  /**
   * -1 means no category filter. It matches the id of the "All" combo entry.
   */
  public long categoryId;

  Messages resources;
  JButton loadButton;

  /**
   * Close button action listener.
   */
  private final ActionListener closeListener = new CloseListener2(this);

  /**
   * Load to Doc button action listener.
   */
  private final ActionListener loadListener = new LoadToDocListener(this);

  /**
   * Used for saving the window size when the window is closed.
   */
  private final WindowListener windowListener = new WindowCloseListener(this);

  /**
   * Instantiates a customer table with default behavior.
   *
   * <pre>
   *  searchEnabled: false
   *   targetType: ""
   * </pre>
   */
  public CustomerListDialog(JFrame owner, Messages resources) {
    this(owner, resources,false, "");
  }

  /**
   * Instantiates a customer table dialog.
   *
   * @param owner    Parent window.
   * @param resources  Text resources.
   * @param searchEnabled  true = search panel shown and double click loads
   *            the record to the document.
   * @param targetType  Used to identify the target window.
   */
  public CustomerListDialog(JFrame owner, Messages resources, boolean searchEnabled, String targetType) {
    super(owner, "", true);

    // Escape button to close window.
    JRootPane rootPane = this.getRootPane();
    // Bound on the root pane for any focused descendant, so Escape closes the dialog whichever
    // field has focus.
    rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
        .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
    rootPane.getActionMap().put("escape", new EscapeAction4(this));

    // Placeholder so createTablePane has a table to call on before it builds the real one.
    this.table = new DefaultCustomerTable(this, 0, 5);

    this.searchText = "";
    this.categoryId = -1;
    // Drops column 5 from the shared static list, so later dialogs in this run hide it too.
    if (MainFrame.hideAllTax) {
      CustomerListDialog.visibleColumns = ",0,1,2,3,4,";
    }
    this.owner = owner;
    this.resources = resources;
    this.searchEnabled = searchEnabled;
    this.targetType = targetType;

    addWindowListener(windowListener);
    // The full list is loaded once here. Search and clear reload it themselves.
    try (Connection c = AppUtil.openDatabase()) {
      customers = Customer.loadAll(c);
    } catch (AppException e) {
      e.printStackTrace();
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Sets the table column to sort by.
   *
   * @param column   Column number.
   */
  public static void setSortColumn(int column) {
    sortColumn = column;
  }

  /**
   * Sets the table sort direction.
   *
   * @param direction  1 = descending, otherwise ascending.
   */
  public static void setSortDirection(int direction) {
    sortDirection = direction;
  }

  /**
   * Sets the column widths.
   *
   * @param widths  Comma seperated list of column sizes.
   */
  public static void setColumnWidths(String widths) {
    columnWidths = widths;
  }

  /**
   * Sets the visible table columns.
   *
   * @param cols  Comma seperated list of column numbers.
   */
  public static void setVisibleColumns(String cols) {
    visibleColumns = cols;
  }

  /**
   * Sorts the table by a given column and direction. This is used for
   * saving the sort state between uses.
   *
   * @param column  Column to sort by.
   * @param direction  1 = descending, otherwise ascending.
   */
  public static void setSortOrder(int column, int direction) {
    sortColumn = column;
    sortDirection = direction;
  }

  /**
   * Gets the saved window dimensions and creates the GUI objects.
   */
  public final void showDialog() {
    setTitle(resources.getString("customerFrame.customerList"));

    // Set frame size.
    int recWidth = 0;
    int recHeight = 0;

    /*
     * Search panel
     */
    if (this.searchEnabled) {
      JPanel innerPanel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      innerPanel1.setBackground(ReceiptUtils.hexToColor("#DDDDDD"));

      JButton searchButton = new JButton(this.resources.getString("ccFrame.search"));
      searchButton.setIcon(IconLoader.loadIcon("images/search16.png"));

      JTextField searchText = new JTextField(20);
      searchText.setText(this.searchText);
      searchText.addActionListener(new ClickButtonListener(this, searchButton));
      innerPanel1.add(searchText);

      ArrayList<Category2> categories = new ArrayList<>();
      try (Connection c = AppUtil.openDatabase()) {
        // The saved size is read only in search mode, so otherwise recWidth and recHeight stay 0
        // and the packed size is kept.
        recWidth = ReceiptUtils.loadWindowWidth(c, "CUSTOMER", 0);
        recHeight = ReceiptUtils.loadWindowHeight(c, "CUSTOMER", 0);

        /*
         * Load the categories from the database.
         */
        Category2 cat = new Category2();
        // Synthetic first entry whose id -1 is the same value categoryId uses for no filter.
        cat.setId(-1L);
        cat.setName(resources.getString("categoryFrame.all"));
        categories.add(cat);
        categories.addAll(Category2.loadAll(c));
      } catch (SQLException | AppException e) {
        // Bad database connection
      }

      JComboBox catCB = new JComboBox(new Vector(categories));
      // Preselects the entry matching the current filter. With no match the combo keeps its first
      // item, "All".
      for (int i = 0; i < categories.size(); i++) {
        Category2 cat = categories.get(i);
        if (this.categoryId == cat.getId()) {
          catCB.setSelectedIndex(i);
          break;
        }
      }
      innerPanel1.add(catCB);

      searchButton.setToolTipText(resources.getString("tip2.searchCustomer"));
      searchButton.addActionListener(new SearchListener(this, searchText, catCB));
      innerPanel1.add(searchButton);

      JButton clearSearchButton = new JButton(resources.getString("ccFrame.clear"));
      clearSearchButton.setIcon(IconLoader.loadIcon("images/searchCancel16.png"));
      clearSearchButton.setToolTipText(resources.getString("tip2.clearSearch"));
      clearSearchButton.addActionListener(new ClearSearchListener2(this, searchText));
      innerPanel1.add(clearSearchButton);

      this.getContentPane().add(innerPanel1, BorderLayout.NORTH);
    }

    // Data Grid
    scrollPane = createTablePane();
    this.getContentPane().add(scrollPane, BorderLayout.CENTER);

    /*
     * Button Panel
     */
    JPanel innerPanel2 = new JPanel();
    JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 5, 5));
    if (searchEnabled) {
      loadButton = new JButton(resources.getString("button.loadToDoc"));
      loadButton.setIcon(IconLoader.loadIcon("images/arrowright16.png"));
      loadButton.addActionListener(loadListener);
      buttonPanel.add(loadButton);
    }

    JButton closeButton = new JButton(resources.getString("button.close"));
    closeButton.setIcon(IconLoader.loadIcon("images/cancel16.png"));
    closeButton.addActionListener(closeListener);
    buttonPanel.add(closeButton);

    innerPanel2.add(buttonPanel);
    this.getContentPane().add(innerPanel2, BorderLayout.SOUTH);

    pack();

    // Both dimensions must be positive. A missing saved size leaves the packed size.
    if (searchEnabled && (recWidth > 0) && (recHeight > 0)) {
      setSize(recWidth, recHeight);
    }
    setResizable(true);

    setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2,
        this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
    setLocationRelativeTo(owner);
    // The dialog is modal, so this call blocks until it is disposed.
    setVisible(true);
  }

  /**
   * Creates the data grid with the results of the database query.
   */
  public final ScrollPanel createTablePane() {
    // Text filter first, then category. Both replace this.customers, so the caller must reload the
    // full list beforehand.
    ArrayList fList;
    if (this.searchText.length() > 0) {
      // Text search used
      fList = new ArrayList();
      for (Iterator iter = this.customers.iterator(); iter.hasNext(); ) {
        Customer customer = (Customer) iter.next();
        String aString = customer.toString();
        // Case-insensitive substring match against the customer's toString text.
        if (aString.toUpperCase().indexOf(this.searchText.toUpperCase()) >= 0) {
          fList.add(customer);
        }
      }
      this.customers = fList;
    }

    if (this.categoryId != -1) {
      // Category filter used
      fList = new ArrayList();
      for (Iterator iter = this.customers.iterator(); iter.hasNext(); ) {
        Customer cus = (Customer) iter.next();
        if ((this.categoryId != -1) && (this.categoryId != cus.getCategoryId())) {
          continue;
        }
        fList.add(cus);
      }
      this.customers = fList;
    }

    this.tableModel = new CustomerTableModel(resources, this.customers);
    this.table.setAutoCreateColumnsFromModel(false);
    this.table = new CustomerTable(this,
        0,
        5);

    /*
     * Add key listeners:
     * - Enter key edits the record or loads it to the doc
     * - Table key listener
     * - Column width listener.
     */
    this.table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Enter");
    // Binding Enter in this map replaces JTable's default Enter action of moving to the next row.
    this.table.getActionMap().put("Enter", new EnterKeyAction(this));
    this.table.addKeyListener(new TableKeySearchListener(this, this.table));

    // Remember the column widths when no target window is given
    if (targetType.length() == 0) {
      // Widths are remembered only from the plain list, not when the dialog serves a target
      // window.
      this.table.getColumnModel().addColumnModelListener(new ColumnWidthListener(this, table));
    }
    this.table.getTableHeader().setReorderingAllowed(false);

    // Colors
    this.table.getTableHeader().setBackground(AppUtil.aquaColor);
    this.table.getTableHeader().setForeground(AppUtil.blackColor);
    this.table.setRowHeight(18);

    this.table.setModel(this.tableModel);

    // Visible columns
    String visCols = CustomerListDialog.visibleColumns;
    int sortCol = CustomerListDialog.sortColumn;
    SortOrder sortMode = SortOrder.ASCENDING;
    if (CustomerListDialog.sortDirection == 1) {
      sortMode = SortOrder.DESCENDING;
    }

    TableColumnModel tcm = this.table.getColumnModel();
    // Counts non-empty entries. ",0,1,2," splits into "", "0", "1", "2", giving 3.
    String[] cols = visCols.split(",");
    int colCount = 0;
    for (int i = 0; i < cols.length; i++) {
      if (cols[i].trim().length() != 0) {
        colCount++;
      }
    }

    // List of displayed columns on which the custom renderer actions are based.
    int[] colIndexes = new int[colCount];
    int index = colIndexes.length - 1;
    // Walks from the last column down so that removing column i leaves lower view positions equal
    // to model indexes. colIndexes is filled back to front so it ends in display order. Every
    // listed number should be a real column, or front slots stay unfilled.
    for (int i = tcm.getColumnCount() - 1; i >= 0; i--) {
      if (visCols.indexOf("," + i + ",") < 0) {
        // Not a valid column
        tcm.removeColumn(tcm.getColumn(i));
      } else {
        // Visible, set the index to our special list.
        colIndexes[index--] = CustomerTableModel.columnKinds[i];
      }
    }

    // Set the column widths
    if (CustomerListDialog.columnWidths.length() > 0) {
      // Widths apply by view position, and missing entries default to 10. A non-numeric entry
      // throws NumberFormatException.
      String[] dims = CustomerListDialog.columnWidths.substring(1).split(",");
      for (int i = 0; i < tcm.getColumnCount(); i++) {
        TableColumn tc = tcm.getColumn(i);
        int width = 10;

        if (i < dims.length) {
          width = Integer.parseInt(dims[i]);
        }

        tc.setPreferredWidth(width);
      }
    }

    // Selection action
    if (searchEnabled) {
      // Search mode loads one record, so only a single row may be selected.
      this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      this.table.addMouseListener(new DoubleClickListener2(this));
    } else {
      this.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      // Outside search mode the owner must be a MainFrame, or this cast throws ClassCastException.
      this.table.addMouseListener(new MainFrameMouseListener((MainFrame) this.owner));
    }

    this.table.setShowGrid(true);
    this.table.setGridColor(AppUtil.grayColor);
    this.table.setRowHeight(ReceiptUtils.scaleForScreen(20));

    // Customized table column renderers
    this.table.setDefaultRenderer(Object.class, new CellRenderer(colIndexes));
    this.table.setDefaultRenderer(Double.class, new CellRenderer(colIndexes));
    this.table.setDefaultRenderer(Timestamp.class, new CellRenderer(colIndexes));

    // Table Sort by column
    this.table.getTableHeader().setDefaultRenderer(new SortHeaderRenderer(this.table));
    TableRowSorter tableSorter;
    // The sort key comes from the shared static column and direction set before the dialog is
    // built.
    tableSorter = new TableRowSorter(this.table.getModel());
    this.table.setRowSorter(tableSorter);
    ArrayList list = new ArrayList();
    if (sortCol >= 0) {
      list.add(new RowSorter.SortKey(sortCol, sortMode));
    }
    tableSorter.setSortKeys(list);

    this.selectionModel = this.table.getSelectionModel();
    this.selectionListener = new CustomerSelectionListener(this);
    this.selectionModel.addListSelectionListener(this.selectionListener);

    // Scrolling
    ScrollPanel scrollPane = new ScrollPanel();
    scrollPane.getViewport().setBackground(this.table.getBackground());
    scrollPane.getViewport().add(this.table);

    return scrollPane;
  }

  /**
   * Reloads the data grid with the results of the database query.
   */
  public final void refresh() {
    // Reloads the full list, so the grid shows every customer even while a search filter is set.
    try (Connection c = AppUtil.openDatabase()) {
      this.customers = Customer.loadAll(c);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Read before the data change, because JTable clears the selection on a full table data
    // change.
    int selRow = this.selectionModel.getMinSelectionIndex();
    this.tableModel.setRows(this.customers);
    this.tableModel.fireTableDataChanged();

    // If the list shrank, the selection is clamped to the new last row.
    if (selRow >= this.customers.size()) {
      this.selectionModel.setLeadSelectionIndex(this.customers.size() - 1);
    } else {
      this.selectionModel.setLeadSelectionIndex(selRow);
    }
  }

  /**
   * Saves the window size to the database if search is enabled.
   */
  final void saveSize() {
    // Mirrors the read in showDialog: the size is stored only in search mode.
    if (this.searchEnabled) {
      try (Connection c = AppUtil.openDatabase()) {
        ReceiptUtils.saveWindowWidth(c, "CUSTOMER", this.getWidth());
        ReceiptUtils.saveWindowHeight(c, "CUSTOMER", this.getHeight());
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
  }
}
