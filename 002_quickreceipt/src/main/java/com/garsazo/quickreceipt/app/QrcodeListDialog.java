/*
 * Modal window that lists the stored QR codes, with a toolbar above and a close button below.
 * buildUi opens a database connection, loads the codes with QrCode.loadAll and hands them to a
 * QrcodeListPanel, which builds the toolbar and the list for the north and center areas. The
 * window is sized from its packed size but kept inside the screen. The connection is closed after
 * the modal dialog is dismissed, and errors while opening or loading are printed without the
 * window being shown.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.report.QrCode;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;

public final class QrcodeListDialog extends JDialog {

	private JFrame owner;
	
	/**
	 * Package-private so that QrcodeListPanel can translate its toolbar tooltips.
	 */
	Messages messages;
	private ActionListener closeListener = new QrcodeListCloseListener(this);

	public QrcodeListDialog(JFrame parent, Messages messages) {
		super(parent, "", true);

		// Escape key
		JRootPane rootPane = this.getRootPane();
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap actionMap = rootPane.getActionMap();
		actionMap.put("escape", new QrcodeListEscapeAction(this));

		this.owner = parent;
		this.messages = messages;
	}

	/**
	 * Build UI
	 */
	public final void buildUi() {
		Connection connection = null;
		try	{
			connection = AppUtil.openDatabase();
			setTitle(messages.translate("qrcodeFrame.qrcodeList"));

			ArrayList qrCodeList = QrCode.loadAll(connection, false);

			// Prepare qrcode listing
			QrcodeListPanel qrcodeListPanel = new QrcodeListPanel(this, owner, qrCodeList);

			/*
			 * Container North
			 */
			Container containerNorth = this.getContentPane();
			containerNorth.add(qrcodeListPanel.createToolbar(), BorderLayout.NORTH);

			/*
			 * Container Center
			 */
			Container containerCenter = this.getContentPane();
			containerCenter.add(qrcodeListPanel.createListPane(), BorderLayout.CENTER);

			/*
			 * Container South
			 */
			Container containerSouth = this.getContentPane();

			// Container
			JPanel container = new JPanel();
			// Form
			JPanel form = new JPanel(new GridLayout(1, 2, 5, 5));

			//---- Close Button ----
			JButton saveButton = new JButton(messages.translate("button.close"));
			saveButton.setIcon(IconLoader.loadIcon("images/ok16.png"));
			saveButton.addActionListener(closeListener);
			form.add(saveButton);

			container.add(form);
			containerSouth.add(container, BorderLayout.SOUTH);

			pack();

			// Adds 10 pixels per side to the packed width, then caps it at the screen size minus a
			// margin. For example, a packed width of 360 becomes 380, and on a 1024-wide screen
			// anything above 1004 is cut to 1004.
			int width = this.getWidth() + 10 * 2;
			int height = this.getHeight();
			if (width > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
				width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
			}
			if (height > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
				height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
			}

			// Applies the capped size; the position set here is replaced by the location calls
			// that follow.
			this.setBounds(0, 0, width, height);
			this.setResizable(true);
			this.setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2,
					owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
			this.setLocationRelativeTo(owner);

			// Blocks until the close button or escape disposes the dialog, so the connection below
			// stays open while the list is shown.
			this.setVisible(true);
			connection.close();
		}
		catch (SQLException sqlException) {
			sqlException.printStackTrace();
		}
		catch (AppException ex) {
			ex.printStackTrace();
		}
		finally {
			if (connection != null) {
				try {
					connection.close();
				}
				catch (SQLException sqlException) {
					sqlException.printStackTrace();
				}
			}
		}
	}
}
