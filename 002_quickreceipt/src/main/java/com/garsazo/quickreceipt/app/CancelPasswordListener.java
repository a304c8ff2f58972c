package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel action listener
 * 
 * @see MainPasswordDialog
 */

final class CancelPasswordListener implements ActionListener {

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
	CancelPasswordListener(MainPasswordDialog pMPad) {
		this.owner = pMPad;
	}
	
	@Override
	public final void actionPerformed(ActionEvent pAE) {
		// Cleared before dispose so isPasswordValid reports false once showDialog returns to the
		// caller.
		this.owner.passwordValid = false;
		this.owner.dispose();
	}

} // class CancelPasswordListener implements ActionListener
