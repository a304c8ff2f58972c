package com.garsazo.quickreceipt.dao;

import com.garsazo.quickreceipt.support.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * UUID generator for the auto-id elements in Quick Receipt.
 */
public final class UuidGenerator {

    private String selectByClassSql = " SELECT uuid FROM uuidgenerator WHERE uuid_class = ? ";
    private String updateSql = " UPDATE uuidgenerator SET uuid = ? WHERE uuid_class = ? ";
    private String insertSql = " INSERT INTO uuidgenerator (uuid_class, uuid) VALUES (?, ?) ";

    /**
     * Provides the next available id for the key class specified. The last id handed out
     * for each class is stored in the uuidgenerator table; the first id of a class is 100.
     *
     * @param conn The database connection.
     * @param keyClass The class for which the new id will be provided.
     * @return The next id for the class.
     * @throws DatabaseException
     */
    public final long nextUuid(Connection conn, String keyClass) throws DatabaseException {
        // 100 is the first id any class receives.
        long nextUuid = 100L;
        
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement(selectByClassSql);
            ps.setString(1, keyClass);
            rs = ps.executeQuery();
            
            // The stored value is the last id handed out. For example, a stored 104 makes this
            // call return 105 and store 105.
            if (rs.next()) {
                nextUuid = rs.getLong("uuid") + 1;
                // The new value is written back before it is returned, so the next call continues
                // from it.
                updateUuid(conn, nextUuid, keyClass);
            } else {
                // When a class has no row yet, it starts at 100 and a row holding 100 is inserted,
                // so the following call returns 101.
                nextUuid = 100L;
                insertUuid(conn, nextUuid, keyClass);
            }
            
            rs.close();
            ps.close();
            
            return nextUuid;
            
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        } finally {
            try {
                if (rs != null) rs.close();
            } catch (SQLException ignored) {
            }
            try {
                if (ps != null) ps.close();
            } catch (SQLException ignored) {
            }
        }
    }
    
    /**
     * Allows updating of the uuid for a given class. 
     * 
     * @param conn The database connection.
     * @param uuid The uuid being stored.
     * @param keyClass The associated class.
     * @throws DatabaseException 
     */
    private void updateUuid(Connection conn, long uuid, String keyClass) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(updateSql);
            // The uuid is bound first because it is the SET value, ahead of the WHERE class.
            ps.setLong(1, uuid);
            ps.setString(2, keyClass);
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }
    
    /**
     * Allows inserting the first uuid generated for a class.
     * 
     * @param conn The database connection.
     * @param uuid The uuid associated with the keyClass element.
     * @param keyClass The class.
     * @throws DatabaseException 
     */
    private void insertUuid(Connection conn, long uuid, String keyClass) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(insertSql);
            ps.setString(1, keyClass);
            ps.setLong(2, uuid);
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }
}
