/*
 * Close button handler registered by showSalesList; disposing the dialog lets the blocked
 * setVisible call there return.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * When click on the close button
 */
final class CloseDialogListener
		implements ActionListener
{
	private SalesListDialog	dialog;

	CloseDialogListener(
			SalesListDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(
			ActionEvent ev)
	{
		dialog.dispose();
	}
}
