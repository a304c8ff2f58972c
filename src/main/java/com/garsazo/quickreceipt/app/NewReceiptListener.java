package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Set/Update password button of the account dialog: opens the password dialog for the edited
 * account. The password dialog stores the keys itself.
 */
final class NewReceiptListener implements ActionListener {
	private AccountDialog dialog;

	NewReceiptListener(AccountDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		PasswordChangeDialog passwordDialog = new PasswordChangeDialog(dialog.parentFrame, dialog.messages, dialog.account);
		passwordDialog.display();
	}
}
