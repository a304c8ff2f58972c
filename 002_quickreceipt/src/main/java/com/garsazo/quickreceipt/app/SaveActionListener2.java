package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save button action listener
 * 
 * @see PasswordChangeDialog
 */
final class SaveActionListener2 implements ActionListener {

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
	SaveActionListener2(PasswordChangeDialog pPwdChngDlg) {
		this.myPasswordChangeDialog = pPwdChngDlg;
	}
	
	@Override
	public final void actionPerformed(ActionEvent pAE) {
		// All checks and messages are in savePassword; the dialog stays open when the old password
		// is wrong or the new ones differ.
		this.myPasswordChangeDialog.savePassword();
	}

} // class SaveActionListener2 implements ActionListener
