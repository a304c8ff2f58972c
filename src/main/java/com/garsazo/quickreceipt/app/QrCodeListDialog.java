/*
 * Modal dialog listing the stored Choice records through a QrCodePanel, which supplies the top
 * button bar and the central list. showDialog opens one database connection, loads every Choice
 * with it, adds a help menu, fits the window to the screen and shows it. The Escape key and the
 * close button only dispose the dialog.
 */
package com.garsazo.quickreceipt.app;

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
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.model.Choice;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;

public final class QrCodeListDialog extends JDialog {
	private JFrame owner;
	Localizer bundle;
	private ActionListener closeListener;

	public QrCodeListDialog(JFrame owner, Localizer bundle) {
		super(owner, "", true);

		JRootPane rootPane = getRootPane();

		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap actionMap = rootPane.getActionMap();

		actionMap.put("escape", new QrCodeEscapeAction(this));

		this.closeListener = new QrCodeCloseListener(this);

		this.owner = owner;
		this.bundle = bundle;
	}

	public final void showDialog() {
		// The connection stays open while the dialog is visible, because the modal setVisible call
		// below blocks until the dialog closes.
		try (Connection connection = AppHelpers.openDatabase()) {

			setTitle(this.bundle.getString("qrcodeFrame.qrcodeList"));

			// Help menu with localized labels and one support page for each language.
			setJMenuBar(CustomerDao.createHelpMenuBar(this.bundle, "https://www.vendor.example/app/support/kb/qr-code/", "https://www.vendor.example/app/support/chi/qr-code-%e4%ba%8c%e7%b6%ad%e7%a2%bc/", "https://www.vendor.example/app/support/s_chi/qr-code-%e4%ba%8c%e7%bb%b4%e7%a0%81/"));

			QrCodePanel qrCodePanel = new QrCodePanel(this, this.owner, Choice.loadAll(connection, false));

			getContentPane().add(qrCodePanel.createButtonPanel(), "North");
			getContentPane().add(qrCodePanel.createListPanel(), "Center");

			JButton closeButton = new JButton(this.bundle.getString("button.close"));
			closeButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));

			closeButton.addActionListener(this.closeListener);

			getContentPane().add(CustomerDao.createButtonPanel(closeButton), "South");

			pack();

			int width = getWidth();
			int height = getHeight();

			// Caps the packed size to the screen minus a margin; for example, a pack 1400 pixels
			// wide on a 1366-pixel screen becomes 1346.
			if (width > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
				width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
			}

			if (height > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
				height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
			}

			setBounds(0, 0, width, height);

			setResizable(true);
			setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2, this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);

			setLocationRelativeTo(this.owner);

			setVisible(true);

			connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}
}
