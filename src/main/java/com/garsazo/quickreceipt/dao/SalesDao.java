package com.garsazo.quickreceipt.dao;

import com.garsazo.quickreceipt.model.SelectableOption;
import com.garsazo.quickreceipt.support.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Provides access to the sales registers table in Quick Receipt.
 */
public final class SalesDao {
    /**
     * Rows are sorted by name, so lists built from this query are alphabetical.
     */
    private String selectAll = " SELECT SAL_ID, SAL_NAME, SAL_DEFAULT FROM SALES ORDER BY SAL_NAME ASC";
    private String insertSql = " INSERT INTO SALES (SAL_ID, SAL_NAME, SAL_DEFAULT) VALUES (?, ?, ?) ";
    private String updateSql = " UPDATE SALES SET SAL_NAME = ?, SAL_DEFAULT = ? WHERE SAL_ID = ? ";
    private String deleteSql = " DELETE FROM SALES WHERE SAL_ID = ? ";
    /**
     * The statement has no WHERE clause, so every row gets the bound flag value.
     */
    private String clearDefaultSql = " UPDATE SALES SET SAL_DEFAULT = ? ";
    private String selectDefaultSql = " SELECT SAL_ID, SAL_NAME, SAL_DEFAULT FROM SALES WHERE SAL_DEFAULT = ? ";
    
    /**
     * Allows retrieving a list of all sales registers stored in the database.
     * 
     * @param conn The database connection.
     * @param includeEmpty A boolean flag to indicate if an empty sale register should be added to the list.
     * @return A list of all sales registers stored in the database.
     * @throws DatabaseException 
     */
    public final ArrayList listSales(Connection conn, boolean includeEmpty) throws DatabaseException {
        ArrayList list = new ArrayList();
        
        // The blank option is added ahead of the sorted rows and has only its name set.
        if (includeEmpty) {
            SelectableOption option = new SelectableOption();
            option.setName("");
            list.add(option);
        }
            
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(selectAll);
            ResultSet rs = ps.executeQuery();
            
            while (rs.next()) {
                SelectableOption option = new SelectableOption();
                option.setId(rs.getLong("SAL_ID"));
                option.setName(rs.getString("SAL_NAME"));
                
                // SAL_DEFAULT is stored as the text TRUE or FALSE. The match ignores case, and any
                // other text reads as not default.
                if (rs.getString("SAL_DEFAULT").equalsIgnoreCase("TRUE"))
                    option.setDefault(true);
                else
                    option.setDefault(false);
                
                list.add(option);
            }
            
            ps.close();
            
            return list;
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        } finally {
            closeQuietly(ps);
        }
    }
    
    /**
     * Allows inserting a sales register in the database.
     * 
     * @param conn The database connection.
     * @param sales The sales register to insert.
     * @throws DatabaseException 
     */
    public final void insert(Connection conn, SelectableOption sales) throws DatabaseException {
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(insertSql);
            ps.setLong(1, sales.getId());
            ps.setString(2, sales.getName());
            
            // The flag is written as the text TRUE or FALSE, the form that listSales and
            // loadDefault read back.
            if (sales.isDefault())
                ps.setString(3, "TRUE");
            else
                ps.setString(3, "FALSE");
            
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        } finally {
            closeQuietly(ps);
        }
    }
    
    /**
     * Allows updating a sales register in the database.
     * 
     * @param conn The database connection.
     * @param sales The sales register to update.
     * @throws DatabaseException 
     */
    public final void update(Connection conn, SelectableOption sales) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(updateSql);
            ps.setString(1, sales.getName());
            
            // The flag uses the same TRUE or FALSE text as insert.
            if (sales.isDefault())
                ps.setString(2, "TRUE");
            else
                ps.setString(2, "FALSE");
            
            // The id is bound third because it fills the WHERE clause after the two SET values.
            ps.setLong(3, sales.getId());
            
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }
    
    /**
     * Allows deleting a sales register from the database.
     * 
     * @param conn The database connection.
     * @param sales The sales register to delete.
     * @throws DatabaseException 
     */
    public final void delete(Connection conn, SelectableOption sales) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(deleteSql);
            ps.setLong(1, sales.getId());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }
    
    /**
     * Allows clearing the default value flags for all the sales register stored in the database.
     * 
     * @param conn The database connection.
     * @throws DatabaseException 
     */
    public final void clearDefault(Connection conn) throws DatabaseException {
        try {
            PreparedStatement ps = conn.prepareStatement(clearDefaultSql);
            // Every row becomes non-default, and nothing here marks a new default.
            ps.setString(1, "FALSE");
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }
    
    /**
     * Allows retrieving the default sales register defined by the user.
     * 
     * @param conn The database connection.
     * @return The default sales register defined by the user.
     * @throws DatabaseException 
     */
    public final SelectableOption loadDefault(Connection conn) throws DatabaseException {
        // When no row is flagged, the caller gets this empty option rather than null.
        SelectableOption sales = new SelectableOption();
        
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(selectDefaultSql);
            // The flag is matched exactly as TRUE, the form that insert and update write.
            ps.setString(1, "TRUE");
            ResultSet rs = ps.executeQuery();

            // If several rows are flagged, only the first one the database returns is used.
            if (rs.next()) {
                sales.setId(rs.getLong("SAL_ID"));
                sales.setName(rs.getString("SAL_NAME"));
                sales.setDefault(true);
            }
            
            rs.close();
            ps.close();
            
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        } finally {
            closeQuietly(ps);
        }
        
        return sales;
    }
    
    /**
     * Closes the statement, and with it any open result set, ignoring errors on close.
     */
    private static void closeQuietly(PreparedStatement ps) {
        if (ps != null) {
            try {
                ps.close();
            } catch (SQLException ex) {
                // Nothing more can be done with a statement that fails to close.
            }
        }
    }
}
