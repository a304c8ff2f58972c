package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reload action listener
 * 
 * @see ModifiedDocumentDialog
 */

final class ReloadActionListener implements ActionListener {
	
	/**
	 * Enclosing dialog
	 */
	private ModifiedDocumentDialog dialog;
	
	/**
	 * Constructor
	 * @param pModDocDlg - Enclosing dialog
	 */
	ReloadActionListener(ModifiedDocumentDialog pModDocDlg)
	{
		this.dialog = pModDocDlg;
	}
	
	@Override
	public final void actionPerformed(ActionEvent pAE) {
		// reload reopens the document in the owner frame, then disposes this dialog.
		this.dialog.reload();
	}

} // class ReloadActionListener implements ActionListener
