package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel button action listener
 * 
 * @see PasswordChangeDialog
 */
final class CancelActionListener2 implements ActionListener {

	/**
	 * The dialog
	 * 
	 * @see PasswordChangeDialog
	 */
	private PasswordChangeDialog myPasswordChangeDialog = null;

	/**
	 * Constructor.
	 * 
	 * @param pPwdChngDlg - The password change dialog.
	 * 
	 * @see PasswordChangeDialog
	 */
	CancelActionListener2(PasswordChangeDialog pPwdChngDlg) {
		this.myPasswordChangeDialog = pPwdChngDlg;
	}
	
	@Override
	public final void actionPerformed(ActionEvent pAE) {
		// Same effect as Escape: the dialog closes, nothing is written, and isPasswordChanged
		// reports false.
		this.myPasswordChangeDialog.dispose();
		this.myPasswordChangeDialog.passwordChanged = false;
	}

} // class CancelActionListener2 implements ActionListener
