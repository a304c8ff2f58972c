/*
 * Shows the workspaces in a modal, resizable dialog with a help menu, list controls from
 * WorkspaceListPanel, and Switch and Close buttons. The workspace field is shared state:
 * WorkspaceSwitchListener reads it when Switch is pressed and does nothing while it is null.
 * buildLayout opens a database connection before building and closes it once the dialog has been
 * disposed.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.model.Workspace;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;

public final class WorkspaceDialog extends JDialog {

	JFrame owner;

	Localizer translator;

	Workspace workspace;

	public WorkspaceDialog(JFrame owner, Localizer translator) {

		// Modal, so setVisible in buildLayout blocks until Close, Escape or a switch disposes the
		// dialog.
		super(owner, "", true);
		JRootPane root = getRootPane();
		root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		root.getActionMap().put("escape", new WorkspaceEscapeAction(this));
		this.owner = owner;
		this.translator = translator;

	}

	private ActionListener closeListener = new WorkspaceCloseListener(this);

	private ActionListener switchListener = new WorkspaceSwitchListener(this);

	public final void buildLayout() {

		try {
			// The connection stays open while the dialog is shown, because setVisible below
			// blocks. If opening it throws SQLException, nothing is shown and the trace is
			// printed.
			Connection con = AppHelpers.openDatabase();

			setTitle(translator.getString("workspaceFrame.workspace"));
			setJMenuBar(CustomerDao.createHelpMenuBar(translator,
					"https://www.vendor.example/quick-receipt/support/kb/database/",
					"https://www.vendor.example/quick-receipt/support/chi/%e6%95%b8%e6%93%9a%e5%ba%ab/",
					"https://www.vendor.example/quick-receipt/support/s_chi/%e6%95%b0%e6%8d%ae%e5%ba%93/"));

			// The panel receives this dialog and the main frame and supplies both the top button
			// bar and the central list.
			WorkspaceListPanel listPanel = new WorkspaceListPanel(this, owner);
			getContentPane().add(listPanel.createButtonPanel(), BorderLayout.NORTH);
			getContentPane().add(listPanel.createListPane(), BorderLayout.CENTER);

			JButton switchButton = new JButton(translator.getString("button.switch"));
			switchButton.setIcon(ImageLoader.loadIcon("images/switch24.png"));
			switchButton.addActionListener(switchListener);
			JButton closeButton = new JButton(translator.getString("button.close"));
			closeButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
			closeButton.addActionListener(closeListener);
			getContentPane().add(CustomerDao.createButtonPanel(switchButton, closeButton), BorderLayout.SOUTH);
			pack();
			int w = getWidth();
			int h = getHeight();

			// The packed size is capped to the screen size less 20 pixels in width and 30 in
			// height. For example, on a 1366x768 screen a 1500x900 pack becomes 1346x738.
			if (w > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
				w = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
			}
			if (h > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
				h = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
			}
			// setBounds applies the capped size; the centring that follows replaces the origin.
			setBounds(0, 0, w, h);
			setResizable(true);
			setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2,
					owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
			setLocationRelativeTo(owner);
			setVisible(true);
			con.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}
}
