/*
 * Escape-key action for SalesEditDialog that marks the edit as not saved and disposes the dialog,
 * so isSaved returns false.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * 
 * ESC key listener
 */
final class CancelSalesAction
		extends AbstractAction
{
	private SalesEditDialog dialog;

	CancelSalesAction(
			SalesEditDialog addSalesDialog)
	{
		super();
		this.dialog = addSalesDialog;
	}

	@Override
	public void actionPerformed(
			ActionEvent ev)
	{
		dialog.saved = false;
		dialog.dispose();
	}
}
