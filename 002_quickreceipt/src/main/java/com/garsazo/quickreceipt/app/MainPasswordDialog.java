/*
 * Shows a modal prompt for a password and checks the typed text against two stored hashes given at
 * construction. showDialog builds the panel and reads the SID3 database entry only to decide
 * whether a forgotten-password link is shown. It then blocks in setVisible until the dialog is
 * disposed. OK and Enter in the field both call checkPassword, which sets passwordValid and
 * disposes only on a match; Cancel clears the flag and disposes. Callers read isPasswordValid
 * after showDialog returns, and must call setConfirmMode before showDialog, since the texts and
 * the link are chosen while the panel is built.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.report.AppPaths;

/**
 * Main Password Dialog.
 * 
 * This class allows the user to type a password.
 */

public final class MainPasswordDialog extends JDialog {

	private JFrame owner;
	/**
	 * Package-private so ForgetPasswordMouseListener can pass the same messages on to
	 * ForgotPasswordDialog.
	 */
	Messages messages;
	private JPasswordField passwordField;
	/**
	 * Written by checkPassword and by CancelPasswordListener; it starts false, so closing the
	 * window any other way leaves it false.
	 */
	boolean passwordValid;
	/**
	 * Compared with AppUtil.encrypt of the typed text, while storedHash2 is compared with
	 * AppUtil.encryptHex of the same text.
	 */
	private String storedHash1;
	private String storedHash2;
	private boolean forgetHidden = false;
	private boolean confirmMode = false;
	private ActionListener okListener;
	private ActionListener cancelListener;

	// =========================================================
	// Constructor.
	// =========================================================

	public MainPasswordDialog(JFrame owner, Messages messages, String storedHash1, String storedHash2) {
		// Modal, so setVisible(true) in showDialog does not return until the dialog is disposed.
		super(owner, "", true);

		this.okListener = new OkActionListener(this);
		this.cancelListener = new CancelPasswordListener(this);

		this.passwordValid = false;

		this.owner = owner;
		this.messages = messages;

		this.storedHash1 = storedHash1;
		this.storedHash2 = storedHash2;
	}

	// =========================================================
	// Builds and shows the dialog.
	// =========================================================

	public final void showDialog() {
		// Build a panel with headers and footers.
		//
		this.setTitle(this.messages.getString("mainPasswordPromptFrame.title"));

		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.PAGE_AXIS));
		centerPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// confirmMode is read only here, while building, so setConfirmMode has an effect only when
		// it is called before showDialog.
		if (confirmMode) {
			centerPanel.add(new JLabel(this.messages.getString("mainPasswordPromptFrame.confirm1")));
			centerPanel.add(new JLabel(this.messages.getString("mainPasswordPromptFrame.confirm2")));
		} else {
			centerPanel.add(new JLabel(this.messages.getString("mainPasswordPromptFrame.mesg")));
			centerPanel.add(new JLabel(this.messages.getString("mainPasswordPromptFrame.text")));
		}

		JPanel passwordPanel = new JPanel();
		passwordPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

		this.passwordField = new JPasswordField(30);
		// Pressing Enter in the field runs the same check as the OK button.
		this.passwordField.addActionListener(new PasswordEnterListener(this));

		passwordPanel.add(this.passwordField);

		centerPanel.add(passwordPanel);

		// Do the forget password link.
		//
		Connection dbConn = null;
		AppPaths appPaths = null;

		// Stays false if opening the database or loading SID3 throws, so the link is left out
		// instead of the dialog failing.
		boolean passwordSet = false;

		try {
			dbConn = AppUtil.openDatabase();

			appPaths = new AppPaths();
			appPaths.setPathId("SID3");
			appPaths.load(dbConn);
			String recoveryPasswordText = appPaths.getValue();

			if (recoveryPasswordText.length() > 0) {
				passwordSet = true;
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		} finally {
			if (dbConn != null) {
				try {
					dbConn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		// The link appears only when confirm mode has not hidden it and a non-empty SID3 value was
		// found; clicking it opens ForgotPasswordDialog.
		if (this.forgetHidden == false) {
			if (passwordSet) {
				JLabel forgotLabel = new JLabel("<html><span color='#0000FF'>" + this.messages.getString("mainPasswordPromptFrame.forgetPassword") + "</span></html>");
				forgotLabel.addMouseListener(new ForgetPasswordMouseListener(this));

				centerPanel.add(forgotLabel);
				centerPanel.add(Box.createVerticalStrut(10));
			}
		}

		this.getContentPane().add(centerPanel, BorderLayout.CENTER);

		// Build the buttons.
		//
		Container dialog = this.getContentPane();
		JPanel buttonPanel = new JPanel();
		JPanel buttonGrid = new JPanel(new GridLayout(1, 2, 5, 5));

		JButton okButton = new JButton(this.messages.getString("button.ok"));
		okButton.setIcon(IconLoader.loadIcon("images/ok16.png"));
		okButton.addActionListener(okListener);
		buttonGrid.add(okButton);

		JButton cancelButton = new JButton(this.messages.getString("button.cancel"));
		cancelButton.setIcon(IconLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(cancelListener);
		buttonGrid.add(cancelButton);

		buttonPanel.add(buttonGrid);
		dialog.add(buttonPanel, BorderLayout.SOUTH);

		this.pack();
		this.setResizable(false);
		this.setLocation(
				this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2,
				this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
		// Runs after setLocation, so its centring over the owner decides where the dialog finally
		// opens.
		this.setLocationRelativeTo(this.owner);

		// Blocks here until checkPassword or a cancel disposes the dialog.
		this.setVisible(true);
	}

	// =========================================================
	// Was the typed password accepted?
	// =========================================================

	public final boolean isPasswordValid() {
		return this.passwordValid;
	}

	// =========================================================
	// Attempt the password that has been typed in.
	// =========================================================

	final void checkPassword() {
		// Reset first, so every exit other than a match leaves the flag false.
		this.passwordValid = false;

		String encryptedPassword = "";
		String encryptedPasswordHex = "";

		try {
			// If encryption throws, both strings keep their initial values and the comparison
			// below still runs.
			encryptedPassword = AppUtil.encrypt(new String(this.passwordField.getPassword()));
			encryptedPasswordHex = AppUtil.encryptHex(new String(this.passwordField.getPassword()));
		} catch (AppException e) {
			e.printStackTrace();
		}

		// Rejects only when the typed text matches neither stored form, so a match with either
		// hash is enough; after the message the dialog stays open for another try.
		if (!encryptedPassword.equals(this.storedHash1) && !encryptedPasswordHex.equals(this.storedHash2)) {
			 MessageDialog dialog = new MessageDialog(this.owner, this.messages, this.messages.getString("documentFrame.password"),
					 									this.messages.getString("documentFrame.password"), new String[] { this.messages.getString("documentFrame.incorrectPwd") }, null,
					 									IconLoader.loadIcon("images/info32.png"));
			 dialog.setVisible(true);

			this.passwordValid = false;
			return;
		}

		// The flag is set before dispose, so it is already true when the modal wait in showDialog
		// ends.
		this.passwordValid = true;
		this.dispose();
	}

	// =========================================================
	// Switches to the confirmation texts and hides the
	// forgotten password link.
	// =========================================================

	public final void setConfirmMode(boolean val) {
		// Both flags move together, so the confirmation texts always come with the
		// forgotten-password link hidden.
		this.confirmMode = val;
		this.forgetHidden = val;
	}

} // class MainPasswordDialog
