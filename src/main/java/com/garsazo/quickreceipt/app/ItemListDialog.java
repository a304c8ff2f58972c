/*
 * Modal dialog that lists items loaded from the database in a sortable table. Column visibility,
 * widths and sort are kept in static fields shared by every instance. The constructor loads the
 * items and binds Escape; initAndShow then builds the panels and calls createTablePane, which
 * filters items by searchText and searchCategoryId and builds the table, model, sorter and
 * selection listener. In pick mode a search panel and a load button are added, and the search
 * listeners change the two filter fields and call refreshTable, which reloads from the database
 * and reapplies both filters. refreshTable needs createTablePane to have run, since it uses
 * tableModel and selectionModel.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.InputMap;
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
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import com.garsazo.quickreceipt.model.LookupItem;
import com.garsazo.quickreceipt.model.Receipt2;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FastScrollPane;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.SortHeaderRenderer;
import com.garsazo.quickreceipt.support.StripedCellRenderer2;

/*
 * Dialog listing the items. In pick mode the user can search, filter by
 * category and load the selected items into a document. Otherwise the items
 * are only shown and can be opened for editing.
 */
public final class ItemListDialog extends JDialog {
    /** Sort column for the item table. */
    private static int sortColumn = -999;
    /** Sort direction for item rows: 0 ascending, 1 descending. */
    private static int sortDirection = 0;
    /** Keep track of customized item table columns' widths. */
    public static String columnWidths = "";
    /** keep track of which item table columns are visible. */
    public static String visibleColumns = ",0,1,2,3,4,5,6,";

    /**
     * Item categories; ItemDialog reloads them when it opens.
     */
    ArrayList entries = new ArrayList();
    /**
     * Parent frame. Outside pick mode it is cast to MainFrame, and LoadToDocListener casts it to
     * BaseDocumentFrame or BaseReportFrame, so its real type must match the mode and the target
     * type.
     */
    JFrame owner;
    /** item table */
    public JTable table;
    /**
     * Built anew by each createTablePane call. refreshTable only swaps in a new list and fires a
     * data change, so the model must exist before refreshTable runs.
     */
    ItemTableModel tableModel;
    /**
     * Selection model of the table built by createTablePane. refreshTable reads and restores the
     * selected row through it, and EnterKeyAction2 narrows the selection with it.
     */
    public ListSelectionModel selectionModel;
    private ItemRowSelectionListener selectionListener;
    Localizer messages;
    /**
     * Chooses between the pick layout (search panel, load button, double-click loads, saved window
     * size) and the view-only layout.
     */
    boolean pickMode;
    /** Type of document to be updated if items are added to it */
    String targetType;
    /** Selected items. */
    public Receipt2[] selectedItems;
    /**
     * Index into items that EnterKeyAction2 replaces with the edited item.
     */
    public int selectedIndex;
    /** Items shown in the table. */
    public ArrayList items;
    /** Text from search field used to filter the list. Used in pick mode. */
    public String searchText;
    /**
     * A value of -1 means no category filter. SearchFilterListener sets it from the chosen
     * LookupItem, and ClearSearchListener2 sets it back to -1.
     */
    public long searchCategoryId = -1;
    /**
     * Created only in pick mode. Enter and double-click forward to it with doClick.
     */
    JButton loadButton;

    /**
     * The same instance is attached to the Close button in both layouts.
     */
    private ActionListener closeListener = new CloseButtonListener(this);
    private ActionListener loadListener = new LoadToDocListener(this);
    private WindowListener windowListener = new WindowCloseListener3(this);

    public ItemListDialog(JFrame owner, Localizer messages) {
        this(owner, messages, false, "");
    }

    /**
     * Sets up the modal dialog and loads all items. initAndShow must be called afterwards to build
     * and show the window.
     */
    public ItemListDialog(JFrame owner, Localizer messages, boolean pickMode,
        String targetType) {
        super(owner, "", true);
        JRootPane rootPane = getRootPane();
        // Binding on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work
        // whichever child has focus.
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("escape", new EscapeKeyAction6(this));
        // Placeholder table; createTablePane replaces it with an ItemTable.
        table = new DefaultItemTable(this, 0, 5);
        searchText = "";

        this.owner = owner;
        this.messages = messages;
        this.pickMode = pickMode;
        this.targetType = targetType;
        addWindowListener(windowListener);

        // try-with-resources closes the connection once loadAll returns.
        try (Connection db = AppHelpers.openDatabase()) {
            items = Receipt2.loadAll(db);
        } catch (SQLException sqe) {
        }
    }

