/*
 * Shows customers in a sortable, filterable table, either as a plain list or, in select mode, as a
 * picker that hands the chosen customer to the owner frame. The constructor loads all customers,
 * and display() lays out the optional search bar, the table pane and the buttons, then blocks
 * while the modal dialog is shown. createTablePane() narrows the customers field by the current
 * search text and category, then builds a new table configured from static column, width and sort
 * settings shared by every instance. Listeners in this package read and write the dialog's package
 * fields directly, and the search and clear listeners reload customers before rebuilding the pane.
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
import java.util.List;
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
import javax.swing.table.TableRowSorter;

import com.garsazo.quickreceipt.model.Category;
import com.garsazo.quickreceipt.model.Customer;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.FastScrollPane;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.SortHeaderRenderer;
import com.garsazo.quickreceipt.support.StripedCellRenderer2;

/**
 * Dialog to list customers, and optionally load the selected one into the
 * calling frame.
 */
public final class CustomerListDialog extends JDialog
{
	/**
	 * Model column index to sort by; any value outside 0 to 9, like this default, leaves the rows
	 * unsorted.
	 */
	private static int sortColumn = -999;
	/**
	 * 1 sorts descending; any other value sorts ascending.
	 */
	private static int sortDirection = 0;
	/**
	 * Preferred widths in view order, each preceded by a comma, such as ",120,80"; empty keeps the
	 * default widths. ColumnWidthListener writes it.
	 */
	public static String columnWidths = "";
	/**
	 * Model column indexes to show, with a comma on both sides of every index so that looking up
	 * ",1," cannot match ",10,".
	 */
	public static String visibleColumns = ",0,1,2,3,4,5,6,";
	com.garsazo.quickreceipt.support.FastScrollPane tablePane = new com.garsazo.quickreceipt.support.FastScrollPane();
	JFrame owner;
	public JTable table;
	CustomerTableModel tableModel;
	public ListSelectionModel selectionModel;
	private RowSelectionListener selectionListener;
	/**
	 * True for picker mode: single selection, search bar, load button and a saved window size.
	 */
	boolean selectMode;
	/**
	 * Empty for the plain list, which alone records column width changes; LoadSelectionListener
	 * uses it to choose the kind of owner frame.
	 */
	String callerType;
	/**
	 * The load and Enter actions do nothing while this is empty.
	 */
	public Customer[] selectedCustomers = {};
	public int selectedIndex;
	/**
	 * Holds the filtered list once createTablePane has run, so a new search must reload it first.
	 */
	public ArrayList customers;
	public String searchText;
	public long categoryFilter;
	com.garsazo.quickreceipt.support.Localizer messages;
	JButton loadButton;

	private ActionListener closeListener = new CloseListener2(this);
	private ActionListener loadListener = new LoadSelectionListener(this);
	private WindowListener windowListener = new WindowCloseListener2(this);

	public CustomerListDialog(final JFrame owner, com.garsazo.quickreceipt.support.Localizer messages)
	{
		this(owner, messages, false, "");
	}

	public CustomerListDialog(final JFrame owner, com.garsazo.quickreceipt.support.Localizer messages, boolean selectMode, final String inCallerType)
	{
		// Modal, so setVisible(true) in display() blocks until the dialog is disposed.
		super(owner, "", true);

		JRootPane root = getRootPane();
		// Escape works whichever child has focus.
		InputMap im = root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap am = root.getActionMap();
		am.put("escape", new EscapeAction2(this));
		// Stands in until createTablePane replaces it with a ResultTable2.
		table = new PlaceholderTable(this, 0, 5);
		searchText = "";
		categoryFilter = -1;

		// This changes the shared static setting, so later dialogs also hide column 6 unless
		// setVisibleColumns resets it.
		if (MainFrame.hideAllTax)
		{
			visibleColumns = ",0,1,2,3,4,5,";
		}

		this.owner = owner;
		this.messages = messages;
		this.selectMode = selectMode;
		callerType = inCallerType;
		addWindowListener(windowListener);

		// A load failure is printed and not rethrown.
		try
		{
			Connection conn = AppHelpers.openDatabase();
			try
			{
				customers = Customer.loadAll(conn);
			}
			finally
			{
				conn.close();
			}
		}
		catch (SQLException excp)
		{
			excp.printStackTrace();
		}
	}

