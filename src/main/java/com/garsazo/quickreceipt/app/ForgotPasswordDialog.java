/*
 * Shows a modal prompt for the recovery password; pressing Enter in the field or clicking OK runs
 * recover, and Cancel just closes. Recover reads two stored values through one reusable record,
 * closes the connection, then compares the encrypted typed text with the stored recovery value. A
 * match shows the decrypted main password and closes the dialog; a mismatch or an exception shows
 * a message and leaves it open for another try.
 */
package com.garsazo.quickreceipt.app;

import java.sql.Connection;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.WrapLayout;

/**
 * Asks for the recovery password set in Tools > Recovery (SID3). When it matches, the stored main
 * password (SID1) is shown; otherwise the incorrect-password notice is shown.
 */
final class ForgotPasswordDialog extends JDialog {
	private final JDialog owner;
	private final Localizer messages;
	private final JPasswordField recoveryField = new JPasswordField(20);

	ForgotPasswordDialog(JDialog owner, Localizer messages) {
		// Modal, so setVisible in showDialog blocks the caller until dispose runs.
		super(owner, "", true);
		this.owner = owner;
		this.messages = messages;
	}

	final void showDialog() {
		setTitle(messages.getString("mainPasswordPromptFrame.forgetPassword"));
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		JPanel fields = new JPanel(new WrapLayout());
		fields.add(new JLabel(messages.getString("recoveryFrame.recoveryPwd") + " : "));
		recoveryField.addActionListener(e -> recover());
		fields.add(recoveryField);
		panel.add(fields);
		getContentPane().add(CustomerDao.wrapComponent(panel), "Center");

		JButton okButton = new JButton(messages.getString("button.ok"));
		okButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		okButton.addActionListener(e -> recover());
		JButton cancelButton = new JButton(messages.getString("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(e -> dispose());
		getContentPane().add(CustomerDao.createButtonPanel(okButton, cancelButton), "South");

		pack();
		setResizable(false);
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	private void recover() {
		String title = messages.getString("mainPasswordPromptFrame.forgetPassword");
		try {
			Connection connection = AppHelpers.openDatabase();
			String recovery;
			String password;
			try {
				AppPaths record = new AppPaths();
				// One record is reused: the key is changed before each load, so each getValue
				// reads the value just loaded.
				record.setKey("SID3");
				record.load(connection);
				recovery = record.getValue();
				record.setKey("SID1");
				record.load(connection);
				password = record.getValue();
			} finally {
				connection.close();
			}

			String typed = new String(recoveryField.getPassword());
			// The typed text is encrypted and compared with the stored value, which is never
			// decrypted. If either string is empty, no match is possible, so the main password
			// stays hidden.
			if (recovery.length() > 0 && typed.length() > 0 && AppHelpers.encrypt(typed).equals(recovery)) {
				String[] lines = { messages.getString("recoveryFrame.yourPassword"), AppHelpers.decrypt(password) };
				AccountDao.showDialog(this, title, title, lines, null);
				dispose();
			} else {
				String[] lines = { messages.getString("documentFrame.incorrectPwd") };
				AccountDao.showDialog(this, title, title, lines, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AccountDao.showDialog(this, title, title, new String[] { e.toString() }, null);
		}
	}
}
