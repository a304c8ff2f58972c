/*
 * Supplies the customer table's cells from a list of Customer objects, with one row per customer
 * and ten text columns. Column headers come from the localizer. Category ids become names through
 * an id-to-name map that is read from the database when the model is built and again on each
 * setRows call. Besides the visible columns, getValueAt answers index -1 with the Customer itself
 * and index 99 with its database id.
 */
package com.garsazo.quickreceipt.app;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.table.AbstractTableModel;

import com.garsazo.quickreceipt.model.Category;
import com.garsazo.quickreceipt.model.Customer;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.NamedEntry;

/**
 * Table model for customer table.
 */

public final class CustomerTableModel extends AbstractTableModel
{
	private NamedEntry[] columns = null;
	private ArrayList rows;
	private HashMap categoryNames;
	private Localizer messages;
	/**
	 * Alignment per model column; CustomerListDialog reads it to build its renderers in view
	 * order.
	 */
	public static int columnAlignments[] = { 2, 2, 2, 2, 0, 0, 0, 2, 2, 2 };

	public CustomerTableModel(Localizer messages, ArrayList rows)
	{
		this.rows = rows;
		this.messages = messages;
		columns = new NamedEntry[10];
		columns[0] = new NamedEntry(messages.getString("categoryFrame.category"), 10, columnAlignments[0]);
		columns[1] = new NamedEntry(messages.getString("customerFrame.customerId"), 100, columnAlignments[1]);
		columns[2] = new NamedEntry(messages.getString("customerFrame.billto"), 100, columnAlignments[1]);
		columns[3] = new NamedEntry(messages.getString("customerFrame.billingAddress"), 100, columnAlignments[2]);
		columns[4] = new NamedEntry(messages.getString("customerFrame.shippingAddress"), 100, columnAlignments[3]);
		columns[5] = new NamedEntry(messages.getString("customerFrame.billingTel"), 100, columnAlignments[4]);
		columns[6] = new NamedEntry(messages.getString("customerFrame.email"), 100, columnAlignments[5]);
		columns[7] = new NamedEntry(messages.getString("customerFrame.billingVat"), 100, columnAlignments[6]);
		columns[8] = new NamedEntry(messages.getString("customerFrame.remarks"), 100, columnAlignments[7]);
		columns[9] = new NamedEntry(messages.getString("customerFrame.notes"), 100, columnAlignments[8]);
		// Empty fallback, so category cells show nothing if the map cannot be loaded below.
		categoryNames = new HashMap();

		// try-with-resources closes the connection; database errors are ignored and the empty map
		// remains.
		try (Connection conn = AppHelpers.openDatabase())
		{
			categoryNames = Category.loadIdToNameMap(conn);
		}
		catch (DatabaseException excp)
		{
			// Ignore
		}
		catch (SQLException excp)
		{
			// Ignore
		}
	}

	/**
	 * Gets row count.
	 *
	 * @return the number of rows
	 */
	public final int getRowCount()
	{
		return rows.size();
	}

	/**
	 * Gets column count.
	 *
	 * @return the number of columns
	 */
	public final int getColumnCount()
	{
		return columns.length;
	}

	/**
	 * Gets column name.
	 *
	 * @param columnIndex    the column index
	 *
	 * @return the column name
	 */
	public final String getColumnName(final int columnIndex)
	{
		return columns[columnIndex].getName();
	}

	/**
	 * Gets column class.
	 *
	 * @param columnIndex    the column index
	 *
	 * @return the column class
	 */
	public final Class getColumnClass(int columnIndex)
	{
		// Every column reports String, so JTable uses the renderer the dialog registers for
		// Object.
		switch (columnIndex)
		{
			case 0:
				return String.class;
			case 1:
				return String.class;
			case 2:
				return String.class;
			case 3:
				return String.class;
			case 4:
				return String.class;
			case 5:
				return String.class;
			case 6:
				return String.class;
			case 7:
				return String.class;
			case 8:
				return String.class;
			case 9:
				return String.class;
			default:
				return String.class;
		}
	}

	/**
	 * Gets value at.
	 *
	 * @param rowIndex       the row index
	 * @param columnIndex    the column index
	 *
	 * @return the value at
	 */
	public final Object getValueAt(int rowIndex, int columnIndex)
	{
		// Out-of-range rows give an empty string instead of an exception.
		if (rowIndex < 0 || rowIndex >= rows.size())
		{
			return "";
		}

		Customer customer = (Customer)rows.get(rowIndex);

		switch (columnIndex)
		{
			// Not a visible column; returns the row's Customer object itself.
			case -1:
				return customer;

			case 0:                  // Categories
			{
				// The TreeSet sorts the names and drops duplicates, and ids with no known name are
				// skipped; ids named "Retail" and "Export" give "Export, Retail".
				TreeSet names = new TreeSet();
				Long id;
				String result = "";

				for (Iterator iter = customer.getCategoryIds().iterator(); iter.hasNext();)
				{
					id = ((Long)iter.next()).longValue();
					if (categoryNames.get(id) != null)
					{
						names.add((String)categoryNames.get(id));
					}
				}

				for (Iterator iter = names.iterator(); iter.hasNext();)
				{
					String name = (String)iter.next();

					if (result.length() > 0)
					{
						result += ", ";
					}

					result += name;
				}

				return result;
			}

			case 1:                  // Customer id
				return customer.getCustomerId();

			case 2:                  // Bill-to
				return customer.getBillTo();

			case 3:                  // Billing address
				return customer.getBillingAddressInline();

			case 4:                  // Shipping address
				return customer.getShippingAddressInline();

			case 5:                  // Billing tel
				return customer.getBillingTel();

			case 6:                  // Email
				return customer.getEmail();

			case 7:                  // Billing VAT
				return customer.getBillingVat();

			case 8:                  // Remarks
				return customer.getRemarks();

			case 9:                  // Notes
				return customer.getNotes();

			// Hidden column that returns the customer's database id as a string.
			case 99:
				return "" + customer.getId();

			default:
				return "";
		}
	}

	public final void setRows(final ArrayList rows)
	{
		// Reloads the category names before swapping rows so that categories added since
		// construction show up; on failure the previous map stays.
		try (Connection conn = AppHelpers.openDatabase())
		{
			categoryNames = Category.loadIdToNameMap(conn);
		}
		catch (DatabaseException excp)
		{
			// Ignore
		}
		catch (SQLException excp)
		{
			// Ignore
		}

		// Views only update once the caller fires a table change, as refresh() does.
		this.rows = rows;
	}
}
