package com.garsazo.quickreceipt.dao;

import com.garsazo.quickreceipt.model.BackupRecord;
import com.garsazo.quickreceipt.support.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Provides access to the recycle bin table in Quick Receipt.
 */
public final class RecycleBinDao {

    private String selectById = " SELECT rcy_file, rcy_id, rcy_delete_date FROM recycle WHERE rcy_id = ? ";
    private String selectAll = " SELECT rcy_file, rcy_id, rcy_delete_date FROM recycle";
    /**
     * The bound value is a day offset added to the current time, and rows deleted at or before
     * that point count as expired. For example, backupHistory 30 binds -30, so a row deleted 31
     * days ago matches and one deleted 29 days ago does not.
     */
    private String selectExpired = " SELECT rcy_file, rcy_id, rcy_delete_date FROM recycle WHERE rcy_delete_date <= DATEADD(DAY, ?, CURRENT_TIMESTAMP)";
    private String selectByFile = " SELECT rcy_file, rcy_id, rcy_delete_date FROM recycle WHERE rcy_file = ? ";
    private String insertSql = " INSERT INTO recycle (rcy_file, rcy_id, rcy_delete_date) VALUES (?, ?, ?) ";
    private String updateDeleteDateSql = " UPDATE recycle SET rcy_delete_date = ? WHERE rcy_file = ?";
    private String deleteAllSql = " DELETE FROM recycle ";
    private String deleteByFileSql = " DELETE FROM recycle WHERE rcy_file = ? ";
    
    /**
     * Allows listing all the expired files in the recycle bin.
     *
     * @param conn The database connection.
     * @param backupHistory How many days backup files will be kept.
     * @return A list with the expired records.
     * @throws DatabaseException
     */
    public final ArrayList listExpired(Connection conn, int backupHistory) throws DatabaseException {
        // Holds BackupRecord instances and comes back empty when no row has expired.
        ArrayList list = new ArrayList();
        try {
            PreparedStatement ps = conn.prepareStatement(selectExpired);
            try {
                // Since the date is in the past (expired) we need to negate to give the
                // DATEADD logic the needed sign
                ps.setLong(1, (backupHistory * -1));

                ResultSet rs = ps.executeQuery();

                while (rs.next()) {
                    BackupRecord record = new BackupRecord();
                    record.setName(rs.getString("rcy_file"));
                    record.setId(rs.getLong("rcy_id"));
                    record.setDate(rs.getTimestamp("rcy_delete_date"));
                    list.add(record);
                }
            } finally {
                // Closing the statement also closes its result set.
                ps.close();
            }

            return list;
        } catch (SQLException ex) {
            // Every SQLException is rethrown wrapped in DatabaseException, as in all methods of
            // this class.
            throw new DatabaseException(ex);
        }
    }

    /**
     * Allows listing all the files in the recycle bin.
     *
     * @param conn The database connection.
     * @return A list with the records.
     * @throws DatabaseException
     */
    public final ArrayList listAll(Connection conn) throws DatabaseException {
        ArrayList list = new ArrayList();
        try {
            PreparedStatement ps = conn.prepareStatement(selectAll);
            try {
                ResultSet rs = ps.executeQuery();

                while (rs.next()) {
                    BackupRecord record = new BackupRecord();
                    record.setName(rs.getString("rcy_file"));
                    record.setId(rs.getLong("rcy_id"));
                    record.setDate(rs.getTimestamp("rcy_delete_date"));
                    list.add(record);
                }
            } finally {
                ps.close();
            }

            return list;
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    /**
     * Allows listing deleted backups that are associated with a given object's id.
     *
     * @param conn The database connection.
     * @param id The id of the object to which the backup is associated.
     * @return A list with the deleted backups.
     * @throws DatabaseException
     */
    public final ArrayList listById(Connection conn, long id) throws DatabaseException {
        ArrayList list = new ArrayList();
        try {
            // rcy_id is the id of the owning object, not a row key, so several deleted backups can
            // match and all are returned.
            PreparedStatement ps = conn.prepareStatement(selectById);
            try {
                ps.setLong(1, id);

                ResultSet rs = ps.executeQuery();

                while (rs.next()) {
                    BackupRecord record = new BackupRecord();
                    record.setName(rs.getString("rcy_file"));
                    record.setId(rs.getLong("rcy_id"));
                    record.setDate(rs.getTimestamp("rcy_delete_date"));
                    list.add(record);
                }
            } finally {
                ps.close();
            }

            return list;
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }


    /**
     * Allows loading a recycle bin record stored in the database, associated with the name passed.
     *
     * @param conn The database connection.
     * @param record A BackupRecord holding the file name, to load the data into.
     * @throws DatabaseException
     */
    public final void loadByFile(Connection conn, BackupRecord record) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(selectByFile);
            try {
                ps.setString(1, record.getName());

                ResultSet rs = ps.executeQuery();
                // Only the first matching row is copied. When no row has this file name, the record
                // keeps the values it came in with.
                if (rs.next()) {
                    record.setName(rs.getString("rcy_file"));
                    record.setId(rs.getLong("rcy_id"));
                    record.setDate(rs.getTimestamp("rcy_delete_date"));
                }
            } finally {
                ps.close();
            }

        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }

    }

    /**
     * Allows inserting a BackupRecord into the recycle bin table.
     *
     * @param conn The database connection.
     * @param backupFile The BackupRecord to be inserted.
     * @throws DatabaseException
     */
    public final void insert(Connection conn, BackupRecord backupFile) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(insertSql);
            try {
                ps.setString(1, backupFile.getName());
                ps.setLong(2, backupFile.getId());
                // The record's own date is ignored, because the delete date is always the moment of
                // insertion and starts the expiry count used by listExpired.
                ps.setTimestamp(3, new java.sql.Timestamp(System.currentTimeMillis()));

                ps.executeUpdate();
            } finally {
                ps.close();
            }
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    /**
     * Allows updating the deleted date of a record stored in the recycle bin.
     *
     * @param conn The database connection.
     * @param backupFile The BackupRecord associated with the updated file.
     * @throws DatabaseException
     */
    public final void updateDeleteDate(Connection conn, BackupRecord backupFile) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(updateDeleteDateSql);
            // Stamping the current time restarts the expiry count for this file. Every row with
            // this file name is updated.
            ps.setTimestamp(1, new java.sql.Timestamp(System.currentTimeMillis()));
            ps.setString(2, backupFile.getName());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    /**
     * Allows deleting a BackupRecord from the recycle bin database table.
     *
     * @param conn The database connection.
     * @param backupFile The BackupRecord to be deleted.
     * @throws DatabaseException
     */
    public final void deleteByFile(Connection conn, BackupRecord backupFile) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(deleteByFileSql);
            // Removes every row with this file name, whatever its rcy_id.
            ps.setString(1, backupFile.getName());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    /**
     * Allows deleting all the records stored in the recycle database table.
     *
     * @param conn The database connection.
     * @throws DatabaseException
     */
    public final void deleteAll(Connection conn) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(deleteAllSql);
            // The statement has no WHERE clause, so the whole recycle table is emptied.
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }
}
