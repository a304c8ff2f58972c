/*
 * Holds the sales person list shown in SalesListDialog and the state its listeners share: the
 * loaded sales records, the current selection and its index. createButtonPanel and createListPanel
 * build the add, edit and remove buttons and the list view, wiring each to a listener that
 * receives this panel. The selection listener fills selectedSales and selectedIndex, which the
 * edit, delete and double-click handlers read. reloadSales reads the records again from the
 * database and refreshes the list view.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;

import com.garsazo.quickreceipt.model.SelectableOption;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FastScrollPane;
import com.garsazo.quickreceipt.support.ImageLoader;

/**
 * 
 * Manage sales person list
 */
final class SalesPanel
		extends JPanel
{
	// Dialog
	SalesListDialog				dialog;

	// Main frame
	JFrame								frame;

	// Selected sales
	SelectableOption[]			selectedSales;

	// Index of most recently selected sales
	int									selectedIndex;

	// Sales master list
	ArrayList						sales;

	// Sales master list (with default selected indicator)
	private Vector					listItems;

	// List of sales persons
	final JList						listView		= new JList();

	/**
	 * Created in the constructor so the double-click listener can trigger an edit through doClick.
	 */
	JButton							editButton;

	final JPanel createButtonPanel()
	{
		// One row of two equal cells: the add button sits on the left, edit and remove on the
		// right.
		final JPanel panel = new JPanel(new GridLayout(1, 2));
		final JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		final JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		// Add button
		JButton button;
		button = new JButton(ImageLoader.loadIcon("images/more24.png"));
		// The add button carries text, whereas edit and remove show only tooltips.
		button.setText(dialog.bundle.getString("tip.addSales"));
		button.addActionListener(new AddSalesListener(this));
		panel1.add(button);

		// Edit button
		editButton.setToolTipText(dialog.bundle.getString("tip.editSales"));
		editButton.addActionListener(new EditSalesListener(this));
		panel2.add(editButton);

		// Remove button
		button = new JButton(ImageLoader.loadIcon("images/less24.png"));
		button.setToolTipText(dialog.bundle.getString("tip.removeSales"));
		button.addActionListener(new DeleteSalesListener(this));
		panel2.add(button);

		panel.add(panel1);
		panel.add(panel2);

		return panel;
	}

	final FastScrollPane createListPanel()
	{
		// Create copy of the sales list (with default selected indicator)
		listItems = new Vector();

		for (Iterator i = sales.iterator(); i.hasNext();)
		{
			SelectableOption option = (SelectableOption) i.next();
			SelectableOption optionItem = option;
			// listItems holds the same objects as sales, not copies, so markDefaultSet changes the
			// records in sales too.
			optionItem.markDefaultSet(true);
			listItems.add(optionItem);
		}

		// If none, add an empty entry
		if (listItems.size() == 0)
		{
			// The edit, delete and double-click handlers act only when the first selected entry
			// has a non-empty toString.
			listItems.add(new SelectableOption());
		}

		// Display records
		listView.setListData(listItems);
		listView.setFixedCellWidth(300);

		// Selection listener
		listView.addListSelectionListener(new SalesSelectionListener(this));

		// Double click listener
		listView.addMouseListener(new SalesDoubleClickListener(this));

		// Put list in scroller
		final FastScrollPane listScroller = new FastScrollPane(listView);
		listScroller.setPreferredSize(new Dimension(350, 400));
		return listScroller;
	}

	/**
	 * Reload sales records from the database
	 */
	final void reloadSales()
	{
		// Reload sales list
		Connection connection = null;
		try
		{
			connection = AppHelpers.openDatabase();

			// If loading fails, sales keeps its previous list and the view is rebuilt from that.
			sales = SelectableOption.loadAll(connection, false);
		}
		catch (DatabaseException ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (connection != null)
			{
				try
				{
					connection.close();
				}
				catch (SQLException ex)
				{
					ex.printStackTrace();
				}
			}
		}

		// Unlike createListPanel, this adds no placeholder entry when sales is empty.
		listItems.clear();

		for (Iterator i = sales.iterator(); i.hasNext();)
		{
			SelectableOption item = (SelectableOption) i.next();
			SelectableOption optionItem = item;
			optionItem.markDefaultSet(true);
			listItems.add(optionItem);
		}

		listView.setListData(listItems);
		repaint();
	}

	SalesPanel(
			SalesListDialog dialog,
			JFrame frame,
			ArrayList sales)
	{
		super();
		this.dialog = dialog;
		// -1 means no row has been selected yet.
		selectedIndex = -1;
		listItems = new Vector();

		this.frame = frame;
		this.sales = sales;
		editButton = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
	}
}
