package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK action listener
 * 
 * @see MainPasswordDialog
 */

final class OkActionListener implements ActionListener {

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
	OkActionListener(MainPasswordDialog pMPad) {
		this.owner = pMPad;
	}
	
	@Override
	public final void actionPerformed(ActionEvent pAE) {
		// Runs the same check as Enter in the field; the dialog closes only when the password
		// matches.
		this.owner.checkPassword();
	}

} // class OkActionListener implements ActionListener
