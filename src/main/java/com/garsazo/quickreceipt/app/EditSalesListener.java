/*
 * Handles the edit button for the first selected sales person. After a saved SalesEditDialog, it
 * rejects a name already used by another record id. Otherwise it updates the record and commits,
 * rolling back if the commit was not reached. Errors go to showError, and the panel's list entry
 * is then replaced and reloaded.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;

import com.garsazo.quickreceipt.dao.SalesDao;
import com.garsazo.quickreceipt.model.SelectableOption;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.DatabaseException;

/**
 * 
 * Edit button listener
 */
final class EditSalesListener
		implements ActionListener
{
	private SalesPanel	panel;

	EditSalesListener(
			SalesPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(
			ActionEvent ev)
	{
		// Validate there is a selection
		if (panel.selectedSales != null && panel.selectedSales.length > 0 && panel.selectedSales[0].toString().length() > 0)
		{
			SalesEditDialog dialog;
			// The four-argument constructor prefills the name and default flag from the first
			// selected item; when several are selected, only that one is edited.
			dialog = new SalesEditDialog(panel.dialog, panel.frame, panel.dialog.bundle, panel.selectedSales[0]);
			dialog.showDialog();

			// Update Sales person list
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

							// Entries with the same id are skipped, so keeping the current name
							// passes: with Ann (id 1) and Bob (id 2), renaming Bob to Bob succeeds
							// and renaming him to Ann fails.
							if (salesItem.getName().equals(dialog.getSalesName()) && salesItem.getId() != panel.selectedSales[0].getId())
							{
								validated = false;
							}
						}
					}

					// Update sales person record
					if (validated)
					{
						final Connection connection = AppHelpers.openDatabase();
						boolean committed = false;
						try
						{
						// The selected object itself is changed before the database write.
						panel.selectedSales[0].setName(dialog.getSalesName());
						panel.selectedSales[0].setDefault(dialog.isDefault());
						SelectableOption salesItem = panel.selectedSales[0];
						SalesDao salesDao = new SalesDao();

						// clearDefault is called before update, so update writes this item's
						// default flag last.
						if (salesItem.isDefault())
						{
							salesDao.clearDefault(connection);
						}
						salesDao.update(connection, salesItem);
						connection.commit();
						committed = true;
						}
						finally
						{
							try
							{
								// committed stays false if any step above threw, so those changes
								// are rolled back; the inner finally still closes the connection
								// if rollback throws.
								if (!committed)
								{
									connection.rollback();
								}
							}
							finally
							{
								connection.close();
							}
						}
					}
					// Display error message
					else
					{
						String[] message;
						message = new String[1];
						message[0] = panel.dialog.bundle.getString("ccFrame.duplicateRecord2");
						AccountDao.showDialog(panel.frame, panel.dialog.bundle.getString("salesFrame.sales"), panel.dialog.bundle.getString("salesFrame.sales"), message, null);
					}
				}
				catch (SQLException ex)
				{
					showError(ex);
				}
				catch (DatabaseException ex)
				{
					showError(ex);
				}

				// Display updated sales person list
				panel.sales.set(panel.selectedIndex, panel.selectedSales[0]);
				// The replacement above runs even after a duplicate or an error; this reload then
				// replaces sales with the database contents.
				panel.reloadSales();
			}
		}
	}

	/**
	 * Shows the exception's toString text in the sales message dialog.
	 */
	private void showError(
			Exception ex)
	{
		String[] message = new String[1];
		message[0] = ex.toString();
		AccountDao.showDialog(panel.frame, panel.dialog.bundle.getString("salesFrame.sales"), panel.dialog.bundle.getString("salesFrame.sales"), message, null);
	}
}
