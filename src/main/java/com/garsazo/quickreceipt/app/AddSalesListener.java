/*
 * Handles the add button of the sales person list. It opens a blank SalesEditDialog and waits for
 * it to close. If the user saved, it rejects a name already in the panel's sales list; otherwise
 * it writes a new record with a fetched id and commits. Errors and duplicates are reported through
 * AccountDao.showDialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;

import com.garsazo.quickreceipt.model.SelectableOption;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.DatabaseException;

/**
 * 
 * Add button listener
 */
final class AddSalesListener
		implements ActionListener
{
	/**
	 * Panel whose dialog, frame, bundle and sales list this listener reads and updates.
	 */
	private SalesPanel	panel;

	AddSalesListener(
			SalesPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(
			ActionEvent ev)
	{
		SalesEditDialog dialog;
		dialog = new SalesEditDialog(panel.dialog, panel.frame, panel.dialog.bundle);
		// The dialog is modal, so this returns only after the dialog is disposed; isSaved then
		// tells a save from a cancel.
		dialog.showDialog();

		if (dialog.isSaved())
		{
			// Check for duplication of sales person record
			boolean validated = true;

			// Validate sales person record
			try
			{
				// Check for duplication
				if (panel.sales != null)
				{
					for (Iterator i = panel.sales.iterator(); i.hasNext();)
					{
						final SelectableOption salesItem = (SelectableOption) i.next();

						// The match is exact and case-sensitive against the trimmed name: with
						// "Ann" stored, " Ann " is rejected but "ann" passes.
						if (salesItem.getName().equals(dialog.getSalesName()))
						{
							validated = false;
						}
					}
				}

				// Save sales person record
				if (validated)
				{
					final Connection connection = AppHelpers.openDatabase();
					try
					{
					SelectableOption salesItem = new SelectableOption();

					salesItem.setName(dialog.getSalesName());
					salesItem.setDefault(dialog.isDefault());
					// The id is fetched for the "SALES" key on this connection before save writes
					// the row.
					salesItem.setId(AppHelpers.fetchLongValue(connection, "SALES"));
					salesItem.save(connection);

					if (panel.sales != null)
					{
						panel.sales.add(salesItem);
					}
					connection.commit();
					}
					finally
					{
						connection.close();
					}
				}
				// Display error message
				else
				{
					String[] message;
					message = new String[1];
					message[0] = panel.dialog.bundle.getString("ccFrame.duplicateRecord1");
					AccountDao.showDialog(panel.frame, panel.dialog.bundle.getString("salesFrame.sales"), panel.dialog.bundle.getString("salesFrame.sales"), message, null);
				}
			}
			catch (SQLException ex)
			{
				String[] message = new String[] { ex.toString() };
				AccountDao.showDialog(panel.frame, panel.dialog.bundle.getString("salesFrame.sales"), panel.dialog.bundle.getString("salesFrame.sales"), message, null);
			}
			catch (DatabaseException ex)
			{
				String[] message = new String[] { ex.toString() };
				AccountDao.showDialog(panel.frame, panel.dialog.bundle.getString("salesFrame.sales"), panel.dialog.bundle.getString("salesFrame.sales"), message, null);
			}

			// Display updated sales person list
			panel.reloadSales();
		}
	}
}
