package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Perform the cancel when Escape is pressed.
 * 
 * @see PasswordChangeDialog
 */
final class EscapeKeyAction6 extends AbstractAction {

	/**
	 * The dialog to cancel
	 * 
	 * @see PasswordChangeDialog
	 */
	private PasswordChangeDialog myPasswordChangeDialog = null;

	/**
	 * Constructor
	 * 
	 * @param pwdChngDlg - Password change dialog
	 * 
	 * @see PasswordChangeDialog
	 */
	EscapeKeyAction6(PasswordChangeDialog pwdChngDlg) {
		this.myPasswordChangeDialog = pwdChngDlg;
	}
	
	@Override
	public final void actionPerformed(ActionEvent pAE) {
		// The caller resumes only after this handler returns, so the flag is already false when it
		// reads isPasswordChanged.
		this.myPasswordChangeDialog.dispose();
		this.myPasswordChangeDialog.passwordChanged = false;
	}

} // class EscapeKeyAction6 extends AbstractAction
