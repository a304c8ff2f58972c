/*
 * Modal window for maintaining the status lookup list. buildAndShow opens a database connection,
 * attaches a help menu, and has a StatusPanel supply the button bar and scrollable list, while
 * this class adds a Close button. Adds, edits and removals happen in the panel's listeners; Escape
 * and Close only dispose. The connection opened here is closed once the modal dialog returns.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.FastScrollPane;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;

public final class StatusListDialog extends JDialog {
	private JFrame parentFrame;
	/**
	 * Package-visible because StatusPanel and its listeners read localized text through the owner.
	 */
	Localizer messages;

	private ActionListener closeListener;

	public StatusListDialog(JFrame parent, Localizer messages) {
		// Modal, so setVisible in buildAndShow blocks until the dialog is disposed.
		super(parent, "", true);
		JRootPane rootPane = this.getRootPane();
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap actionMap = rootPane.getActionMap();

		actionMap.put("escape", new StatusListCloseKeyAction(this));
		closeListener = new StatusListCloseListener(this);

		parentFrame = parent;
		this.messages = messages;
	}

	public final void buildAndShow() {
		try {
			Connection con = AppHelpers.openDatabase();

			setTitle(messages.getString("statusFrame.status"));
			setJMenuBar(CustomerDao.createHelpMenuBar(messages,
					"https://www.vendor.example/support/kb/document-status/",
					"https://www.vendor.example/support/chi/%e6%96%87%e4%bb%b6%e7%8b%80%e6%85%8b/",
					"https://www.vendor.example/support/s_chi/%e6%96%87%e4%bb%b6%e7%8a%b6%e6%80%81/"));
			// The panel reads messages from this dialog, so the constructor must have set that
			// field first.
			StatusPanel panel = new StatusPanel(this, parentFrame);
			JPanel topPanel = panel.buildButtonPanel();
			getContentPane().add(topPanel,BorderLayout.NORTH);
			FastScrollPane midPanel = panel.buildListPanel();
			getContentPane().add(midPanel,BorderLayout.CENTER);

			JButton closeButton = new JButton(messages.getString("button.close"));
			closeButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
			closeButton.addActionListener(closeListener);
			getContentPane().add(CustomerDao.createButtonPanel(closeButton),
					BorderLayout.SOUTH);

			pack();
			// Clamps the packed size to the screen with margins, e.g. a 1400-pixel-wide pack on a
			// 1366-pixel screen becomes 1346.
			int width = getWidth();
			int height = getHeight();
			if (width > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
				width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
			}
			if (height > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
				height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
			}
			setBounds(0, 0, width, height);
			// Resizable, unlike the edit dialog, so the list can be enlarged.
			setResizable(true);
			setLocation(parentFrame.getToolkit().getScreenSize().width / 2 - parentFrame.getWidth() / 2,
					parentFrame.getToolkit().getScreenSize().height / 2 - parentFrame.getHeight() / 2);

			setLocationRelativeTo(parentFrame);
			// Blocks until dispose; only then does execution reach con.close.
			setVisible(true);
			con.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
