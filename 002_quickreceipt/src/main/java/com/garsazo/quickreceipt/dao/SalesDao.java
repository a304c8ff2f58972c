/*
 * Reads and writes rows of the SALES table as Sale objects over a Connection the caller supplies,
 * and wraps SQLException in DatabaseException. The default flag is kept as the text "TRUE" or
 * "FALSE". Only one sale is meant to be the default: clearDefaultSales sets every row to "FALSE",
 * and a following insert or update with the flag set marks the new default. getDefaultSale then
 * reads back a row flagged "TRUE". No method here commits or closes the connection.
 */
package com.garsazo.quickreceipt.dao;

import com.garsazo.quickreceipt.report.Sale;
import com.garsazo.quickreceipt.listeners.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public final class SalesDao {
	private String selectAllSql = " SELECT SAL_ID, SAL_NAME, SAL_DEFAULT FROM SALES ORDER BY SAL_NAME ASC";
	private String insertSql = " INSERT INTO SALES (SAL_ID, SAL_NAME, SAL_DEFAULT) VALUES (?, ?, ?) ";
	private String updateSql = " UPDATE SALES SET SAL_NAME = ?, SAL_DEFAULT = ? WHERE SAL_ID = ? ";
	private String deleteSql = " DELETE FROM SALES WHERE SAL_ID = ? ";
	private String clearDefaultSql = " UPDATE SALES SET SAL_DEFAULT = ? ";
	/**
	 * Used only by getDefaultSale, which binds "TRUE" to the placeholder.
	 */
	private String selectDefaultSql = " SELECT SAL_ID, SAL_NAME, SAL_DEFAULT FROM SALES WHERE SAL_DEFAULT = ? ";

	/**
	 * When blankEntry is true a Sale named "" comes first with no id or flag set, followed by the
	 * stored rows sorted by name. For example, two rows give a list of 3.
	 */
	public final ArrayList getSales(Connection conn, boolean blankEntry) throws DatabaseException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList list = new ArrayList();

		if (blankEntry) {
			Sale sales = new Sale();
			sales.setName("");
			list.add(sales);
		}
		try {
			ps = conn.prepareStatement(selectAllSql);
			rs = ps.executeQuery();

			while (rs.next()) {
				Sale sales = new Sale();
				sales.setId(rs.getLong("SAL_ID"));
				sales.setName(rs.getString("SAL_NAME"));

				// Case-insensitive, so "true" or "True" also load as default; any other text loads
				// as false.
				if (rs.getString("SAL_DEFAULT").equalsIgnoreCase("TRUE")) {
					sales.setDefault(true);
				} else {
					sales.setDefault(false);
				}
				list.add(sales);
			}
			ps.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}

		return list;
	}

	public final void insert(Connection conn, Sale sale) throws DatabaseException {
		PreparedStatement ps = null;

		try {
			ps = conn.prepareStatement(insertSql);
			ps.setLong(1, sale.getId());
			ps.setString(2, sale.getName());
			// Writes the flag in the same text form that getSales and getDefaultSale read.
			if (sale.isDefault()) {
				ps.setString(3, "TRUE");
			} else {
				ps.setString(3, "FALSE");
			}
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * Finds the row by SAL_ID and rewrites both the name and the flag. An id with no row changes
	 * nothing and raises no error.
	 */
	public final void update(Connection conn, Sale sales) throws DatabaseException {
		PreparedStatement ps = null;

		try {
			ps = conn.prepareStatement(updateSql);
			ps.setString(1, sales.getName());
			if (sales.isDefault()) {
				ps.setString(2, "TRUE");
			} else {
				ps.setString(2, "FALSE");
			}
			ps.setLong(3, sales.getId());
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	public final void delete(Connection conn, Sale sales) throws DatabaseException {
		PreparedStatement ps = null;

		try {
			ps = conn.prepareStatement(deleteSql);
			ps.setLong(1, sales.getId());
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * Has no WHERE clause, so it clears the flag on every sale.
	 */
	public final void clearDefaultSales(Connection conn) throws DatabaseException {
		PreparedStatement ps = null;

		try {
			ps = conn.prepareStatement(clearDefaultSql);
			ps.setString(1, "FALSE");
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * Returns a new Sale with nothing loaded when no row is flagged. When several rows are
	 * flagged, only the first row returned is used, and without an ORDER BY the database decides
	 * which one that is.
	 */
	public final Sale getDefaultSale(Connection conn) throws DatabaseException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		Sale sales = new Sale();

		try {
			ps = conn.prepareStatement(selectDefaultSql);
			ps.setString(1, "TRUE");
			rs = ps.executeQuery();
			if (rs.next()) {
				sales.setId(rs.getLong("SAL_ID"));
				sales.setName(rs.getString("SAL_NAME"));
				// Set directly rather than read from the column, because the WHERE clause only
				// lets flagged rows through.
				sales.setDefault(true);
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}

		return sales;
	}

	
}
