/*
 * Reads and writes rows of the QRCODE table as QrCode objects through a Connection the caller
 * supplies, and wraps each SQLException in a DatabaseException. The boolean default flag is stored
 * as the text "TRUE" or "FALSE" and is turned back into a boolean when rows are read.
 * clearDefaults resets the flag on every row, so calling it before an insert or update that sets
 * one code's flag to true leaves that code as the only default. No method here commits or closes
 * the connection; that is left to the caller.
 */
package com.garsazo.quickreceipt.dao;

import com.garsazo.quickreceipt.report.QrCode;
import com.garsazo.quickreceipt.listeners.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public final class QrCodeDao {
	/**
	 * Ordered by text, so the codes come back alphabetically; the optional blank entry is added
	 * ahead of this order, not sorted into it.
	 */
	private String selectAllSql = " SELECT QR_ID, QR_TEXT, QR_DEFAULT FROM QRCODE ORDER BY QR_TEXT ASC";
	private String insertSql = " INSERT INTO QRCODE (QR_ID, QR_TEXT, QR_DEFAULT) VALUES (?, ?, ?) ";
	private String updateSql = " UPDATE QRCODE SET QR_TEXT = ?, QR_DEFAULT = ? WHERE QR_ID = ? ";
	private String deleteSql = " DELETE FROM QRCODE WHERE QR_ID = ? ";
	/**
	 * There is no WHERE clause, so this statement touches every row in QRCODE.
	 */
	private String clearDefaultSql = " UPDATE QRCODE SET QR_DEFAULT = ? ";

	/**
	 * With blankEntry true the list starts with one QrCode whose text is "" and whose id and flag
	 * are not set here. For example, three stored rows give a list of 4.
	 */
	public final ArrayList getQrCodes(Connection conn, boolean blankEntry) throws DatabaseException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList list = new ArrayList();

		if (blankEntry) {
			QrCode qr = new QrCode();
			qr.setText("");
			list.add(qr);
		}
		try {
			ps = conn.prepareStatement(selectAllSql);
			rs = ps.executeQuery();

			while (rs.next()) {
				QrCode qr = new QrCode();
				qr.setId(rs.getLong("QR_ID"));
				qr.setText(rs.getString("QR_TEXT"));

				// Only "TRUE" in any letter case counts as true; any other text, such as "yes" or
				// "1", loads as false.
				if (rs.getString("QR_DEFAULT").equalsIgnoreCase("TRUE")) {
					qr.setDefault(true);
				} else {
					qr.setDefault(false);
				}
				list.add(qr);
			}
			ps.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		} finally {
			if (ps != null) {
				try {
					ps.close();
				} catch (SQLException e) {
					// already closed or unusable; nothing more to release
				}
			}
		}

		return list;
	}

	public final void insert(Connection conn, QrCode qr) throws DatabaseException {
		PreparedStatement ps = null;

		try {
			ps = conn.prepareStatement(insertSql);
			ps.setLong(1, qr.getId());
			ps.setString(2, qr.getText());
			// Writes the same "TRUE"/"FALSE" text that getQrCodes reads back.
			if (qr.isDefault()) {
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
	 * Matches the row by QR_ID and overwrites both text and flag. If no row has that id, the
	 * update count of 0 is ignored and no error is raised.
	 */
	public final void update(Connection conn, QrCode qr) throws DatabaseException {
		PreparedStatement ps = null;

		try {
			ps = conn.prepareStatement(updateSql);
			ps.setString(1, qr.getText());
			if (qr.isDefault()) {
				ps.setString(2, "TRUE");
			} else {
				ps.setString(2, "FALSE");
			}
			ps.setLong(3, qr.getId());
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	public final void delete(Connection conn, QrCode qr) throws DatabaseException {
		PreparedStatement ps = null;

		try {
			ps = conn.prepareStatement(deleteSql);
			ps.setLong(1, qr.getId());
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * Binds "FALSE" to every row, so afterwards no code is the default until one is written with
	 * its flag set.
	 */
	public final void clearDefaults(Connection conn) throws DatabaseException {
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

	
}