    /**
     * Builds the north search panel (pick mode only), the table and the button panel, then sizes
     * and shows the dialog. Because the dialog is modal, setVisible at the end returns only after
     * the dialog is closed.
     */
    public final void initAndShow() {
        JPanel panel;
        JButton closeButton;

        setTitle(messages.getString("itemFrame.itemList"));

        int width = 0;
        int height = 0;

        if (pickMode) {
            panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            panel.setBackground(ReceiptUtils.hexToColor("#DDDDDD"));
            JButton searchButton = new JButton(messages.getString("ccFrame.search"));
            searchButton.setIcon(
                ImageLoader.loadIcon("images/search16.png"));
            JTextField searchField = new JTextField(20);
            searchField.setText(searchText);
            // Enter in the field is forwarded to the search button, so both apply the same filter.
            searchField.addActionListener(new SearchButtonListener2(this,
                    searchButton));
            panel.add(searchField);
            // A value of 0 means no size was saved; in that case the size is left to pack.
            width = ReceiptUtils.loadWindowWidth("ITEM", 0);
            height = ReceiptUtils.loadWindowHeight("ITEM", 0);

            /*
             * Populate the category combobox with an "all" entry (id -1)
             * followed by the stored categories.
             */

            ArrayList categories = new ArrayList();

            // The "all" entry with id -1 goes first, so index 0 means no category filter, which
            // ClearSearchListener2 relies on.
            try (Connection db2 = AppHelpers.openDatabase()) {
                LookupItem all = new LookupItem();
                all.setId(-1);
                all.setName(messages.getString("categoryFrame.all"));
                categories.add(all);
                categories.addAll(LookupItem.loadAll(db2));
            } catch (SQLException sqe) {

            } catch (DatabaseException de) {

            }

            // The entries are LookupItem objects; SearchFilterListener casts the selected one back
            // to read its id.
            JComboBox categoryBox = new JComboBox(new Vector(categories));
            panel.add(categoryBox);

            searchButton.setToolTipText(messages.getString("tip2.searchItem"));
            searchButton.addActionListener(new SearchFilterListener(this,
                    searchField, categoryBox));
            panel.add(searchButton);

            JButton clearButton = new JButton(messages.getString("ccFrame.clear"));
            clearButton.setIcon(
                ImageLoader.loadIcon("images/searchCancel16.png"));
            clearButton.setToolTipText(messages.getString("tip2.clearSearch"));
            clearButton.addActionListener(new ClearSearchListener2(
                    this, searchField, categoryBox));
            panel.add(clearButton);

            getContentPane().add(panel, BorderLayout.NORTH);
        }

        // createTablePane also replaces table, tableModel and selectionModel.
        getContentPane().add(createTablePane(), BorderLayout.CENTER);

        Container cp = getContentPane();

        if (pickMode) {
            loadButton = new JButton(messages.getString("button.loadToDoc"));
            loadButton.setIcon(
                ImageLoader.loadIcon("images/arrowright16.png"));
            loadButton.addActionListener(loadListener);

            closeButton = new JButton(messages.getString("button.close"));
            closeButton.setIcon(
                ImageLoader.loadIcon("images/cancel16.png"));
            closeButton.addActionListener(closeListener);

            panel = CustomerDao.createButtonPanel(loadButton, closeButton);
        } else {
            closeButton = new JButton(messages.getString("button.close"));
            closeButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
            closeButton.addActionListener(closeListener);
            panel = CustomerDao.createButtonPanel(closeButton);
        }

        cp.add(panel, BorderLayout.SOUTH);
        pack();

        // pack sets the natural size first. A saved pick-mode size replaces it only when both
        // stored dimensions are positive.
        if (pickMode && width > 0 && height > 0) {
            setSize(width, height);
        }

        setResizable(true);
        setLocation(owner.getToolkit().getScreenSize().width / 2 -
            owner.getWidth() / 2,
            owner.getToolkit().getScreenSize().height / 2 -
            owner.getHeight() / 2);
        // setLocationRelativeTo runs last, so its position, centred on the owner, is the one kept.
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    /**
     * Create table for item list.
     *
     * @return Completed table wrapped in a scrolling pane.
     */
    public final FastScrollPane createTablePane() {
        // Keeps items whose toString contains searchText, ignoring case; for example, "tea"
        // matches "Green Tea". An empty searchText skips this pass.
        if (searchText.length() > 0) {
            ArrayList list = new ArrayList();
            Iterator iter = items.iterator();

            while (iter.hasNext()) {
                Receipt2 entry = (Receipt2) iter.next();

                // Case-insensitive match on the item's text.
                if (entry.toString().toUpperCase().indexOf(searchText.toUpperCase()) >= 0) {
                    list.add(entry);
                }
            }

            // items itself is replaced by the filtered list, so the model and later index lookups
            // see only matching items.
            items = list;
        }

        /*
         * Now if the user has chosen a category to filter the list, that code goes here.
         */

        if (searchCategoryId != -1) {
            // Only a real category id reaches this point. The list keeps the items whose hasCategoryId
            // accepts that id.
            ArrayList list = new ArrayList();
            Iterator iter = items.iterator();

            while (iter.hasNext()) {
                Receipt2 entry = (Receipt2) iter.next();

                if (searchCategoryId == -1 ||
                        entry.hasCategoryId(searchCategoryId)) { // have a category and it matches the item
                    list.add(entry);
                }
            }

            items = list;
        }

        // The model wraps the list after both filters have run.
        tableModel = new ItemTableModel(messages, items);

        table.setAutoCreateColumnsFromModel(false);
        // A fresh ItemTable replaces the previous table on each call, so every binding, listener
        // and renderer below is set on the new instance.
        table = new ItemTable(this, 0, 5);
        // Enter fires while the table or one of its children has focus.
        table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(
                KeyEvent.VK_ENTER, 0), "Enter");
        table.getActionMap().put("Enter", new EnterKeyAction2(this));
        table.addKeyListener(new TypeAheadKeyListener3(this, table));

        // Width changes are tracked only when targetType is empty, as the two-argument constructor
        // sets it. The widths go to the static columnWidths.
        if (targetType.length() == 0)
            table.getColumnModel().addColumnModelListener(new ColumnWidthListener2(
                    this, table));

        // Widths are restored by view position below, so columns stay in model order.
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setBackground(AppHelpers.turquoiseAlt);
        table.getTableHeader().setForeground(AppHelpers.blackText);
        table.setRowHeight(18);
        // setModel gives the new table the model's columns in place of the five-column layout set
        // by its constructor.
        table.setModel(tableModel);

        String vs = visibleColumns;
        // The static sort settings are copied here; the default -999 means no saved column.
        int selectedColumn = sortColumn;

        SortOrder direction = SortOrder.ASCENDING;

        // Only 1 selects descending; any other value, including the default 0, sorts ascending.
        if (sortDirection == 1) {
            direction = SortOrder.DESCENDING;
        }

        /*
         * Remove unwanted columns.
         */
        TableColumnModel cm = table.getColumnModel();
        // Counts the non-empty tokens to size cellAlignment with one slot per visible column. For
        // ",0,2," the split gives "", "0" and "2", so j becomes 2.
        String[] visibles = vs.split(",");
        int j = 0;

        for (int i = 0; i < visibles.length; i++) {
            if (visibles[i].trim().length() != 0) {
                j++;
            }
        }

        int[] cellAlignment = new int[j];
        int k = cellAlignment.length - 1;

        // Walks the columns from last to first, so removing one does not shift the indexes still
        // to visit. The surrounding commas keep ",1," from matching ",10,". With ",0,2," and five
        // columns, columns 4, 3 and 1 are removed, column 2 fills cellAlignment[1] and column 0
        // fills cellAlignment[0].
        for (int i = cm.getColumnCount() - 1; i >= 0; i--) {
            if (vs.indexOf("," + i + ",") < 0) {
                /*
                 * This column is not wanted, so remove it.
                 */
                cm.removeColumn(cm.getColumn(i));
            } else {
                // Entries are taken from ItemTableModel.columnWidths by model index and filled
                // back to front to match view order.
                cellAlignment[k--] = ItemTableModel.columnWidths[i];
            }
        }

        /*
         * Restore saved column widths.
         */
        if (columnWidths.length() > 0) {
            // The first character is dropped before splitting, so the stored string must begin
            // with a separator. For example, ",80,120" gives widths 80 and 120, and any column
            // past the list gets 10.
            String[] widths = columnWidths.substring(1).split(",");

            for (int i = 0; i < cm.getColumnCount(); i++) {
                TableColumn col = cm.getColumn(i);
                int width = 10;

                if (i < widths.length) {
                    // A non-numeric entry makes parseInt throw NumberFormatException.
                    width = Integer.parseInt(widths[i]);
                }

                col.setPreferredWidth(width);
            }
        }

        // Both modes allow multiple interval selection; only the mouse handler differs.
        if (pickMode) {
            table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            table.addMouseListener(new ItemDoubleClickListener(this));
        } else {
            table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            // Outside pick mode the owner is cast to MainFrame, so it must be one.
            table.addMouseListener(new TableMouseHandler(
                    (MainFrame) owner));
        }

        table.setShowGrid(true);
        table.setGridColor(AppHelpers.lightGray);
        table.setRowHeight(ReceiptUtils.scaleForDisplay(20));
        // The Object, Double and Timestamp renderers all get the same alignment array, with one
        // slot per remaining column.
        table.setDefaultRenderer(Object.class, new StripedCellRenderer2(
                cellAlignment));
        table.setDefaultRenderer(Double.class, new StripedCellRenderer2(
                cellAlignment));
        table.setDefaultRenderer(Timestamp.class, new StripedCellRenderer2(
                cellAlignment));

        SortHeaderRenderer sortHeaderRenderer = new SortHeaderRenderer(table);
        table.getTableHeader().setDefaultRenderer(sortHeaderRenderer);

        // A new sorter is built over the model on each call, and its keys come from the static
        // settings.
        TableRowSorter sorter = new TableRowSorter<TableModel>(table.getModel());
        table.setRowSorter(sorter);

        ArrayList sortKeys = new ArrayList();

        // No saved sort leaves the static default of -999, which the sorter would reject.
        if (selectedColumn >= 0) {
            sortKeys.add(new RowSorter.SortKey(selectedColumn, direction));
        }
        // An empty key list leaves the rows in model order.
        sorter.setSortKeys(sortKeys);

        // The listener is attached to the new table's selection model, since the table was
        // replaced above.
        selectionModel = table.getSelectionModel();
        selectionListener = new ItemRowSelectionListener(this);
        selectionModel.addListSelectionListener(selectionListener);

        FastScrollPane scrollPane = new FastScrollPane();

        // Matching the viewport background to the table, together with ItemTable stretching to the
        // viewport height, gives the empty space below a short list the table's colour.
        scrollPane.getViewport().setBackground(table.getBackground());
        scrollPane.getViewport().add(table);

        return scrollPane;
    }

