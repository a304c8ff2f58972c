/*
 * Stores items as Receipt2 objects and keeps their ITEM_CATEGORY links in step: insert writes the
 * item then its links, update rewrites the item and replaces its links, and delete removes the
 * item then its links. findAll fills each item's link list through ItemCategoryDao, which opens a
 * connection of its own per item. Cost, price and discount are read and bound as strings, not
 * numbers. Every write works on the caller's connection and leaves it open.
 */
package com.garsazo.quickreceipt.dao;

import com.garsazo.quickreceipt.model.Receipt2;
import com.garsazo.quickreceipt.support.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Maps item rows onto Receipt2, each column onto the accessor of its name (itm_input_id to inputId,
 * itm_brand to brand, cat_id to categoryId, and so on) in findAll, insert and update.
 */
public final class ItemDao {
    private String selectAllSql = " SELECT itm_id, itm_input_id, itm_brand, itm_description, itm_spec, itm_unit, itm_cost, itm_price, cat_id, itm_discount FROM item ORDER BY itm_input_id ASC";
    private String insertSql = " INSERT INTO item (itm_id, itm_input_id, itm_brand, itm_description, itm_spec, itm_unit, itm_cost, itm_price, cat_id, itm_discount) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";
    private String updateSql = " UPDATE item SET itm_input_id = ?, itm_brand = ?, itm_description = ?, itm_spec = ?, itm_unit = ?, itm_cost = ?, itm_price = ?, cat_id = ?, itm_discount = ? WHERE itm_id = ? ";
    private String deleteSql = " DELETE FROM item WHERE itm_id = ? ";


    public ItemDao() {}

    /**
     * Declares no checked exception, yet a DatabaseException from the query or from
     * ItemCategoryDao still reaches the caller unchanged through sneakyThrow.
     */
    public final ArrayList findAll(Connection connection) {
        try {
            ArrayList list = new ArrayList();
            Receipt2 item;

            try (PreparedStatement statement = connection.prepareStatement(selectAllSql)) {
                ResultSet rs = statement.executeQuery();
                while (rs.next()) {
                    item = new Receipt2();
                    item.setId(rs.getLong("itm_id"));
                    item.setInputId(rs.getString("itm_input_id"));
                    item.setBrand(rs.getString("itm_brand"));
                    item.setDescription(rs.getString("itm_description"));
                    item.setSpec(rs.getString("itm_spec"));
                    item.setUnit(rs.getString("itm_unit"));
                    item.setCost(rs.getString("itm_cost"));
                    item.setPrice(rs.getString("itm_price"));
                    // The single cat_id column and the link list below are both kept on the item;
                    // they are separate values and nothing here makes them agree.
                    item.setCategoryId(rs.getLong("cat_id"));
                    item.setDiscount(rs.getString("itm_discount"));
                    // Runs while this result set is still open and uses a separate connection, so
                    // n items mean n extra connections and queries.
                    item.setCategoryIds(ItemCategoryDao.findItemCategoryIds(item.getId()));
                    list.add(item);
                }
                statement.close();
            } catch (SQLException e) {
                throw new DatabaseException(e);
            }

            return list;
        } catch (Throwable t) {
            // passes checked exceptions on although none are declared
            throw sneakyThrow(t);
        }
    }

    /**
     * The item row is written before its links. A DatabaseException from insertLinks is not a
     * SQLException, so it passes the catch below and leaves the already executed item insert to
     * the caller's transaction handling.
     */
    public final void insert(Connection connection, Receipt2 item) throws DatabaseException {
        try (PreparedStatement statement = connection.prepareStatement(insertSql)) {
            statement.setLong(1, item.getId());
            statement.setString(2, item.getInputId());
            statement.setString(3, item.getBrand());
            statement.setString(4, item.getDescription());
            statement.setString(5, item.getSpec());
            statement.setString(6, item.getUnit());
            statement.setString(7, item.getCost());
            statement.setString(8, item.getPrice());
            statement.setLong(9, item.getCategoryId());
            statement.setString(10, item.getDiscount());
            statement.executeUpdate();
            statement.close();
            ItemCategoryDao.insertLinks(connection, item);
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Parameter 10 is the id for the WHERE clause. Links are replaced, not merged: every existing
     * row for the item is deleted, then the current getCategoryIds list is inserted.
     */
    public final void update(Connection connection, Receipt2 item) throws DatabaseException {
        PreparedStatement statement;
        try {
            statement = connection.prepareStatement(updateSql);
            statement.setString(1, item.getInputId());
            statement.setString(2, item.getBrand());
            statement.setString(3, item.getDescription());
            statement.setString(4, item.getSpec());
            statement.setString(5, item.getUnit());
            statement.setString(6, item.getCost());
            statement.setString(7, item.getPrice());
            statement.setLong(8, item.getCategoryId());
            statement.setString(9, item.getDiscount());
            statement.setLong(10, item.getId());
            statement.executeUpdate();
            statement.close();
            // Must stay before insertLinks: reversed, the fresh links would be deleted straight
            // away.
            ItemCategoryDao.deleteByItem(connection, item.getId());
            ItemCategoryDao.insertLinks(connection, item);
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Deletes the item row and then all of its links; a failure in deleteByItem surfaces as
     * DatabaseException after the item delete has already run.
     */
    public final void delete(Connection connection, Receipt2 item) throws DatabaseException {
        PreparedStatement statement;
        try {
            statement = connection.prepareStatement(deleteSql);
            statement.setLong(1, item.getId());
            statement.executeUpdate();
            statement.close();
            ItemCategoryDao.deleteByItem(connection, item.getId());
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * The cast to T is erased at run time, and T is inferred as RuntimeException at the call site,
     * so the compiler accepts throwing any Throwable unchecked. The RuntimeException return type
     * is never produced; it only lets callers write throw sneakyThrow(t) so the compiler sees the
     * branch end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
