/*
 * Shows a modal dialog with two password fields and Save and Cancel buttons. Save compares the two
 * entries and, when they match, writes the value as the SID3 record through a newly opened
 * database connection. showDialog builds the layout, and because the dialog is modal, setVisible
 * blocks until Save or Cancel disposes it. The caller then reads isConfirmed to learn whether the
 * record was written.
 */
package com.garsazo.quickreceipt.app;

import java.sql.Connection;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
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
 * Sets the recovery password (SID3, stored encrypted). With it, the "forgot password" link of the
 * password prompt shows the main password. Saving an empty value removes the recovery password.
 */
final class RecoveryDialog extends JDialog {
	private final JFrame owner;
	private final Localizer messages;
	private final JPasswordField recoveryField = new JPasswordField(20);
	private final JPasswordField confirmField = new JPasswordField(20);
	/**
	 * Set only after a committed save, so it stays false on Cancel, on mismatched entries and on a
	 * database error.
	 */
	private boolean confirmed = false;

	RecoveryDialog(JFrame owner, Localizer messages) {
		// Modal with an empty title; showDialog sets the localized title when it builds the
		// content.
		super(owner, "", true);
		this.owner = owner;
		this.messages = messages;
	}

	final void showDialog() {
		setTitle(messages.getString("recoveryFrame.recover"));
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.add(AppHelpers.createSimpleMessagePanel(messages.getString("recoveryFrame.mesg")));

		JPanel fields = new JPanel(new WrapLayout());
		fields.add(new JLabel(messages.getString("recoveryFrame.recoveryPwd") + " : "));
		fields.add(recoveryField);
		fields.add(new JLabel(messages.getString("recoveryFrame.recoveryPwd2") + " : "));
		fields.add(confirmField);
		panel.add(fields);
		getContentPane().add(CustomerDao.wrapComponent(panel), "Center");

		JButton saveButton = new JButton(messages.getString("button.save"));
		saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(e -> save());
		JButton cancelButton = new JButton(messages.getString("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(e -> dispose());
		getContentPane().add(CustomerDao.createButtonPanel(saveButton, cancelButton), "South");

		// pack sizes the dialog to its fields before it is centred over the owner, and
		// setVisible(true) does not return until the dialog is disposed.
		pack();
		setResizable(false);
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	final boolean isConfirmed() {
		return confirmed;
	}

	private void save() {
		// Both fields are compared as strings. On a mismatch a localized message is shown, nothing
		// is stored and the dialog stays open for another try.
		String value = new String(recoveryField.getPassword());
		if (!value.equals(new String(confirmField.getPassword()))) {
			String[] lines = { messages.getString("documentFrame.pwdMisMatch") };
			String title = messages.getString("recoveryFrame.recover");
			AccountDao.showDialog(this, title, title, lines, null);
			return;
		}
		try (Connection connection = AppHelpers.openDatabase()) {
			AppPaths record = new AppPaths();
			record.setKey("SID3");
			// An empty value skips encryption and is stored as the empty string.
			record.setValue(value.length() > 0 ? AppHelpers.encrypt(value) : "");
			record.save(connection);
			// The commit comes before confirmed is set, so confirmed is true only once the record
			// is committed.
			connection.commit();
			connection.close();
			confirmed = true;
			dispose();
		} catch (Exception e) {
			// On any failure the error text is shown, confirmed stays unchanged and the dialog
			// stays open.
			e.printStackTrace();
			String[] lines = { e.toString() };
			String title = messages.getString("recoveryFrame.recover");
			AccountDao.showDialog(this, title, title, lines, null);
		}
	}
}
