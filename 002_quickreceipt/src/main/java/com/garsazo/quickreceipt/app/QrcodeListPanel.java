/*
 * Builds the toolbar and the scrollable list for the QR code list dialog and keeps the list in
 * step with the database. The dialog calls createToolbar and createListPane once, and reload
 * re-reads every code and rebuilds the list model in place. The add, edit, remove, selection and
 * double-click listeners receive this panel and share its package-private fields, such as
 * qrCodeList, selectedIndex, list and editButton.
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

import com.garsazo.quickreceipt.report.QrCode;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.ScrollPanel;

final class QrcodeListPanel extends JPanel {
	QrcodeListDialog dialog;

	JFrame owner;
	QrCode[] qrCodes;

	private Vector listModel;
	
	/**
	 * Starts at -1, the value JList itself uses for no selection.
	 */
	int selectedIndex;
	
	ArrayList qrCodeList;

	final JList list = new JList();
	JButton editButton;
	
	/**
	 * Must run after createListPane, whose list model it clears and refills; if loading fails, the
	 * previous qrCodeList is shown again.
	 */
	void reload() {
		try {
			Connection connection = AppUtil.openDatabase();
			try {
				qrCodeList = QrCode.loadAll(connection, false);
			}
			finally {
				connection.close();
			}
		}
		catch (AppException ex) {
			ex.printStackTrace();
		}
		catch (SQLException sex) {
			sex.printStackTrace();
		}
		listModel.clear();
		
		Iterator iterator = qrCodeList.iterator();
		QrCode qrCode;
		while (iterator.hasNext()) {
			qrCode = (QrCode) iterator.next();
			// Every code is passed setSelected(true) before being listed, as in createListPane.
			qrCode.setSelected(true);
			listModel.add(qrCode);
		}
		list.setListData(listModel);

		repaint();
	}

	/**
	 * Create toolbar
	 */
	final JPanel createToolbar() {
		JPanel toolbar = new JPanel();
		toolbar.setLayout(new BoxLayout(toolbar, BoxLayout.PAGE_AXIS));

		toolbar.add(AppUtil.createMessagePanel("textMesg.qrcode", null));

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.TRAILING));

		JButton addButton = new JButton(IconLoader.loadIcon("images/more24.png"));
		addButton.setToolTipText(dialog.messages.translate("tip.addQrcode"));
		addButton.setSize(20, 20);
		addButton.setMargin(new Insets(0, 0, 0, 0));
		addButton.addActionListener(new AddRecordListener(this));
		panel.add(addButton);

		// editButton was created in the constructor, so it exists before this method runs and is
		// reachable by other holders of the panel.
		editButton.setToolTipText(dialog.messages.translate("tip.editQrcode"));
		editButton.setSize(20, 20);
		editButton.setMargin(new Insets(0, 0, 0, 0));
		editButton.addActionListener(new UpdateRecordListener(this));
		panel.add(editButton);

		JButton removeButton = new JButton(IconLoader.loadIcon("images/less24.png"));
		removeButton.setToolTipText(dialog.messages.translate("tip.removeQrcode"));
		removeButton.setSize(20, 20);
		removeButton.setMargin(new Insets(0, 0, 0, 0));
		removeButton.addActionListener(new DeleteRecordListener(this));
		panel.add(removeButton);

		toolbar.add(panel);
		return toolbar;
	}

	/**
	 * Create list pane
	 */
	 final ScrollPanel createListPane() {
		listModel = new Vector();
		Iterator iterator = qrCodeList.iterator();
		QrCode qrCode;
		while (iterator.hasNext()) {
			qrCode = (QrCode) iterator.next();
			qrCode.setSelected(true);
			listModel.add(qrCode);
		}
		// An empty result gets a single blank QrCode entry so the list is not empty; reload does
		// not add this entry.
		if (listModel.size() == 0) {
			listModel.add(new QrCode());
		}
		list.setListData(listModel);
		list.setFixedCellWidth(300);
		// Background
		list.setBackground(Color.WHITE);
		// Selection listener
		list.addListSelectionListener(new RecordSelectionListener(this));
		list.addMouseListener(new RecordDoubleClickListener(this));
		
		ScrollPanel scrollPanel = new ScrollPanel(list);
		scrollPanel.setPreferredSize(new Dimension(350, 400));

		return scrollPanel;
	}

	QrcodeListPanel(QrcodeListDialog dialog, JFrame owner, ArrayList qrCodeList) {
		this.dialog = dialog;
		selectedIndex = -1;
		listModel = new Vector();
		this.owner = owner;
		this.qrCodeList = qrCodeList;

		// Created here rather than in createToolbar, which only configures it.
		editButton = new JButton(IconLoader.loadIcon("images/writeDocument24.png"));
	}
}
