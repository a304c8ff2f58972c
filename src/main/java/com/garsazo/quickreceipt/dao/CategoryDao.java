/*
 * Reads and writes ICATEGORY rows as LookupItem objects, with id and name as the only two columns.
 * Every method works on a Connection passed in by the caller and neither commits nor closes it,
 * and every SQLException comes out wrapped in DatabaseException.
 */
package com.garsazo.quickreceipt.dao;

import com.garsazo.quickreceipt.model.LookupItem;
import com.garsazo.quickreceipt.support.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public final class CategoryDao {
    /**
     * The SQL strings are fixed text with ? placeholders, so ids and names are bound as parameters
     * rather than joined into the query.
     */
    private String selectAllSql = " SELECT ICAT_ID, ICAT_NAME FROM ICATEGORY ORDER BY ICAT_NAME ASC";
    private String insertSql = " INSERT INTO ICATEGORY (ICAT_ID, ICAT_NAME) VALUES (?, ?) ";
    private String updateSql = " UPDATE ICATEGORY SET ICAT_NAME = ? WHERE ICAT_ID = ? ";
    private String deleteSql = " DELETE FROM ICATEGORY WHERE ICAT_ID = ? ";


    public CategoryDao() {}

    /**
     * Returns a raw ArrayList of LookupItem sorted by name, one per row; an empty table gives an
     * empty list, not null.
     */
    public final ArrayList findAll(Connection connection) throws DatabaseException {
        ArrayList categories = new ArrayList();
        PreparedStatement statement = null;
        LookupItem category;

        try {
            statement = connection.prepareStatement(selectAllSql);
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                category = new LookupItem();
                category.setId(rs.getLong("ICAT_ID"));
                category.setName(rs.getString("ICAT_NAME"));
                categories.add(category);
            }
            statement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        } finally {
            // Runs on success too, after the close inside the try; JDBC treats closing an already
            // closed statement as having no effect.
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ignored) {
                }
            }
        }

        return categories;
    }

    /**
     * The id comes from the caller's LookupItem; nothing here generates or checks it.
     */
    public final void insert(Connection connection, LookupItem category) throws DatabaseException {
        try (PreparedStatement statement = connection.prepareStatement(insertSql)) {
            statement.setLong(1, category.getId());
            statement.setString(2, category.getName());
            statement.executeUpdate();
            statement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Binding order follows the SQL: name first for SET, id second for WHERE.
     */
    public final void update(Connection connection, LookupItem category) throws DatabaseException {
        try (PreparedStatement statement = connection.prepareStatement(updateSql)) {
            statement.setString(1, category.getName());
            statement.setLong(2, category.getId());
            statement.executeUpdate();
            statement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Only the id is used. Link rows in CUSTOMER_CATEGORY and ITEM_CATEGORY stay; removing them is
     * what the deleteByCategory methods of the two link DAOs do.
     */
    public final void delete(Connection connection, LookupItem category) throws DatabaseException {
        try (PreparedStatement statement = connection.prepareStatement(deleteSql)) {
            statement.setLong(1, category.getId());
            statement.executeUpdate();
            statement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

}