	public final void display()
	{
		setTitle(messages.getString("customerFrame.customerList"));
		int windowWidth = 0;
		int windowHeight = 0;

		// The search bar exists only in select mode; Enter in the text field clicks the search
		// button.
		if (selectMode)
		{
			JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			searchPanel.setBackground(ReceiptUtils.hexToColor("#DDDDDD"));
			JButton searchButton = new JButton(messages.getString("ccFrame.search"));
			searchButton.setIcon(ImageLoader.loadIcon("images/search16.png"));
			final JTextField searchField = new JTextField(20);
			searchField.setText(searchText);
			searchField.addActionListener(new SearchButtonListener(this, searchButton));
			searchPanel.add(searchField);
			// 0 is the fallback value; non-positive sizes are ignored when the dialog is sized
			// below.
			windowWidth = ReceiptUtils.loadWindowWidth("CUSTOMER", 0);
			windowHeight = ReceiptUtils.loadWindowHeight("CUSTOMER", 0);
			ArrayList categories = new ArrayList();

			// If loading fails, the combo still offers the "all" entry, which is added before the
			// categories are read.
			try
			{
				Connection conn = AppHelpers.openDatabase();
				try
				{
					// A synthetic entry with id -1 heads the list so that choosing it clears the
					// category filter.
					Category all = new Category();
					all.setId(-1);
					all.setName(messages.getString("categoryFrame.all"));
					categories.add(all);
					categories.addAll(Category.loadAll(conn));
				}
				finally
				{
					conn.close();
				}
			}
			catch (SQLException excp)
			{
			}
			catch (com.garsazo.quickreceipt.support.DatabaseException excp)
			{
			}

			final JComboBox categoryBox = new JComboBox(new Vector(categories));

			// Selects the entry whose id equals categoryFilter; with the default -1 that is the
			// "all" entry.
			for (int idx = 0; idx < categories.size(); ++idx)
			{
				Category category = (Category)categories.get(idx);

				if (categoryFilter == category.getId())
				{
					categoryBox.setSelectedIndex(idx);
					break;
				}
			}

			searchPanel.add(categoryBox);
			searchButton.setToolTipText(messages.getString("tip2.searchCustomer"));
			searchButton.addActionListener(new SearchListener2(this, searchField, categoryBox));
			searchPanel.add(searchButton);
			JButton clearSearchButton = new JButton(messages.getString("ccFrame.clear"));
			clearSearchButton.setIcon(ImageLoader.loadIcon("images/searchCancel16.png"));
			clearSearchButton.setToolTipText(messages.getString("tip2.clearSearch"));
			clearSearchButton.addActionListener(new ClearSearchListener(this, searchField));
			searchPanel.add(clearSearchButton);
			getContentPane().add(searchPanel, BorderLayout.NORTH);
		}

		tablePane = createTablePane();
		getContentPane().add(tablePane, BorderLayout.CENTER);
		Container contentPane = getContentPane();
		JPanel buttonPanel;
		JButton closeButton;

		if (selectMode)
		{
			loadButton = new JButton(messages.getString("button.loadToDoc"));
			loadButton.setIcon(ImageLoader.loadIcon("images/arrowright16.png"));
			loadButton.addActionListener(loadListener);
			closeButton = new JButton(messages.getString("button.close"));
			closeButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
			closeButton.addActionListener(closeListener);
			buttonPanel = CustomerDao.createButtonPanel(loadButton, closeButton);
		}
		else
		{
			closeButton = new JButton(messages.getString("button.close"));
			closeButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
			closeButton.addActionListener(closeListener);
			buttonPanel = CustomerDao.createButtonPanel(closeButton);
		}

		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		pack();

		// The stored size replaces the packed size only in select mode and only when both
		// dimensions are positive.
		if (selectMode && windowWidth > 0 && windowHeight > 0)
		{
			setSize(windowWidth, windowHeight);
		}

		setResizable(true);
		setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2,
			owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	public final FastScrollPane createTablePane()
	{
		try
		{
			// Case-insensitive substring match on each customer's toString(): the search "smi"
			// keeps a customer whose text contains "Smith".
			if (searchText.length() > 0)
			{
				ArrayList remaining = new ArrayList();

				for (Iterator iter = customers.iterator(); iter.hasNext();)
				{
					Customer customer = (Customer)iter.next();

					if (customer.toString().toUpperCase().indexOf(searchText.toUpperCase()) >= 0)
					{
						remaining.add(customer);
					}
				}

				// The field itself is narrowed, which is why SearchListener2 and
				// ClearSearchListener reload customers before calling this method.
				customers = remaining;
			}

			// Keeps only customers assigned the chosen category id.
			if (categoryFilter != -1)
			{
				ArrayList remaining = new ArrayList();

				for (Iterator iter = customers.iterator(); iter.hasNext();)
				{
					Customer customer = (Customer)iter.next();

					if (categoryFilter == -1 || customer.hasCategoryId(categoryFilter))
					{
						remaining.add(customer);
					}
				}

				customers = remaining;
			}

			tableModel = new CustomerTableModel(messages, customers);
			table.setAutoCreateColumnsFromModel(false);
			// A new table is made on every call, so its keys, listeners and renderers are attached
			// afresh, and the old table leaves with the old pane.
			table = new ResultTable2(this, 0, 5);
			// Binding Enter here replaces JTable's own move-to-next-row handling.
			table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Enter");
			table.getActionMap().put("Enter", new EnterKeyAction(this));
			table.addKeyListener(new TypeAheadKeyListener2(this, table));

			// Only the plain list writes width changes into the static columnWidths.
			if (callerType.length() == 0)
			{
				table.getColumnModel().addColumnModelListener(new ColumnWidthListener(this, table));
			}

			table.getTableHeader().setReorderingAllowed(false);
			table.getTableHeader().setBackground(AppHelpers.turquoiseAlt);
			table.getTableHeader().setForeground(AppHelpers.blackText);
			table.setRowHeight(18);
			table.setModel(tableModel);
			// These locals copy the shared static settings read below.
			int sortColumn = CustomerListDialog.sortColumn;
			SortOrder sortOrder = SortOrder.ASCENDING;
			String visibleColumns = CustomerListDialog.visibleColumns;

			if (sortDirection == 1)
			{
				sortOrder = SortOrder.DESCENDING;
			}

			TableColumnModel columnModel = table.getColumnModel();
			int visibleCount = 0;

			// Counts the non-empty tokens, skipping the empty token that the leading comma
			// produces; ",0,1,2,3,4,5,6," gives 7.
			for (String str : visibleColumns.split(","))
			{
				if (str.trim().length() != 0)
				{
					++visibleCount;
				}
			}

			int[] myColumnAlignments = new int[visibleCount];
			int lastAlignmentIndex = myColumnAlignments.length - 1;

			// Walks from the last model column down, so removals do not shift the indexes still to
			// visit, and fills the alignments from the end so they match view order. With
			// ",0,1,2,3,4,5,6," columns 9, 8 and 7 are removed, and the alignments of columns 6
			// down to 0 fill slots 6 down to 0.
			for (int index = columnModel.getColumnCount() - 1; index >= 0; --index)
			{
				if (visibleColumns.indexOf("," + index + ",") < 0)
				{
					columnModel.removeColumn(columnModel.getColumn(index));
				}
				else
				{
					myColumnAlignments[(lastAlignmentIndex--)] = CustomerTableModel.columnAlignments[index];
				}
			}

			String widths = CustomerListDialog.columnWidths;

			if (widths.length() > 0)
			{
				// substring(1) drops the leading comma. View column i takes entry i, and columns
				// past the end of the list get 10. A non-numeric entry throws and ends up in the
				// catch below.
				String[] allWidths = widths.substring(1).split(",");

				for (int index = 0; index < columnModel.getColumnCount(); ++index)
				{
					TableColumn column = columnModel.getColumn(index);
					int width = 10;

					if (index < allWidths.length)
					{
						width = Integer.parseInt(allWidths[index]);
					}

					column.setPreferredWidth(width);
				}
			}

			// Picker mode allows one row and double-click loads it. List mode allows several rows
			// and uses the main frame's mouse handler, so there the owner must be a MainFrame.
			if (selectMode)
			{
				table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				table.addMouseListener(new DoubleClickListener(this));
			}
			else
			{
				table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
				table.addMouseListener(new TableMouseHandler((MainFrame)owner));
			}

			table.setShowGrid(true);
			table.setGridColor(AppHelpers.lightGray);
			// Replaces the row height of 18 set above with a display-scaled value.
			table.setRowHeight(com.garsazo.quickreceipt.support.ReceiptUtils.scaleForDisplay(20));
			// Renderers get the alignments in view order, built above.
			table.setDefaultRenderer(Object.class, new StripedCellRenderer2(myColumnAlignments));
			table.setDefaultRenderer(Double.class, new StripedCellRenderer2(myColumnAlignments));
			table.setDefaultRenderer(Timestamp.class, new StripedCellRenderer2(myColumnAlignments));
			table.getTableHeader().setDefaultRenderer(new SortHeaderRenderer(table));
			TableRowSorter rowSorter = new TableRowSorter(table.getModel());
			table.setRowSorter(rowSorter);
			List sortKeys = new ArrayList();
			// A sort key is set only for an index within the model's columns; otherwise the empty
			// key list leaves rows in list order.
			if (sortColumn >= 0 && sortColumn < table.getModel().getColumnCount())
			{
				sortKeys.add(new RowSorter.SortKey(sortColumn, sortOrder));
			}
			rowSorter.setSortKeys(sortKeys);
			// The selection listener is attached to the new table each time the pane is rebuilt.
			selectionModel = table.getSelectionModel();
			selectionListener = new RowSelectionListener(this);
			selectionModel.addListSelectionListener(selectionListener);
		}
		catch (Exception excp)
		{
			// The failure is only printed, and the table, configured as far as it got, is still
			// wrapped and returned.
			excp.printStackTrace();
		}

		// Returns a new pane; callers store it in the tablePane field themselves.
		FastScrollPane tablePane = new FastScrollPane();
		tablePane.getViewport().setBackground(table.getBackground());
		tablePane.getViewport().add(table);
		return tablePane;
	}

	/**
	 * Refreshes the table.
	 */
	public final void refresh()
	{
		try
		{
			// Reloads every customer, so a search or category filter applied by createTablePane no
			// longer narrows the rows.
			Connection conn = AppHelpers.openDatabase();
			try
			{
				customers = Customer.loadAll(conn);
			}
			finally
			{
				conn.close();
			}
		}
		catch (Exception excp)
		{
			excp.printStackTrace();
		}

		// Restores the first selected row afterwards, clamped to the last row: with 5 rows and row
		// 7 selected before, row 4 becomes the lead.
		int index = selectionModel.getMinSelectionIndex();
		tableModel.setRows(customers);
		tableModel.fireTableDataChanged();

		if (index >= customers.size())
		{
			selectionModel.setLeadSelectionIndex(customers.size() - 1);
		}
		else
		{
			selectionModel.setLeadSelectionIndex(index);
		}
	}

	/**
	 * Saves the size of this window.
	 */
	final void saveSize()
	{
		// Only select mode records its size, the same case in which display() restores it.
		if (selectMode)
		{
			com.garsazo.quickreceipt.support.ReceiptUtils.saveWindowWidth("CUSTOMER", getWidth());
			com.garsazo.quickreceipt.support.ReceiptUtils.saveWindowHeight("CUSTOMER", getHeight());
		}
	}

	public static void setSortColumn(final int inSortColumn)
	{
		sortColumn = inSortColumn;
	}

	public static void setSortDirection(final int inSortDirection)
	{
		sortDirection = inSortDirection;
	}

	public static void setColumnWidths(final String inColumnWidths)
	{
		columnWidths = inColumnWidths;
	}

	public static void setVisibleColumns(final String inVisibleColumns)
	{
		visibleColumns = inVisibleColumns;
	}

	public static void setSortState(final int inSortColumn, final int inSortDirection)
	{
		sortColumn = inSortColumn;
		sortDirection = inSortDirection;
	}
}
