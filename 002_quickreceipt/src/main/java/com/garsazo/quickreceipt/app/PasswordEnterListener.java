package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Password enter action listener
 * 
 * @see MainPasswordDialog
 */

final class PasswordEnterListener implements ActionListener {

	/**
	 * Enclosing MainPasswordDialog object
	 * 
	 */
	private MainPasswordDialog owner;

	/**
	 * Constructor.
	 * 
	 * @param pMPad - Enclosing MainPasswordDialog object
	 * 
	 * @see MainPasswordDialog
	 */
	PasswordEnterListener(MainPasswordDialog pMPad) {
		this.owner = pMPad;
	}
	
	@Override
	public final void actionPerformed(ActionEvent pAE) {
		// Pressing Enter in the password field reaches here, so it behaves exactly like the OK
		// button.
		this.owner.checkPassword();
	}

} // class PasswordEnterListener implements ActionListener
