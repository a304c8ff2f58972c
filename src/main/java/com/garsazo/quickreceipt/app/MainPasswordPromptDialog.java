/*
 * Modal prompt that asks for the main password and records whether it matched. showDialog builds
 * the form and blocks until the dialog closes. The OK button and Enter in the password field both
 * call checkPassword, which encrypts the input two ways and accepts it if either result equals its
 * stored counterpart. Cancel clears accepted, and callers read the result through isAccepted after
 * showDialog returns. enableConfirmMode, called before showDialog, swaps the message text and
 * hides the forgotten-password link.
 */
package com.garsazo.quickreceipt.app;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.Box;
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
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;

public final class MainPasswordPromptDialog extends JDialog {
	private JFrame owner = null;

	/**
	 * Package-visible so ForgotPasswordLinkListener can hand the same Localizer to the
	 * forgotten-password dialog.
	 */
	Localizer messages = null;

	private JPasswordField passwordField = null;

	/**
	 * Written by checkPassword and PromptCancelListener; it starts false, so closing the window
	 * any other way leaves it false.
	 */
	boolean accepted = false;

	/**
	 * Compared with AppHelpers.encrypt of the typed password; storedKeyAlt is compared with
	 * AppHelpers.encryptHex of it.
	 */
	private String storedKey = null;

	private String storedKeyAlt = null;

	private ActionListener okListener = new PromptOkListener(this);

	private ActionListener cancelListener = new PromptCancelListener(this);

	/**
	 * Both flags are set only by enableConfirmMode and read only by showDialog.
	 */
	private boolean forgotLinkSuppressed = false;

	private boolean confirmMode = false;

	public MainPasswordPromptDialog(JFrame owner, Localizer messages, String storedKey, String storedKeyAlt) {
		super(owner, "", true);

		this.owner = owner;
		this.messages = messages;
		this.storedKey = storedKey;
		this.storedKeyAlt = storedKeyAlt;
	}

	public final void showDialog() {
		setTitle(this.messages.getString("mainPasswordPromptFrame.title"));

		JPanel panel1 = new JPanel();
		panel1.setLayout(new BoxLayout(panel1, BoxLayout.PAGE_AXIS));

		if (this.confirmMode) {
			panel1.add(AppHelpers
					.createSimpleMessagePanel(this.messages.getString("mainPasswordPromptFrame.confirm1") + "\n"
							+ this.messages.getString("mainPasswordPromptFrame.confirm2")));
		} else {
			panel1.add(AppHelpers.createSimpleMessagePanel(
					this.messages.getString("mainPasswordPromptFrame.mesg") + "\n" + this.messages.getString("mainPasswordPromptFrame.text")));
		}

		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEADING));

		this.passwordField = new JPasswordField(30);
		this.passwordField.addActionListener(new PromptEnterListener(this));
		panel2.add(this.passwordField);

		panel1.add(panel2);

		// The forgotten-password link is offered only when the SID3 entry holds a non-empty value;
		// a database error leaves it hidden.
		boolean isAppPathsExisted = false;
		try (Connection connection = AppHelpers.openDatabase()) {
			AppPaths appPaths = new AppPaths();
			appPaths.setKey("SID3");
			appPaths.load(connection);
			if (appPaths.getValue().length() > 0) {
				isAppPathsExisted = true;
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DatabaseException e) {
			e.printStackTrace();
		}

		if (!this.forgotLinkSuppressed && isAppPathsExisted) {
			JLabel jLabel = new JLabel(
					"<html><span color='#0000FF'>" + this.messages.getString("mainPasswordPromptFrame.forgetPassword")
							+ "</span></html>");

			jLabel.addMouseListener(new ForgotPasswordLinkListener(this));
			panel1.add(jLabel);
			panel1.add(Box.createVerticalStrut(10));
		}

		getContentPane().add(CustomerDao.wrapComponent(panel1), "Center");

		JButton okButton = new JButton(this.messages.getString("button.ok"));
		okButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		okButton.addActionListener(this.okListener);
		JButton cancelButton = new JButton(this.messages.getString("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(this.cancelListener);

		getContentPane().add(CustomerDao.createButtonPanel(okButton, cancelButton), "South");

		pack();
		setResizable(false);

		setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2,
				this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);

		setLocationRelativeTo(this.owner);

		// The dialog is modal, so this call blocks until checkPassword or Cancel disposes it.
		setVisible(true);
	}

	public final boolean isAccepted() {
		return this.accepted;
	}

	/**
	 * Either encoding may match: the input is accepted when its encrypt result equals storedKey or
	 * its encryptHex result equals storedKeyAlt. On a match the dialog closes; otherwise an
	 * incorrect-password message is shown and the prompt stays open for another try.
	 */
	final void checkPassword() {
		this.accepted = false;

		String encrypted = "";
		String encryptedHex = "";
		try {
			encrypted = AppHelpers.encrypt(new String(this.passwordField.getPassword()));
			encryptedHex = AppHelpers.encryptHex(new String(this.passwordField.getPassword()));
		} catch (DatabaseException e) {
			e.printStackTrace();
		}

		if (!encrypted.equals(this.storedKey) && !encryptedHex.equals(this.storedKeyAlt)) {
			String[] message = { this.messages.getString("documentFrame.incorrectPwd") };
			AccountDao.showDialog(this.owner, this.messages.getString("documentFrame.password"),
					this.messages.getString("documentFrame.password"), message, null);
			this.accepted = false;
		} else {
			this.accepted = true;
			dispose();
		}
	}

	/**
	 * Must run before showDialog, because that is where both flags are read.
	 */
	public final void enableConfirmMode(boolean keepOpen) {
		this.confirmMode = true;
		this.forgotLinkSuppressed = true;
	}
}
