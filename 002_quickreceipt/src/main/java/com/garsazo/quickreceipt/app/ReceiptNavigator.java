/*
 * Shows the owning folder dialog's accounts in a single-selection list with a row of icon buttons
 * above it, each button's listener bound to this panel. The constructor puts the supplied folders
 * into folderDialog.folders, which both builders read; reloadAccounts later replaces that list
 * from the database and refreshes the one shown.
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.report.Account;

final class ReceiptNavigator extends JPanel {
	JFrame frame;
	Account account;
	private Vector accounts;
	final JList accountList = new JList();
	JButton editButton;
	FolderManagerDialog folderDialog;
	
	/**
	 * Needs editButton from the constructor and folderDialog.labels for every tooltip; the message
	 * panel sits above the buttons along the page axis.
	 */
	final JPanel createButtonPanel(){
		JPanel folderPanel = new JPanel();
		folderPanel.setLayout(new BoxLayout(folderPanel, BoxLayout.PAGE_AXIS));
		
		String key = "textMesg.folder";
		JPanel panel = AppUtil.createMessagePanel("textMesg.folder", (String[])null);
		folderPanel.add(panel);
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		// Each button gets zero margins so its icon fills it.
		JButton addButton = new JButton(IconLoader.loadIcon("images/more24.png"));
		addButton.setToolTipText(folderDialog.labels.getMessage("tip.addFolder"));
		addButton.setSize(20, 20);
		addButton.setMargin(new Insets(0, 0, 0, 0));
		addButton.addActionListener(new AddFolderListener(this));
		buttonPanel.add(addButton);
		editButton.setToolTipText(folderDialog.labels.getMessage("tip.editFolder"));
		editButton.setSize(20, 20);
		editButton.setMargin(new Insets(0, 0, 0, 0));
		editButton.addActionListener(new EditRecordListener(this));
		buttonPanel.add(editButton);
		JButton removeButton = new JButton(IconLoader.loadIcon("images/less24.png"));
		removeButton.setToolTipText(folderDialog.labels.getMessage("tip.removeFolder"));
		removeButton.setSize(20, 20);
		removeButton.setMargin(new Insets(0, 0, 0, 0));
		removeButton.addActionListener(new DeleteAccountListener(this));
		
		buttonPanel.add(removeButton);
		
		JButton upFolderButton = new JButton(IconLoader.loadIcon("images/arrowUp24.png"));
		upFolderButton.setToolTipText(folderDialog.labels.getMessage("tip.upFolder"));
		upFolderButton.setSize(20, 20);
		upFolderButton.setMargin(new Insets(0, 0, 0, 0));
		upFolderButton.addActionListener(new MoveUpListener(this));
		buttonPanel.add(upFolderButton);
		
		JButton downFolderButton = new JButton(IconLoader.loadIcon("images/arrowDown24.png"));
		downFolderButton.setToolTipText(folderDialog.labels.getMessage("tip.downFolder"));
		downFolderButton.setSize(20, 20);
		downFolderButton.setMargin(new Insets(0, 0, 0, 0));
		downFolderButton.addActionListener(new ReceiptStepListener(this));
		buttonPanel.add(downFolderButton);
		
		folderPanel.add(buttonPanel);
		
		return folderPanel;
	}

	final com.garsazo.quickreceipt.listeners.ScrollPanel createListPanel(){
		// A fresh Vector copies folderDialog.folders, so later changes to one list do not reach
		// the other.
		accounts = new Vector();
		Iterator accountIterator = folderDialog.folders.iterator();
		while(accountIterator.hasNext()){
			Account account = (Account)accountIterator.next();
			accounts.add(account);
		}
		// An empty list shows one blank Account, so the list always has a row.
		if(accounts.size() == 0){
			accounts.add(new Account());
		}
		accountList.setListData(accounts);
		accountList.setFixedCellWidth(300);
		accountList.setBackground(Color.WHITE);
		accountList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Selection and mouse events go to listeners bound to this panel.
		accountList.addListSelectionListener(new SalesSelectionListener(this));
		accountList.addMouseListener(new ListMouseListener(this));
		com.garsazo.quickreceipt.listeners.ScrollPanel scrollPane = new com.garsazo.quickreceipt.listeners.ScrollPanel(accountList);
		scrollPane.setPreferredSize(new Dimension(350, 400));
		return scrollPane;
	}

	final void reloadAccounts(){
		// Cleared first; if loading fails below, folderDialog.folders keeps its old contents and
		// the list is rebuilt from them.
		accounts.clear();
		Connection connection = null;
		try{
			// loadAll runs twice on one connection, giving the dialog and MainFrame.accountsCache
			// each their own result.
			connection = AppUtil.openDatabase();
			folderDialog.folders = Account.loadAll(connection);
			MainFrame.accountsCache = Account.loadAll(connection);
		}
		catch(SQLException sqle){
			// SQL and application errors are both shown in a message box over frame, and the
			// method carries on.
			JOptionPane.showMessageDialog(frame, sqle.getMessage());
		}
		catch(AppException ae){
			JOptionPane.showMessageDialog(frame, ae.getMessage());
		}
		finally{
			if(connection != null){
				// A failure while closing is not reported.
				try{
					connection.close();
				}
				catch(SQLException closeException){}
			}
		}
		
		Iterator accountIterator = folderDialog.folders.iterator();
		while(accountIterator.hasNext()){
			Account account = (Account)accountIterator.next();
			accounts.add(account);
		}
		if(accounts.size() == 0){
			accounts.add(new Account());
		}
		// setListData installs the rebuilt vector; revalidate and repaint then redraw the panel.
		accountList.setListData(accounts);
		revalidate();
		repaint();
	}

	ReceiptNavigator(FolderManagerDialog folderDialog, JFrame frame, ArrayList folders){
		super();
		this.folderDialog = folderDialog;
		accounts = new Vector();
		this.frame = frame;
		// The given list becomes the dialog's folders before any builder reads it.
		this.folderDialog.folders = folders;
		editButton = new JButton(IconLoader.loadIcon("images/writeDocument24.png"));
	}
}
