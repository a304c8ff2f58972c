/*
 * Lets the user change the password kept in the database after entering the current one. The
 * constructor loads the SID1 entry and decrypts it into storedPassword. showDialog lays out the
 * old, new and confirm fields and, being modal, blocks until the dialog is disposed. Save calls
 * savePassword, which checks the old entry and then the match of new and confirm, writes the new
 * value to SID1 and SID2, and disposes. Cancel and Escape dispose with passwordChanged false.
 * Callers read isPasswordChanged after showDialog returns.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.FormLayout;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.report.AppPaths;

/**
 * Dialog for changing the document password.
 */

public final class PasswordChangeDialog extends JDialog {

	private JFrame owner;
	private Messages messages;
	private JPasswordField oldPassword;
	/**
	 * Public, unlike the other two fields, so code outside the package can read the new entry.
	 */
	public JPasswordField newPassword;
	private JPasswordField confirmPassword;
	/**
	 * Package-private so the cancel listener and the Escape action can clear it; only a completed
	 * save sets it true.
	 */
	boolean passwordChanged;
	/**
	 * Holds the decrypted SID1 text, empty when nothing is stored, or null after a load failure.
	 */
	private String storedPassword;
	private ActionListener saveListener;
	private ActionListener cancelListener;

	// =========================================================
	// Constructor.
	// =========================================================

