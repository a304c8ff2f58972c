/*
 * Escape-key action bound in SalesListDialog's constructor; it disposes the sales list dialog,
 * ending its modal display.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * 
 * Handles ESC key
 */
final class CloseDialogAction
		extends AbstractAction
{
	private SalesListDialog	dialog;

	CloseDialogAction(
			SalesListDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(
			ActionEvent ev)
	{
		dialog.dispose();
	}
}
