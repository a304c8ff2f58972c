package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save As New Action Listener
 * 
 * @see ModifiedDocumentDialog
 */

final class SaveAsNewActionListener implements ActionListener {
	
	/**
	 * The enclosing dialog
	 */
	private ModifiedDocumentDialog dialog;
	
	/**
	 * Constructor
	 * @param pModDocDlg - The enclosing dialog
	 */
	SaveAsNewActionListener(ModifiedDocumentDialog pModDocDlg)
	{
		this.dialog = pModDocDlg;
	}
		
	
	@Override
	public final void actionPerformed(ActionEvent pAE) {
		// saveAsNew saves a copy through the owner frame, then closes the dialog.
		this.dialog.saveAsNew();
	}

} // class SaveAsNewActionListener implements ActionListener
