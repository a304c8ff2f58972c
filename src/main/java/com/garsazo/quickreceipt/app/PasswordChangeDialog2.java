/*
 * Modal dialog that changes the main password after checking the old one. The constructor reads
 * the current password from the SID1 entry and decrypts it. savePassword compares the old-password
 * field with it and, when the new password and its confirmation agree, writes the new value to
 * SID1 and SID2 in two encodings. The saved flag is written by savePassword and by the Save,
 * Cancel and Escape handlers, and callers read it through isSaved once showDialog returns.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.ActionMap;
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

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.WrapLayout;

public final class PasswordChangeDialog2 extends JDialog {
	private JFrame owner = null;

	private Localizer messages = null;

	private JPasswordField oldPasswordField = new JPasswordField(20);

	public JPasswordField newPasswordField = new JPasswordField(20);

	private JPasswordField confirmPasswordField = new JPasswordField(20);

	/**
	 * Package-visible so SavePasswordListener, CancelPasswordListener and EscapeKeyAction7 can set
	 * it directly.
	 */
	boolean saved = false;

	/**
	 * Holds the decrypted current password: empty when none is stored, and null after a database
	 * error, in which case no typed old password can equal it.
	 */
	private String currentPassword = "";

	private ActionListener saveListener = new SavePasswordListener(this);

	private ActionListener cancelListener = new CancelPasswordListener(this);

	public PasswordChangeDialog2(JFrame owner, Localizer messages) {
		super(owner, "", true);
		int noModifierKeys = 0;

		JRootPane rootPane = getRootPane();

		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, noModifierKeys), "escape");

		ActionMap actionMap = rootPane.getActionMap();

		// Escape with no modifiers, pressed anywhere in the dialog, closes it through
		// EscapeKeyAction7, just as Cancel does.
		actionMap.put("escape", new EscapeKeyAction7(this));

		this.owner = owner;

		this.messages = messages;
		try (Connection connection = AppHelpers.openDatabase()) {
			AppPaths appPaths = new AppPaths();
			appPaths.setKey("SID1");
			appPaths.load(connection);
			this.currentPassword = appPaths.getValue();
			// An empty stored value means no password is set, so it is kept as empty text without
			// decrypting.
			if (this.currentPassword.length() > 0) {
				this.currentPassword = AppHelpers.decrypt(this.currentPassword);
			}
			connection.close();
		} catch (SQLException sqlException) {
			this.currentPassword = null;
			sqlException.printStackTrace();
		} catch (DatabaseException databaseException) {
			this.currentPassword = null;
			databaseException.printStackTrace();
		}
	}

	public final void showDialog() {
		setTitle(this.messages.getString("documentFrame.setPassword"));
		JPanel panel1 = new JPanel();
		panel1.setLayout(new BoxLayout(panel1, BoxLayout.PAGE_AXIS));

		panel1.add(AppHelpers.createMessagePanel("textMesg.password", (String[]) null));

		JPanel panel2 = new JPanel(new WrapLayout());

		panel2.add(new JLabel(this.messages.getString("documentFrame.oldPwd") + " : "));
		panel2.add(this.oldPasswordField);

		panel2.add(new JLabel(this.messages.getString("documentFrame.newPwd") + " : "));
		panel2.add(this.newPasswordField);

		panel2.add(new JLabel(this.messages.getString("documentFrame.newPwd2") + " : "));
		panel2.add(this.confirmPasswordField);

		panel1.add(panel2);

		getContentPane().add(CustomerDao.wrapComponent(panel1), "Center");

		JButton saveButton = new JButton(this.messages.getString("button.save"));
		saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(this.saveListener);
		JButton cancelButton = new JButton(this.messages.getString("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(this.cancelListener);

		getContentPane().add(CustomerDao.createButtonPanel(saveButton, cancelButton), "South");

		pack();
		setResizable(false);

		setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2,
				this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);

		setLocationRelativeTo(this.owner);

		// Modal: this call returns only after the dialog is disposed.
		setVisible(true);
	}

	public final boolean isSaved() {
		return this.saved;
	}

	/**
	 * There are three outcomes: a wrong old password or a new/confirm mismatch shows a message and
	 * leaves the dialog open; otherwise the new password is saved and the dialog closes. For
	 * example, a correct old password with new "abc" and confirm "abc" saves, while new "abc" with
	 * confirm "abd" shows the mismatch message.
	 */
	final void savePassword() {
		if (!new String(this.oldPasswordField.getPassword()).equals(this.currentPassword)) {
			String[] message = { this.messages.getString("documentFrame.incorrectOldPwd") };
			AccountDao.showDialog(this.owner, this.messages.getString("documentFrame.setPassword"),
					this.messages.getString("documentFrame.setPassword"), message, null);
			this.saved = false;
		} else if ((this.newPasswordField.getPassword().length == 0)
				&& (this.confirmPasswordField.getPassword().length == 0)
				|| new String(this.newPasswordField.getPassword())
						.equals(new String(this.confirmPasswordField.getPassword()))) {
			try {
				try (Connection connection = AppHelpers.openDatabase()) {

					// The password is stored twice, under SID1 and SID2, each in its own encoding
					AppPaths appPaths = new AppPaths();
					appPaths.setKey("SID1");

					String key = new String(this.newPasswordField.getPassword());

					// An empty new password is stored as empty text rather than encrypted, and the
					// constructor reads that back as no password on the next change.
					if (key.length() > 0) {
						key = AppHelpers.encrypt(key);
					}

					appPaths.setValue(key);

					appPaths.save(connection);
					appPaths.setKey("SID2");

					key = new String(this.newPasswordField.getPassword());

					// SID2 takes the encryptHex form, completing the same pair of encodings that
					// MainPasswordPromptDialog.checkPassword compares against.
					if (key.length() > 0) {
						key = AppHelpers.encryptHex(key);
					}

					appPaths.setValue(key);

					appPaths.save(connection);
					// Runs only after both entries are saved; any SQL or database error returns
					// early, leaving saved unchanged and the dialog open.
					connection.commit();
					connection.close();
				} catch (SQLException sqlException) {
					sqlException.printStackTrace();
					return;
				} catch (DatabaseException databaseException) {
					databaseException.printStackTrace();
					return;
				}
				// Reached only when both writes and the commit have succeeded.
				this.saved = true;
				dispose();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		} else {
			String[] message = { this.messages.getString("documentFrame.pwdMisMatch") };
			AccountDao.showDialog(this.owner, this.messages.getString("documentFrame.setPassword"),
					this.messages.getString("documentFrame.setPassword"), message, null);
			this.saved = false;
		}
	}
}
