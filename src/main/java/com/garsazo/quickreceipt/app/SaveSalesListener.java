/*
 * Save button handler for SalesEditDialog; it delegates to save, which validates the name and
 * closes the dialog only on valid input.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * Save button listener
 */
final class SaveSalesListener
		implements ActionListener
{
	private SalesEditDialog	dialog;

	SaveSalesListener(
			SalesEditDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(
			ActionEvent ev)
	{
		dialog.save();
	}
}
