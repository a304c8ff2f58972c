/*
 * Restores the unfiltered customer list in the customer list dialog. It reloads every customer
 * from the database, empties the search field and the dialog's text and category filters, then
 * swaps in a freshly built table pane. A database error is ignored, and the table is then rebuilt
 * from the list already held.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JTextField;

import com.garsazo.quickreceipt.model.Customer;

final class ClearSearchListener implements ActionListener
{
	private CustomerListDialog dialog;
	private final JTextField searchField;

	ClearSearchListener(CustomerListDialog dialog, JTextField searchField)
	{
		this.dialog = dialog;
		this.searchField = searchField;
	}

	/**
	 * Resets the table after a search.
	 *
	 * @param evt    the event
	 */
	public final void actionPerformed(final ActionEvent evt)
	{
		try
		{
			Connection conn = AppHelpers.openDatabase();
			try
			{
				dialog.customers = Customer.loadAll(conn);
			}
			finally
			{
				conn.close();
			}
		}
		catch (SQLException excp)
		{
			// Ignore
		}

		searchField.setText("");
		dialog.searchText = "";
		// -1 is the category id that turns the category filter off, the same id the combo's "all"
		// entry carries.
		dialog.categoryFilter = -1;
		dialog.getContentPane().remove(dialog.tablePane);
		dialog.tablePane = dialog.createTablePane();
		dialog.getContentPane().add(dialog.tablePane, BorderLayout.CENTER);
		dialog.validate();
		dialog.repaint();
	}
}