    /**
     * Refresh display by re-reading table from the database.
     */
    public final void refreshTable() {
        // Reloads every item, then reapplies the search text and category filters in the same way
        // as createTablePane.
        try (Connection db = AppHelpers.openDatabase()) {
            items = Receipt2.loadAll(db);

            if (searchText.length() > 0) {
                ArrayList list = new ArrayList();
                Iterator iter = items.iterator();

                while (iter.hasNext()) {
                    Receipt2 entry = (Receipt2) iter.next();

                    if (entry.toString().toUpperCase().indexOf(searchText.toUpperCase()) >= 0) {
                        list.add(entry);
                    }
                }

                items = list;
            }

            if (searchCategoryId != -1) {
                ArrayList list = new ArrayList();
                Iterator iter = items.iterator();

                while (iter.hasNext()) {
                    Receipt2 entry = (Receipt2) iter.next();

                    if (searchCategoryId == -1 ||
                            entry.hasCategoryId(searchCategoryId)) { // have a category and it matches the item
                        list.add(entry);
                    }
                }

                items = list;
            }

        } catch (Exception e) {
            // Any failure is printed, and the display update below still runs with whatever list
            // items holds.
            e.printStackTrace();
        }

        // The first selected row is read before the data-change event, which can clear the
        // selection.
        int selectedRow = selectionModel.getMinSelectionIndex();
        // Hands the filtered list to the existing model and tells the table that all rows changed.
        tableModel.setCategories(items);
        tableModel.fireTableDataChanged();

        // If the list shrank past the old row, the lead moves to the last row: row 5 with three
        // items left becomes row 2.
        if (selectedRow >= items.size()) {
            selectionModel.setLeadSelectionIndex(items.size() - 1);
        } else {
            selectionModel.setLeadSelectionIndex(selectedRow);
        }
    }

