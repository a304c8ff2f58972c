/*
 * Cancel button handler for SalesEditDialog; it disposes the dialog and clears the saved flag, so
 * the caller's isSaved check sees false.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * Cancel button listener
 */
final class CancelSalesListener
		implements ActionListener
{
	private SalesEditDialog	dialog;

	CancelSalesListener(
			SalesEditDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(
			ActionEvent ev)
	{
		dialog.dispose();
		dialog.saved = false;
	}
}
