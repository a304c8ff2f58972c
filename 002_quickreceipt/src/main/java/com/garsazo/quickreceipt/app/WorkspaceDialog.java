/*
 * Modal dialog for choosing a workspace. WorkspacePanel supplies a toolbar and a list, with Switch
 * and Close buttons below them. The constructor binds Escape and the listeners, and buildLayout
 * then lays out, sizes and shows the dialog. Because the dialog is modal, setVisible blocks, so
 * the database connection opened at the start of buildLayout stays open until the dialog closes.
 */
package com.garsazo.quickreceipt.app;

import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.report.Workspace;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;

public final class WorkspaceDialog extends JDialog {

	JFrame owner;

	Messages strings;

	/**
	 * This field is not assigned in this class; other code in the package can set or read it
	 * directly.
	 */
	Workspace workspace;

	private ActionListener closeListener;
	private ActionListener switchListener;

	public WorkspaceDialog(JFrame owner, Messages strings) {
		super(owner, "", true);

		JRootPane rootPane = getRootPane();
		InputMap imap = rootPane.getInputMap(1);

		imap.put(KeyStroke.getKeyStroke(27, 0), "escape");

		ActionMap amap = rootPane.getActionMap();

		amap.put("escape", new CloseWorkspaceAction(this));

		this.closeListener = new CloseWorkspaceListener(this);
		this.switchListener = new WorkspaceSwitchListener(this);

		this.owner = owner;
		this.strings = strings;
	}

	public final void buildLayout() {
		try {
			Connection conn = null;
			try {
				conn = AppUtil.openDatabase();
			} catch (SQLException openExc) {
				openExc.printStackTrace();
			}

			setTitle(this.strings.getString("workspaceFrame.workspace"));

			WorkspacePanel workspacePanel = new WorkspacePanel(this, this.owner);

			getContentPane().add(workspacePanel.buildToolbar(), "North");
			getContentPane().add(workspacePanel.createListPane(), "Center");

			JPanel controlPanel = new JPanel();
			JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 5, 5));

			JButton switchButton = new JButton(this.strings.getString("button.switch"));
			switchButton.setIcon(IconLoader.loadIcon("images/switch24.png"));
			switchButton.addActionListener(this.switchListener);
			buttonPanel.add(switchButton);

			JButton closeButton = new JButton(this.strings.getString("button.close"));
			closeButton.setIcon(IconLoader.loadIcon("images/ok16.png"));
			closeButton.addActionListener(this.closeListener);
			buttonPanel.add(closeButton);

			controlPanel.add(buttonPanel);
			getContentPane().add(controlPanel, "South");

			pack();

			int fwidth = getWidth();
			int fheight = getHeight();

			// Adds 20 pixels of width, then clamps to the screen. A 700-wide pack becomes 720. A
			// 1010-wide pack on a 1024-wide screen becomes 1030 and is cut to 1004. Height is
			// capped at the screen height minus 30.
			fwidth += 20;

			// Keep the dialog within the screen
			if (fwidth > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
				fwidth = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
			}

			if (fheight > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
				fheight = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
			}

			setBounds(0, 0, fwidth, fheight);
			setResizable(true);
			setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2,
					this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
			setLocationRelativeTo(this.owner);
			setVisible(true);

			// Reached only after the modal dialog closes, since setVisible(true) blocks until
			// then.
			if (conn != null) {
				conn.close();
			}

		} catch (SQLException sqlExc) {
			// Errors from closing the connection are printed and not rethrown.
			sqlExc.printStackTrace();
		}
	}
}
