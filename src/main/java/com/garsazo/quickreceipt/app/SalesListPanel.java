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

import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FastScrollPane;
import com.garsazo.quickreceipt.support.ImageLoader;

/**
 * Shows the owner's folders as a single-selection list with a row of action buttons.
 */
final class SalesListPanel extends JPanel {
	private Vector items;
	final JList folderList = new JList();
	JButton editButton;
	Receipt folder;
	FolderManagementDialog owner;
	JFrame frame;

	/**
	 * Two equal cells: the add button is left-aligned and the other four are right-aligned.
	 */
	final JPanel buildButtonPanel() {
		JPanel localJPanel = new JPanel(new GridLayout(1, 2));

		JPanel localJPanel2 = new JPanel(new FlowLayout(0));

		JButton localJButton1 = new JButton(ImageLoader.loadIcon("images/more24.png"));
		localJButton1.setText(this.owner.messages.getString2("tip.addFolder"));

		localJButton1.addActionListener(new RunExportAction(this));
		localJPanel2.add(localJButton1);

		JPanel localJPanel3 = new JPanel(new FlowLayout(2));

		// editButton is created in the constructor; this only adds its tip and listener.
		this.editButton.setToolTipText(this.owner.messages.getString2("tip.editFolder"));

		this.editButton.addActionListener(new EditorApplyListener(this));
		localJPanel3.add(this.editButton);

		JButton localJButton2 = new JButton(ImageLoader.loadIcon("images/less24.png"));

		localJButton2.setToolTipText(this.owner.messages.getString2("tip.removeFolder"));

		localJButton2.addActionListener(new DeleteAccountListener(this));
		localJPanel3.add(localJButton2);

		JButton localJButton3 = new JButton(ImageLoader.loadIcon("images/arrowUp24.png"));

		localJButton3.setToolTipText(this.owner.messages.getString2("tip.upFolder"));

		localJButton3.addActionListener(new ArchiveRestoreListener(this));
		localJPanel3.add(localJButton3);

		JButton localJButton4 = new JButton(ImageLoader.loadIcon("images/arrowDown24.png"));

		localJButton4.setToolTipText(this.owner.messages.getString2("tip.downFolder"));

		localJButton4.addActionListener(new NextRecordListener(this));
		localJPanel3.add(localJButton4);

		localJPanel.add(localJPanel2);

		localJPanel.add(localJPanel3);

		return localJPanel;
	}

	final FastScrollPane buildListPanel() {
		this.items = new Vector();

		for (Receipt localReceipt : (ArrayList<Receipt>) this.owner.folders) {
			this.items.add(localReceipt);
		}

		// An empty list gets one blank Receipt, so the list is never empty.
		if (this.items.size() == 0) {
			this.items.add(new Receipt());
		}
		this.folderList.setListData(this.items);

		this.folderList.setFixedCellWidth(300);

		// 0 is single selection.
		this.folderList.setSelectionMode(0);

		this.folderList.addListSelectionListener(new SalesListSelectionListener(this));

		this.folderList.addMouseListener(new RowDoubleClickAdapter(this));

		FastScrollPane localFastScrollPane = new FastScrollPane(this.folderList);

		localFastScrollPane.setPreferredSize(new Dimension(350, 400));

		return localFastScrollPane;
	}

	/**
	 * Reloads folders from the database into both the owner and MainFrame.allAccounts, then
	 * refreshes the list.
	 */
	final void reload() {
		this.items.clear();
		try (Connection localConnection = AppHelpers.openDatabase()) {

			this.owner.folders = Receipt.loadAll(localConnection);MainFrame.allAccounts = Receipt.loadAll(localConnection);

		} catch (SQLException | DatabaseException ex) {
			String title = this.owner.messages.getString2("menu.folderManagement");
			AccountDao.showDialog(this.owner, title, title, new String[] { String.valueOf(ex.getMessage()) }, null);
		}
		// If loading fails, owner.folders keeps its last value, and that list is shown again.
		for (Receipt localReceipt : (ArrayList<Receipt>) this.owner.folders) {
			this.items.add(localReceipt);
		}

		if (this.items.size() == 0) {
			this.items.add(new Receipt());
		}

		this.folderList.setListData(this.items);

		revalidate();
		repaint();
	}

	/**
	 * The given list becomes the owner's folders; buildListPanel builds the list later.
	 */
	SalesListPanel(FolderManagementDialog paramFolderManagementDialog, JFrame paramJFrame, ArrayList paramArrayList) {
		this.owner = paramFolderManagementDialog;

		this.items = new Vector();

		this.frame = paramJFrame;

		paramFolderManagementDialog.folders = paramArrayList;

		this.editButton = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
	}
}
