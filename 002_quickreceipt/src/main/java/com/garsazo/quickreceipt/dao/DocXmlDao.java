package com.garsazo.quickreceipt.dao;

import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.report.DocumentLayout;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Document XML dao for reading and saving serialized document layout definitions.
 */
public final class DocXmlDao {
    private String selectByNameQuery;
    private String updateXmlQuery;

    /**
     * Initializes document XML queries.
     */
    public DocXmlDao() {
        selectByNameQuery = " SELECT DOCT_ID, DOCT_NAME, DOCT_XML FROM DOCT WHERE DOCT_NAME = ?";
        updateXmlQuery = " UPDATE DOCT SET DOCT_XML = ? WHERE DOCT_NAME = ? ";
    }

    /**
     * Finds the XML payload for the supplied document name.
     *
     * @param conn the database connection to use.
     * @param name the document name.
     * @return the serialized XML or an empty string.
     * @throws AppException if the query fails.
     */
    public final String findXmlByName(Connection conn, String name) throws AppException {
        
        // Starts empty, so a name with no DOCT row returns "" instead of null. A row whose
        // DOCT_XML is NULL still returns null.
        String xml = "";

        try (PreparedStatement ps = conn.prepareStatement(selectByNameQuery)) {
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            // If several rows share the name, only the first one returned is read.
            if(rs.next()) {
                xml = rs.getString("DOCT_XML");
            }
            
            rs.close();
            ps.close();
        } catch (SQLException ex) {
            throw new AppException(ex);
        }

        return xml;
    }

    /**
     * Saves serialized XML for the supplied document layout.
     *
     * @param conn the database connection to use.
     * @param docDefinition the document definition to persist.
     * @throws AppException if the update fails.
     */
    public final void saveXml(Connection conn, DocumentLayout docDefinition) throws AppException {
        try {
            PreparedStatement ps = conn.prepareStatement(updateXmlQuery);
            // The row is matched by getName2, not by any id. If no DOCT row has that name, nothing
            // is stored and no error is raised.
            ps.setString(1, docDefinition.toXml());
            ps.setString(2, docDefinition.getName2());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex) {
            throw new AppException(ex);
        }
    }

}
