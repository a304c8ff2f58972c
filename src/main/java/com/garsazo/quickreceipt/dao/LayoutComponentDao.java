/*
 * Reads the layout components stored for one document and turns each row into a ReceiptProfile
 * holding name, tag and a type of CORE or SUPPORT, in LAC_ID order. It only reads, using the
 * caller's connection.
 */
package com.garsazo.quickreceipt.dao;

import com.garsazo.quickreceipt.model.ReceiptProfile;
import com.garsazo.quickreceipt.support.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public final class LayoutComponentDao {
    private String selectByDocumentSql = " SELECT LAC_ID, LAC_DOC, LAC_NAME, LAC_TAG, LAC_TYPE FROM LAYOUT_COMP WHERE LAC_DOC = ? ORDER BY LAC_ID ASC";


    public LayoutComponentDao() {}

    /**
     * doc is matched exactly; an unknown document gives an empty list.
     */
    public final ArrayList findByDocument(Connection connection, String doc)
            throws DatabaseException {
        ArrayList components = new ArrayList();
        PreparedStatement statement;
        ReceiptProfile component;

        try {
            statement = connection.prepareStatement(selectByDocumentSql);
            statement.setString(1, doc);
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                component = new ReceiptProfile();
                // id and document are read but not kept
                rs.getLong("LAC_ID");
                rs.getString("LAC_DOC");
                component.setName(rs.getString("LAC_NAME"));
                component.setValue(rs.getString("LAC_TAG"));
                // Type is folded to two values: CORE in any letter case becomes CORE, and any
                // other text, such as HEADER, becomes SUPPORT.
                if (rs.getString("LAC_TYPE").equalsIgnoreCase("CORE")) {
                    component.setType("CORE");
                } else {
                    component.setType("SUPPORT");
                }
                components.add(component);
            }
            statement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }

        return components;
    }

}
