package com.garsazo.quickreceipt.app;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Copies the folder name typed in the account dialog into its account on every change, since
 * save() reads only account.getName().
 */
final class TextFieldSyncListener implements DocumentListener {
	private AccountDialog dialog;
	private final JTextField textField;

	TextFieldSyncListener(AccountDialog dialog, JTextField textField) {
		this.dialog = dialog;
		this.textField = textField;
	}

	@Override
	public final void insertUpdate(DocumentEvent e) {
		dialog.account.setName(textField.getText());
	}

	@Override
	public final void removeUpdate(DocumentEvent e) {
		dialog.account.setName(textField.getText());
	}

	@Override
	public final void changedUpdate(DocumentEvent e) {
		dialog.account.setName(textField.getText());
	}
}
