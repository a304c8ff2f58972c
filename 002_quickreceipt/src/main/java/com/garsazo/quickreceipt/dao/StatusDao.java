/*
 * Reads, inserts and updates rows of the status table as Status objects, and wraps SQLException in
 * DatabaseException. getStatuses returns only rows whose sta_status is "OK", sorted by name.
 * insert and update write whatever status text the object holds, so a row saved with any other
 * value stays in the table but is not listed. There is no delete statement.
 */
package com.garsazo.quickreceipt.dao;

import com.garsazo.quickreceipt.report.Status;
import com.garsazo.quickreceipt.listeners.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public final class StatusDao {
	/**
	 * The status value is bound in getStatuses; the name sort fixes the order of the returned
	 * list.
	 */
	private String selectOkSql = " SELECT sta_id, sta_name, sta_status FROM status WHERE sta_status = ? ORDER BY sta_name ASC";
	private String insertSql = " INSERT INTO status (sta_id, sta_name, sta_status) VALUES (?, ?, ?) ";
	private String updateSql = " UPDATE status SET sta_name = ?, sta_status = ? WHERE sta_id = ? ";

	public final ArrayList getStatuses(Connection conn) throws DatabaseException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList list = new ArrayList();

		try {
			ps = conn.prepareStatement(selectOkSql);
			// Exact value matched against sta_status; rows with other status text are skipped.
			ps.setString(1, "OK");
			rs = ps.executeQuery();

			while (rs.next()) {
				Status status = new Status();
				status.setId(rs.getLong("sta_id"));
				status.setName(rs.getString("sta_name"));
				status.setStatus(rs.getString("sta_status"));
				list.add(status);
			}
			ps.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}

		return list;
	}

	public final void insert(Connection conn, Status status) throws DatabaseException {
		PreparedStatement ps = null;

		try {
			ps = conn.prepareStatement(insertSql);
			ps.setLong(1, status.getId());
			ps.setString(2, status.getName());
			ps.setString(3, status.getStatus());
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * Finds the row by sta_id and rewrites name and status; an unknown id changes nothing and
	 * raises no error.
	 */
	public final void update(Connection conn, Status status) throws DatabaseException {
		PreparedStatement ps = null;

		try {
			ps = conn.prepareStatement(updateSql);
			ps.setString(1, status.getName());
			ps.setString(2, status.getStatus());
			ps.setLong(3, status.getId());
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}
	
}
