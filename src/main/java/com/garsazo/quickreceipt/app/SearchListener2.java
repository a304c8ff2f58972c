/*
 * Runs a customer search. It reloads the full customer list, stores the trimmed search text and
 * the chosen category id in the dialog, then replaces the table pane with one built by
 * createTablePane, which applies both filters. Reloading first matters because createTablePane
 * narrows the list in place.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import com.garsazo.quickreceipt.model.Customer;

/**
 * Searches for text in the customer table.
 */
final class SearchListener2 implements ActionListener
{
	private CustomerListDialog dialog;
	private final JTextField searchField;
	private final JComboBox categoryBox;

	SearchListener2(CustomerListDialog dialog, JTextField searchField, JComboBox categoryBox)
	{
		this.dialog = dialog;
		this.searchField = searchField;
		this.categoryBox = categoryBox;
	}

	/**
	 * Searches for text in the customer table--remove the panel, re-create, and replace.
	 *
	 * @param evt    the event
	 */
	public final void actionPerformed(final ActionEvent evt)
	{
		Connection conn = null;
		try
		{
			conn = AppHelpers.openDatabase();
			dialog.customers = Customer.loadAll(conn);
		}
		finally
		{
			if (conn != null)
			{
				try
				{
					conn.close();
				}
				catch (SQLException excp)
				{
					// Ignore
				}
			}
		}

		dialog.searchText = searchField.getText().trim();
		// The combo holds Category entries, and its leading "all" entry has id -1, which turns the
		// category filter off.
		dialog.categoryFilter = ((com.garsazo.quickreceipt.model.Category)categoryBox.getSelectedItem()).getId();
		dialog.getContentPane().remove(dialog.tablePane);
		dialog.tablePane = dialog.createTablePane();
		dialog.getContentPane().add(dialog.tablePane, BorderLayout.CENTER);
		dialog.validate();
		dialog.repaint();
	}
}
