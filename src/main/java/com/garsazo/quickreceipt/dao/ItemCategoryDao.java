/*
 * Keeps the ITEM_CATEGORY link rows that pair an item id with category ids, in the same shape as
 * the customer link table. findItemCategoryIds gets its own connection from AppHelpers and closes
 * it, while insertLinks and the two deletes work on the caller's connection without closing it.
 * ItemDao calls into this class so that item rows and their links change together.
 */
package com.garsazo.quickreceipt.dao;

import com.garsazo.quickreceipt.app.AppHelpers;
import com.garsazo.quickreceipt.model.Receipt2;
import com.garsazo.quickreceipt.support.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public final class ItemCategoryDao {
    private static String selectSql =
            "SELECT IC_ITM_ID, IC_CAT_ID FROM ITEM_CATEGORY WHERE IC_ITM_ID = ?";
    private static String insertSql =
            "INSERT INTO ITEM_CATEGORY (IC_ITM_ID, IC_CAT_ID) VALUES (?, ?)";
    private static String deleteByItemSql =
            "DELETE FROM ITEM_CATEGORY WHERE IC_ITM_ID = ?";
    private static String deleteByCategorySql =
            "DELETE FROM ITEM_CATEGORY WHERE IC_CAT_ID = ?";

    /**
     * Returns one boxed Long per linked category, or an empty list when the item has none.
     * ItemDao.findAll calls it once per item row, so each call costs a connection of its own.
     */
    public static ArrayList findItemCategoryIds(long itemId) throws DatabaseException {
        ArrayList ids = new ArrayList();

        try (Connection connection = AppHelpers.openDatabase()) {
            PreparedStatement statement;

            statement = connection.prepareStatement(selectSql);
            statement.setLong(1, itemId);
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                ids.add(rs.getLong("IC_CAT_ID"));
            }
            statement.close();
            // try-with-resources closes the connection again on leaving the block; under JDBC a
            // second close on a closed connection has no effect.
            connection.close();
        } catch (SQLException e) {
            // Printed before wrapping so the error is visible even if the caller drops the
            // exception.
            e.printStackTrace();
            throw new DatabaseException(e);
        }

        return ids;
    }

    /**
     * Inserts one row per entry of getCategoryIds, each taken as a category id. An empty list inserts
     * nothing, and a repeated id gives a repeated row.
     */
    public static void insertLinks(Connection connection, Receipt2 item) throws DatabaseException {
        PreparedStatement statement;
        try {
            // Elements must be Long because of the unchecked cast. A fresh statement is prepared
            // per id, so n ids cost n round trips.
            for (Long categoryId : (ArrayList<Long>) item.getCategoryIds()) {
                statement = connection.prepareStatement(insertSql);
                statement.setLong(1, item.getId());
                statement.setLong(2, categoryId);
                statement.executeUpdate();
                statement.close();
            }
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * ItemDao.update calls this before insertLinks, and ItemDao.delete calls it after removing the
     * item row.
     */
    public static void deleteByItem(Connection connection, long itemId) throws DatabaseException {
        PreparedStatement statement;
        try {
            statement = connection.prepareStatement(deleteByItemSql);
            statement.setLong(1, itemId);
            statement.executeUpdate();
            statement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Removes one category from all items; zero matching rows is not an error.
     */
    public static void deleteByCategory(Connection connection, long categoryId) throws DatabaseException {
        PreparedStatement statement;
        try {
            statement = connection.prepareStatement(deleteByCategorySql);
            statement.setLong(1, categoryId);
            statement.executeUpdate();
            statement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

}