    //------------------------------------------------------------------------
    // Save the window size in pick mode
    //------------------------------------------------------------------------
    final void saveSize() {
        // Only pick mode saves, under the same "ITEM" key that initAndShow reads. The Close
        // button, Escape and the window-closing listener all call this.
        if (pickMode) {
            ReceiptUtils.saveWindowWidth("ITEM", getWidth());
            ReceiptUtils.saveWindowHeight("ITEM", getHeight());
        }
    }

    /**
     * Takes effect the next time createTablePane runs; a negative column means no sort.
     */
    public static void setSortColumn(int col) {
        sortColumn = col;
    }

    /**
     * 1 means descending; any other value means ascending.
     */
    public static void setSortDirection(int dir) {
        sortDirection = dir;
    }

    /**
     * Must begin with a separator, since createTablePane drops the first character.
     */
    public static void setColumnWidths(String cw) {
        columnWidths = cw;
    }

    /**
     * Comma-wrapped column indexes, such as ",0,2,"; column i is kept only if ",i," appears.
     */
    public static void setVisibleColumns(String vc) {
        visibleColumns = vc;
    }

    /**
     * Sets the sort column and direction together.
     */
    public static void setSort(int col, int dir) {
        sortColumn = col;
        sortDirection = dir;
    }
}
