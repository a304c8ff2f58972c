/*
 * Gives out increasing long ids, counted separately for each uuid_class string, and keeps the last
 * value issued in the uuidgenerator table. For a class that has no row yet, nextUuid inserts one
 * holding 100 and returns 100. After that, each call reads the stored value, adds one, writes it
 * back and returns it. For example, the calls for one class return 100, then 101, then 102.
 */
package com.garsazo.quickreceipt.dao;

import com.garsazo.quickreceipt.listeners.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class UuidGenerator {
	private String selectSql = " SELECT uuid FROM uuidgenerator WHERE uuid_class = ? ";
	private String updateSql = " UPDATE uuidgenerator SET uuid = ? WHERE uuid_class = ? ";
	private String insertSql = " INSERT INTO uuidgenerator (uuid_class, uuid) VALUES (?, ?) ";

	public final long nextUuid(Connection conn, String uuidClass) throws DatabaseException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Start value used when the class has no row yet.
		long uuid = 100;

		try {
			ps = conn.prepareStatement(selectSql);
			ps.setString(1, uuidClass);
			rs = ps.executeQuery();

			if (rs.next()) {
				// The stored value is the last id handed out, so the new id is one more, and it is
				// saved before it is returned.
				uuid = rs.getLong("uuid") + 1;
				updateUuid(conn, uuid, uuidClass);
			} else {
				// no uuid nor class. Must be a new class instance, so create
				// the new instance
				insertUuid(conn, uuidClass);
				// start new uuid instances with 100
				uuid = 100;
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}

		return uuid;
	}

	private void insertUuid(Connection conn, String uuidClass) throws DatabaseException {
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement(insertSql);
			ps.setString(1, uuidClass);
			// Stores 100, the same id nextUuid returns for this first call, so the next call reads
			// 100 and returns 101.
			ps.setLong(2, 100L);
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * Overwrites the stored value for the class with the id just issued.
	 */
	private void updateUuid(Connection conn, long uuid, String uuidClass) throws DatabaseException {
		PreparedStatement ps = null;

		try {
			ps = conn.prepareStatement(updateSql);
			ps.setLong(1, uuid);
			ps.setString(2, uuidClass);
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}

	}
	
}
