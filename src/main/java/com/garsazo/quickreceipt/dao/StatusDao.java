package com.garsazo.quickreceipt.dao;

import com.garsazo.quickreceipt.model.LookupValue;
import com.garsazo.quickreceipt.support.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Provides access to the registers statuses table in Quick Receipt.
 */
public final class StatusDao {
    /**
     * Returns only rows whose status equals the bound value, sorted by name.
     */
    private String selectActiveSql = " SELECT sta_id, sta_name, sta_status FROM status WHERE sta_status = ? ORDER BY sta_name ASC";
    private String insertSql = " INSERT INTO status (sta_id, sta_name, sta_status) VALUES (?, ?, ?) ";
    private String updateSql = " UPDATE status SET sta_name = ?, sta_status = ? WHERE sta_id = ? ";
    
    /**
     * Allows retrieving a list of all active status stored in the database.
     * 
     * @param conn The database connection.
     * @return A list with all active status stored in the database.
     * @throws DatabaseException 
     */
    public final ArrayList listActive(Connection conn) throws DatabaseException {
        ArrayList list = new ArrayList();
        
        try (PreparedStatement ps = conn.prepareStatement(selectActiveSql)) {
            // OK marks an active status. Rows with any other sta_status are left out of this list.
            ps.setString(1, "OK");
            ResultSet rs = ps.executeQuery();
            
            while (rs.next()) {
                LookupValue status = new LookupValue();
                status.setId(rs.getLong("sta_id"));
                status.setName(rs.getString("sta_name"));
                status.setStatus(rs.getString("sta_status"));
                list.add(status);
            }
            
            ps.close();
            
            return list;
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }
    
    /**
     * Allows inserting a new status in the database.
     * 
     * @param conn The database connection.
     * @param status The status to insert.
     * @throws DatabaseException 
     */
    public final void insert(Connection conn, LookupValue status) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(insertSql);
            // The id comes from the caller, and no id is generated here.
            ps.setLong(1, status.getId());
            ps.setString(2, status.getName());
            ps.setString(3, status.getStatus());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }
    
    /**
     * Allows updating a status in the database.
     * 
     * @param conn The database connection.
     * @param status The status to update.
     * @throws DatabaseException 
     */
    public final void update(Connection conn, LookupValue status) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(updateSql);
            ps.setString(1, status.getName());
            // Writing a status other than OK drops this entry from listActive.
            ps.setString(2, status.getStatus());
            // The id is bound third because it fills the WHERE clause after name and status.
            ps.setLong(3, status.getId());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }
}
