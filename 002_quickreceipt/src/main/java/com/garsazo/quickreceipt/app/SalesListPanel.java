/*
 * Holds the sales list state and builds the parts that SalesListDialog places: a toolbar with add,
 * edit and remove buttons and a scrolling JList of Sale entries. Each listener it creates receives
 * this panel. reload fetches all sales from the database again and refills the same vector and
 * list.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;

import com.garsazo.quickreceipt.report.Sale;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.ScrollPanel;

final class SalesListPanel extends JPanel {
	/**
	 * A single list component shared by buildList and reload; reload replaces only its data, so
	 * the listeners added in buildList stay attached.
	 */
	final JList salesList = new JList();
	SalesListDialog dialog;
	ArrayList sales;
	private Vector salesVector;
	Sale salesArray[];
	JFrame owner;
	/**
	 * Starts at -1, the value JList also uses for no selection.
	 */
	int selectedIndex;
	/**
	 * Created in the constructor rather than in buildToolbar, so the button already exists before
	 * the toolbar is built; buildToolbar only sets its tooltip, size, margin and listener.
	 */
	JButton editButton;

	final JPanel buildToolbar() {
		JPanel toolbar = new JPanel();
		toolbar.setLayout(new BoxLayout(toolbar, BoxLayout.PAGE_AXIS));
		String key = "textMesg.sales";
		toolbar.add(AppUtil.createMessagePanel(key, null));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		JButton addButton = new JButton(IconLoader
				.loadIcon("images/more24.png"));
		addButton.setToolTipText(this.dialog.messages.getString("tip.addSales"));
		addButton.setSize(20, 20);
		addButton.setMargin(new Insets(0, 0, 0, 0));
		addButton.addActionListener(new AddSalesListener(this));

		buttons.add(addButton);
		this.editButton.setToolTipText(this.dialog.messages.getString("tip.editSales"));
		this.editButton.setSize(20, 20);
		this.editButton.setMargin(new Insets(0, 0, 0, 0));
		this.editButton.addActionListener(new EditSalesListener(this));
		buttons.add(this.editButton);
		JButton removeButton = new JButton(IconLoader
				.loadIcon("images/less24.png"));
		removeButton.setToolTipText(this.dialog.messages.getString("tip.removeSales"));
		removeButton.setSize(20, 20);
		removeButton.setMargin(new Insets(0, 0, 0, 0));
		removeButton.addActionListener(new RemoveSalesListener(this));
		buttons.add(removeButton);
		toolbar.add(buttons);
		return toolbar;
	}

	final ScrollPanel buildList() {
		this.salesVector = new Vector();
		Iterator iter = this.sales.iterator();
		Sale sale;
		while (iter.hasNext()) {
			sale = (Sale) iter.next();
			sale.setListMode(true);
			this.salesVector.add(sale);
		}
		// Show a blank entry when there are no sales yet
		if (this.salesVector.size() == 0) 
			this.salesVector.add(new Sale());

		this.salesList.setListData(this.salesVector);
		this.salesList.setFixedCellWidth(300);
		this.salesList.setBackground(Color.white);
		this.salesList.addListSelectionListener(new SalesPanelSelectionListener(this));
		this.salesList.addMouseListener(new SalesPanelMouseListener(this));
		ScrollPanel pane = new ScrollPanel(this.salesList);
		pane.setPreferredSize(new Dimension(350, 400));
		return pane;
	}

	/**
	 * Fetches all sales again and refills the same vector. If opening or loading fails, the error
	 * is printed and the previous sales list is shown again; the finally block closes the
	 * connection whenever one was opened.
	 */
	final void reload() {
		Connection con = null;
		try {
			con = AppUtil.openDatabase();
			this.sales = Sale.loadAll(con, false);
		} catch (AppException ex) {
			ex.printStackTrace();
		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			if (con != null) {
				try {
					con.close();
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
			}
		}

		this.salesVector.clear();
		Iterator iter = this.sales.iterator();
		Sale sale;
		while (iter.hasNext()) {
			sale = (Sale) iter.next();
			sale.setListMode(true);
			this.salesVector.add(sale);
		}
		// setListData is called again so the JList picks up the changed vector contents.
		this.salesList.setListData(this.salesVector);
		repaint();
	}

	SalesListPanel(SalesListDialog salesListDialog, JFrame owner, ArrayList sales) {
		super();
		this.selectedIndex = -1;
		this.salesVector = new Vector();
		this.dialog = salesListDialog;
		this.owner = owner;
		this.sales = sales;
		this.editButton = new JButton(IconLoader
				.loadIcon("images/writeDocument24.png"));
	}
}
