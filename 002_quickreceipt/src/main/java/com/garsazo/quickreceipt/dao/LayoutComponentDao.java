package com.garsazo.quickreceipt.dao;

import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.report.LayoutComponent;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Layout-component dao for loading document component rows.
 */
public final class LayoutComponentDao {
    private String selectByDocQuery;

    /**
     * Initializes layout-component queries.
     */
    public LayoutComponentDao() {
        // Components come back in LAC_ID order, so callers receive them in the order they were
        // stored by id.
        selectByDocQuery =  " SELECT LAC_ID, LAC_DOC, LAC_NAME, LAC_TAG, LAC_TYPE " +
                "FROM LAYOUT_COMP WHERE LAC_DOC = ? ORDER BY LAC_ID ASC";
    }

    /**
     * Returns the component list for one document code.
     *
     * @param conn the database connection to use.
     * @param doc the document code.
     * @return the matching layout components.
     * @throws AppException if the query fails.
     */
    public final ArrayList listByDocument(Connection conn, String doc) throws AppException {
        // A document code with no LAYOUT_COMP rows gives an empty list.
        ArrayList list = new ArrayList();
        PreparedStatement ps = null;
        
        try {
            
            ps = conn.prepareStatement(selectByDocQuery);
            ps.setString(1, doc);
            ResultSet rs = ps.executeQuery();
            while(rs.next()) {
                LayoutComponent component = new LayoutComponent();
                // id and document columns are read but not stored
                rs.getLong("LAC_ID");
                rs.getString("LAC_DOC");
                component.setName(rs.getString("LAC_NAME"));
                component.setTag(rs.getString("LAC_TAG"));
                // The type is reduced to two values. "CORE" in any letter case becomes "CORE", and
                // every other stored value becomes "SUPPORT".
                if(rs.getString("LAC_TYPE").equalsIgnoreCase("CORE")) {
                    component.setType("CORE");
                } else {
                    component.setType("SUPPORT");
                }
                
                list.add(component);
            }
            
            ps.close();
        } catch (SQLException ex) {
            throw new AppException(ex);
        } finally {
            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException ignored) {
                    // the original error, if any, is already being reported
                }
            }
        }

        return list;
    }
}
