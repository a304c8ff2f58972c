/*
 * Panel inside a FolderManagementDialog that shows the owner's Receipt list in a single-selection
 * JList above a row of buttons, each of whose handlers receives this panel. The constructor stores
 * the folders in the owner and creates the edit button, so it must run before buildButtonPanel.
 * buildListPanel and reload both copy owner.folders into the list model and add one blank Receipt
 * when there are none; reload first refreshes the data from the database.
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
import javax.swing.ListSelectionModel;

import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FastScrollPane;
import com.garsazo.quickreceipt.support.ImageLoader;

final class SalesListPanel extends JPanel {
	/**
	 * List model behind folderList; buildListPanel and reload rebuild it from owner.folders.
	 */
	private Vector items;
	final JList folderList = new JList();
	JButton editButton;
	Receipt folder;
	FolderManagementDialog owner;
	JFrame frame;

	final JPanel buildButtonPanel() {
		JPanel panel = new JPanel(new GridLayout(1, 2));

		JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JButton addButton = new JButton(ImageLoader.loadIcon("images/more24.png"));
		addButton.setText(this.owner.messages.getString("tip.addFolder"));

		addButton.addActionListener(new RunExportAction(this));
		leftPanel.add(addButton);

		JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		// editButton is created in the constructor and only gets its tooltip and listener here.
		this.editButton.setToolTipText(this.owner.messages.getString("tip.editFolder"));

		this.editButton.addActionListener(new EditorApplyListener(this));
		rightPanel.add(this.editButton);

		JButton removeButton = new JButton(ImageLoader.loadIcon("images/less24.png"));

		removeButton.setToolTipText(this.owner.messages.getString("tip.removeFolder"));

		removeButton.addActionListener(new DeleteAccountListener(this));
		rightPanel.add(removeButton);

		JButton upButton = new JButton(ImageLoader.loadIcon("images/arrowUp24.png"));

		upButton.setToolTipText(this.owner.messages.getString("tip.upFolder"));

		upButton.addActionListener(new ArchiveRestoreListener(this));
		rightPanel.add(upButton);

		JButton downButton = new JButton(ImageLoader.loadIcon("images/arrowDown24.png"));

		downButton.setToolTipText(this.owner.messages.getString("tip.downFolder"));

		downButton.addActionListener(new NextRecordListener(this));
		rightPanel.add(downButton);

		panel.add(leftPanel);

		panel.add(rightPanel);

		return panel;
	}

	final FastScrollPane buildListPanel() {
		this.items = new Vector();

		for (Receipt receipt : (ArrayList<Receipt>) this.owner.folders) {
			this.items.add(receipt);
		}

		// A blank Receipt keeps the list from being empty, so the listeners may see a placeholder
		// row.
		if (this.items.size() == 0) {
			this.items.add(new Receipt());
		}
		this.folderList.setListData(this.items);

		this.folderList.setFixedCellWidth(300);

		this.folderList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Call buildListPanel once per panel: each call adds another selection listener and
		// another mouse listener.
		this.folderList.addListSelectionListener(new SalesListSelectionListener(this));

		this.folderList.addMouseListener(new RowDoubleClickAdapter(this));

		FastScrollPane scrollPane = new FastScrollPane(this.folderList);

		scrollPane.setPreferredSize(new Dimension(350, 400));

		return scrollPane;
	}

	/**
	 * Reloads folders from the database into both the owner and MainFrame.allAccounts, then
	 * refreshes the list.
	 */
	final void reload() {
		this.items.clear();
		try (Connection connection = AppHelpers.openDatabase()) {

			// Receipt.loadAll runs twice on the same connection, once for the owner and once for
			// MainFrame.allAccounts.
			this.owner.folders = Receipt.loadAll(connection);MainFrame.allAccounts = Receipt.loadAll(connection);

		} catch (SQLException | DatabaseException ex) {
			// On failure the error is shown, and the list is rebuilt from whatever owner.folders
			// holds at that point.
			String title = this.owner.messages.getString("menu.folderManagement");
			AccountDao.showDialog(this.owner, title, title, new String[] { String.valueOf(ex.getMessage()) }, null);
		}
		for (Receipt receipt : (ArrayList<Receipt>) this.owner.folders) {
			this.items.add(receipt);
		}

		if (this.items.size() == 0) {
			this.items.add(new Receipt());
		}

		this.folderList.setListData(this.items);

		revalidate();
		repaint();
	}

	SalesListPanel(FolderManagementDialog owner, JFrame frame, ArrayList folders) {
		this.owner = owner;

		this.items = new Vector();

		this.frame = frame;

		// The owner's folders are replaced here, before any list is built from them.
		owner.folders = folders;

		this.editButton = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
	}
}
