package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Perform the Escape action
 * 
 * @see ModifiedDocumentDialog
 */
final class EscapeDialogAction extends AbstractAction {

	/**
	 * The enclosing ModifiedDocumentDialog object
	 * 
	 */
	private ModifiedDocumentDialog dialog;
	
	/**
	 * Constructor
	 * @param pModDocDlg - Enclosing ModifiedDocumentDialog object.
	 */
	EscapeDialogAction(ModifiedDocumentDialog pModDocDlg)
	{
		this.dialog = pModDocDlg;
	}
	
	@Override
	public final void actionPerformed(ActionEvent pAE) {
		// Closes without reload or save; the document in the owner frame is left as it is.
		this.dialog.dispose();
	}

} // class EscapeDialogAction extends AbstractAction
