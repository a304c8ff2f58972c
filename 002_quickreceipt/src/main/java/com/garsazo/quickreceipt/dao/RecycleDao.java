/*
 * Keeps pairs of a file string and a numeric id in the recycle table, using Attachment objects to
 * carry them. Rows can be listed by id, looked up by file, added, removed by file, or all removed
 * at once. There is no update statement, so changing a pair means deleting it and inserting it
 * again. Each method wraps SQLException in DatabaseException and leaves commit to the caller.
 */
package com.garsazo.quickreceipt.dao;

import com.garsazo.quickreceipt.report.Attachment;
import com.garsazo.quickreceipt.listeners.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public final class RecycleDao {
	private String selectByIdSql = " SELECT rcy_file, rcy_id FROM recycle WHERE rcy_id = ? ";
	private String selectByFileSql = " SELECT rcy_file, rcy_id FROM recycle WHERE rcy_file = ? ";
	private String insertSql = " INSERT INTO recycle (rcy_file, rcy_id) VALUES (?, ?) ";
	private String deleteAllSql = " DELETE FROM recycle ";
	private String deleteByFileSql = " DELETE FROM recycle WHERE rcy_file = ? ";

	
	/**
	 * Builds one Attachment per row whose rcy_id equals id. The query has no ORDER BY, so the
	 * order is whatever the database returns, and no match gives an empty list.
	 */
	public final ArrayList getRecycles(Connection conn, long id) throws DatabaseException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList list = new ArrayList();

		try {
			ps = conn.prepareStatement(selectByIdSql);
			ps.setLong(1, id);
			rs = ps.executeQuery();

			while (rs.next()) {
				Attachment rcy = new Attachment();
				rcy.setFile(rs.getString("rcy_file"));
				rcy.setId(rs.getLong("rcy_id"));
				list.add(rcy);
			}
			ps.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}

		return list;
	}

	/**
	 * Uses rcy as both input and output: its file is the search key, and on a match its file and
	 * id are overwritten from the first row found. With no match rcy is left as it was.
	 */
	public final void loadByFile(Connection conn, Attachment rcy) throws DatabaseException {
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			ps = conn.prepareStatement(selectByFileSql);
			ps.setString(1, rcy.getFile());
			rs = ps.executeQuery();

			if (rs.next()) {
				rcy.setFile(rs.getString("rcy_file"));
				rcy.setId(rs.getLong("rcy_id"));
			}
			ps.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	public final void insert(Connection conn, Attachment rcy) throws DatabaseException {
		PreparedStatement ps = null;

		try {
			ps = conn.prepareStatement(insertSql);
			ps.setString(1, rcy.getFile());
			ps.setLong(2, rcy.getId());
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * Removes every row with this file, not only the one whose id is on rcy.
	 */
	public final void deleteByFile(Connection conn, Attachment rcy) throws DatabaseException {
		PreparedStatement ps = null;

		try {
			ps = conn.prepareStatement(deleteByFileSql);
			ps.setString(1, rcy.getFile());
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * Empties the whole recycle table.
	 */
	public final void deleteAllRecycles(Connection conn) throws DatabaseException {
		PreparedStatement ps = null;

		try {
			ps = conn.prepareStatement(deleteAllSql);
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}
}