	public PasswordChangeDialog(JFrame owner, Messages messages) {
		super(owner, "", true);

		saveListener = new SaveActionListener2(this);
		cancelListener = new CancelActionListener2(this);

		final JRootPane rootPane = this.getRootPane();
		final InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");

		final ActionMap actionMap = rootPane.getActionMap();

		// Bound under the same key as the input-map entry above; Escape disposes the dialog and
		// leaves passwordChanged false.
		actionMap.put("escape", new EscapeKeyAction6(this));

		this.oldPassword = new JPasswordField(20);
		this.newPassword = new JPasswordField(20);
		this.confirmPassword = new JPasswordField(20);

		this.passwordChanged = false;
		// Set to null if loading fails, so no old-password entry matches it in
		// savePassword.
		this.storedPassword = "";

		this.owner = owner;
		this.messages = messages;

		Connection dbConn = null;
		AppPaths appPaths = null;

		// Load the current password so the old one can be checked.
		//
		try {
			dbConn = AppUtil.openDatabase();

			appPaths = new AppPaths();
			appPaths.setPathId("SID1");
			appPaths.load(dbConn);
			this.storedPassword = appPaths.getValue();
			// Only a non-empty value is passed to decrypt; an empty one is kept as is, so an
			// old-password field left blank then matches it.
			if (this.storedPassword.length() > 0) {
				this.storedPassword = AppUtil.decrypt(this.storedPassword);
			}

			dbConn.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
			this.storedPassword = null;
		} catch (AppException e) {
			e.printStackTrace();
			this.storedPassword = null;
		} finally {
			if (dbConn != null) {
				try {
					dbConn.close();
				} catch (SQLException e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	// =========================================================
	// Builds and shows the dialog.
	// =========================================================

	public final void showDialog() {
		// Build a panel with headers and footers.
		//
		setTitle(this.messages.getString("documentFrame.setPassword"));

		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.PAGE_AXIS));

		JPanel mesgPanel = AppUtil.createMessagePanel("textMesg.password", (String[]) null);

		centerPanel.add(mesgPanel);

		// Labels and fields are added in alternating order, three pairs in all.
		JPanel passwordPanel = new JPanel(new FormLayout());
		passwordPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		passwordPanel.add(new JLabel(this.messages.getString("documentFrame.oldPwd") + " : "));
		passwordPanel.add(this.oldPassword);

		passwordPanel.add(new JLabel(this.messages.getString("documentFrame.newPwd") + " : "));
		passwordPanel.add(this.newPassword);

		passwordPanel.add(new JLabel(this.messages.getString("documentFrame.newPwd2") + " : "));
		passwordPanel.add(this.confirmPassword);

		centerPanel.add(passwordPanel);

		this.getContentPane().add(centerPanel, BorderLayout.CENTER);

		// Build the buttons.
		//
		Container contentPane = this.getContentPane();
		JPanel buttonPanel = new JPanel();
		JPanel buttonGrid = new JPanel(new GridLayout(1, 2, 5, 5));

		JButton saveButton = new JButton(this.messages.getString("button.save"));
		saveButton.setIcon(IconLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(this.saveListener);
		buttonGrid.add(saveButton);

		JButton cancelButton = new JButton(this.messages.getString("button.cancel"));
		cancelButton.setIcon(IconLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(this.cancelListener);
		buttonGrid.add(cancelButton);

		buttonPanel.add(buttonGrid);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);

		this.pack();
		this.setResizable(false);
		this.setLocation(
				this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2,
				this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
		this.setLocationRelativeTo(this.owner);

		// Modal, so this returns only after a save or a cancel disposes the dialog.
		this.setVisible(true);
	}

	/**
	 * Did they save or change it?
	 */
	public final boolean isPasswordChanged() {
		return this.passwordChanged;
	}

	/**
	 * Called when the save button is pressed
	 */
	final void savePassword() {
		Connection dbConn = null;
		AppPaths appPath = null;

		// First check: the old entry must equal the decrypted stored text exactly; on failure the
		// dialog stays open for another try.
		if (!(new String(this.oldPassword.getPassword())).equals(this.storedPassword)) {
			MessageDialog dialog = new MessageDialog(this.owner, this.messages, this.messages.getString("documentFrame.setPassword"),
					this.messages.getString("documentFrame.setPassword"), new String[] { this.messages.getString("documentFrame.incorrectOldPwd") }, null,
					IconLoader.loadIcon("images/info32.png"));
			dialog.setVisible(true);

			this.passwordChanged = false;
		} else if (this.newPassword.getPassword().length == 0 && this.confirmPassword.getPassword().length == 0
				|| new String(this.newPassword.getPassword()).equals(new String(this.confirmPassword.getPassword()))) {
			// Allows the user to set the password to an empty string.
			//
			try {
				// Write it to the SID1 and SID2 entries.
				//
				try {
					// This branch runs when new and confirm are both empty or equal; && binds
					// tighter than ||, so new "abc" with confirm "abc" saves, while "abc" with
					// "abd" goes to the mismatch branch.
					dbConn = AppUtil.openDatabase();

					appPath = new AppPaths();
					appPath.setPathId("SID1");

					String passwordText = new String(this.newPassword.getPassword()); // Get the new password typed.
					// An empty new password is stored as an empty string rather than encrypted,
					// here and again for SID2.
					if (passwordText.length() > 0) {
						passwordText = AppUtil.encrypt(passwordText);
					}
					appPath.setValue(passwordText); // Set the password into the appPath object.
					appPath.save(dbConn); // Write it to the database.

					// The same AppPaths object is reused, and only its id and value change before
					// the second save.
					appPath.setPathId("SID2");

					passwordText = new String(this.newPassword.getPassword()); // Get the new password typed.
					if (passwordText.length() > 0) {
						// SID2 receives the encryptHex form of the same typed text that went to
						// SID1 in encrypted form.
						passwordText = AppUtil.encryptHex(passwordText);
					}
					appPath.setValue(passwordText); // Set the password into the appPath object.
					appPath.save(dbConn); // Write it to the database.
					// A single commit follows both saves.
					dbConn.commit(); // Commit both updates.

					dbConn.close();
				} catch (SQLException e) {
					e.printStackTrace();
					// A failure in either save returns before dispose, so the dialog stays open
					// with passwordChanged false.
					this.passwordChanged = false;
					return;
				} catch (AppException e) {
					e.printStackTrace();
					this.passwordChanged = false;
					return;
				} finally {
					if (dbConn != null) {
						try {
							dbConn.close();
						} catch (SQLException e2) {
							e2.printStackTrace();
						}
					}
				}

				// Set before dispose, so the caller sees true once the modal wait in showDialog
				// ends.
				this.passwordChanged = true;
				this.dispose();

			} catch (Exception e) {
				// Any other exception from the save block is only printed.
				e.printStackTrace();
			}
		} else {
			MessageDialog dialog = new MessageDialog(this.owner, this.messages, this.messages.getString("documentFrame.setPassword"),
					this.messages.getString("documentFrame.setPassword"), new String[] { this.messages.getString("documentFrame.pwdMisMatch") }, null,
					IconLoader.loadIcon("images/info32.png"));
			dialog.setVisible(true);

			// Mismatch: after the message the dialog stays open so the entries can be corrected.
			this.passwordChanged = false;
		}
	}

} // class PasswordChangeDialog
