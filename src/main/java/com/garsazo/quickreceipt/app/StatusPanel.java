/*
 * Supplies the contents of the status list dialog: a bar with add, edit and remove buttons, and a
 * list showing the cached LookupValue objects. The add, edit and remove listeners read the package
 * fields parentFrame, owner, statusHolder and selectedIndex, and call reloadStatuses after
 * changes. The constructor must run first, since it creates the list and the edit button that the
 * build methods configure.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;

import com.garsazo.quickreceipt.model.LookupValue;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FastScrollPane;
import com.garsazo.quickreceipt.support.ImageLoader;

/**
 * Builds the button bar and list for StatusListDialog and rebuilds the list from
 * MainFrame.statuses.
 */
final class StatusPanel extends JPanel {
	JFrame parentFrame;

	final JList statusList;
	/**
	 * Holds the selected status in slot 0; the edit handler does nothing while this is null.
	 */
	LookupValue[] statusHolder;
	/**
	 * -1 until a row is selected. An edit uses it as the index into MainFrame.statuses, so the
	 * list order must match that list.
	 */
	int selectedIndex;

	JButton editButton;

	StatusListDialog owner;

	/**
	 * Backing data for the list, refilled in place by reloadStatuses.
	 */
	private Vector statusItems;

	final JPanel buildButtonPanel() {
		JPanel buttonsPane = new JPanel(new GridLayout(1, 2));

		JPanel topButtonsPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel topEditButtonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton addButton = new JButton(ImageLoader.loadIcon("images/more24.png"));
		addButton.setText(owner.messages.getString("tip.addStatus"));
		addButton.addActionListener(new StatusAddListener(this));
		topButtonsPane.add(addButton);

		// The edit button comes from the constructor and gets only a tooltip, while the add button
		// also shows text.
		editButton.setToolTipText(owner.messages.getString("tip.editStatus"));
		editButton.addActionListener(new StatusEditListener(this));
		topEditButtonPane.add(editButton);

		JButton removeButton = new JButton(ImageLoader.loadIcon("images/less24.png"));
		removeButton.setToolTipText(owner.messages.getString("tip.removeStatus"));
		removeButton.addActionListener(new DeleteSelectionListener(this));

		topEditButtonPane.add(removeButton);

		buttonsPane.add(topButtonsPane);
		buttonsPane.add(topEditButtonPane);

		return buttonsPane;
	}

	final FastScrollPane buildListPanel() {
		statusItems = new Vector();
		for (LookupValue status : (ArrayList<LookupValue>) MainFrame.statuses) {
			statusItems.add(status);
		}
		// An empty cache shows one blank LookupValue so the list has a row; the placeholder is not
		// added to MainFrame.statuses.
		if (statusItems.size() == 0) {
			statusItems.add(new LookupValue());
		}
		statusList.setListData(statusItems);
		// A fixed width keeps cell width independent of each status's text.
		statusList.setFixedCellWidth(300);
		statusList.addListSelectionListener(new ListSelectionHandler(this));
		statusList.addMouseListener(new DoubleClickOpenAdapter(this));
		
		FastScrollPane scrollPane = new FastScrollPane(statusList);
		scrollPane.setPreferredSize(new Dimension(350,400));
		return(scrollPane);
	}

	final void reloadStatuses() {		
		Connection con = null;
		try {
			con = AppHelpers.openDatabase();
			// If loading fails, the previous MainFrame.statuses stays and the list is rebuilt
			// from it.
			MainFrame.statuses = LookupValue.loadAll(con);
		} catch (DatabaseException ex) {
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
		// Unlike buildListPanel, no placeholder is added here, so an empty cache leaves the list
		// empty.
		statusItems.clear();
		for (LookupValue status : (ArrayList<LookupValue>) MainFrame.statuses) {
			statusItems.add(status);
		}

    	// setListData wraps the vector in a new model, so the list shows the refilled contents.
    	statusList.setListData(statusItems);
		repaint();
	}

	StatusPanel(StatusListDialog owner, JFrame parentFrame) {
		this.owner = owner;

		statusList = new JList();

		// No row is selected yet.
		selectedIndex = -1;
    	statusItems = new Vector();

    	this.parentFrame = parentFrame;
    	// Created with the panel so the field exists before buildButtonPanel adds its tooltip and
    	// listener.
    	editButton = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
	}
}
