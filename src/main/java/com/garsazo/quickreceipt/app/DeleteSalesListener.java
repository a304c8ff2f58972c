package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import com.garsazo.quickreceipt.dao.SalesDao;
import com.garsazo.quickreceipt.model.SelectableOption;
import com.garsazo.quickreceipt.support.DatabaseException;

/**
 * 
 * Delete button listener
 */
final class DeleteSalesListener
		implements ActionListener
{
	private SalesPanel	panel;

	DeleteSalesListener(
			SalesPanel panel)
	{
		this.panel = panel;
	}

	/**
	 * Only a real selection with non-empty text can be deleted, and only after confirmation.
	 */
	@Override
	public void actionPerformed(
			ActionEvent ev)
	{
		// Validate there is a selection
		if (panel.selectedSales != null && panel.selectedSales.length > 0 && panel.selectedSales[0].toString().length() > 0)
		{
			// Verify removal
			OptionDialog dialog;
			dialog = new OptionDialog(panel.frame, panel.dialog.bundle, panel.dialog.bundle.getString("salesFrame.deleteSalesConfirmation"), panel.dialog.bundle.getString("salesFrame.confirmation"));
			int option = dialog.show();

			// Only YES_OPTION deletes. Any other choice leaves the records unchanged.
			if (option == JOptionPane.YES_OPTION)
			{
				// Remove the selected sales person from the database
				try
				{
					final Connection connection = AppHelpers.openDatabase();

					try
					{
						// Every selected entry is deleted on one connection, with a single commit at
						// the end.
						for (int i = 0; i < panel.selectedSales.length; i++)
						{
							SelectableOption salesItem = panel.selectedSales[i];
							SalesDao salesDao = new SalesDao();
							salesDao.delete(connection, salesItem);
						}

						connection.commit();
					}
					finally
					{
						connection.close();
					}
				}
				catch (SQLException ex)
				{
					JOptionPane.showMessageDialog(null, ex.getMessage());
					return;
				}
				catch (DatabaseException ex)
				{
					JOptionPane.showMessageDialog(null, ex.getMessage());
					return;
				}

				// Remove the selected sales person from the list
				panel.sales.remove(panel.selectedIndex);

				// Keeps sales non-empty with a blank entry, as createListPanel does for the list.
				if (panel.sales.size() == 0)
				{
					panel.sales.add(new SelectableOption());
				}

				// Display updated sales person list
				panel.reloadSales();
			}
		}
	}
}
