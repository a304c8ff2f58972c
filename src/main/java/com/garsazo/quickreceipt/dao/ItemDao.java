package com.garsazo.quickreceipt.dao;

import com.garsazo.quickreceipt.model.Receipt2;
import com.garsazo.quickreceipt.support.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Maps item rows onto Receipt2. The column-to-accessor pairing (itm_input_id to customer,
 * itm_brand to date, cat_id to total, and so on) must stay the same in findAll, insert and update.
 */
public final class ItemDao {
    private String selectAllSql = " SELECT itm_id, itm_input_id, itm_brand, itm_description, itm_spec, itm_unit, itm_cost, itm_price, cat_id, itm_discount FROM item ORDER BY itm_input_id ASC";
    private String insertSql = " INSERT INTO item (itm_id, itm_input_id, itm_brand, itm_description, itm_spec, itm_unit, itm_cost, itm_price, cat_id, itm_discount) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";
    private String updateSql = " UPDATE item SET itm_input_id = ?, itm_brand = ?, itm_description = ?, itm_spec = ?, itm_unit = ?, itm_cost = ?, itm_price = ?, cat_id = ?, itm_discount = ? WHERE itm_id = ? ";
    private String deleteSql = " DELETE FROM item WHERE itm_id = ? ";


    public ItemDao() {}

    /**
     * Rows are sorted by itm_input_id, and each item's category ids come from ITEM_CATEGORY.
     * DatabaseException escapes even though the signature declares nothing.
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
                    item.setCustomer(rs.getString("itm_input_id"));
                    item.setDate(rs.getString("itm_brand"));
                    item.setCashier(rs.getString("itm_description"));
                    item.setNotes(rs.getString("itm_spec"));
                    item.setTag(rs.getString("itm_unit"));
                    item.setReference(rs.getString("itm_cost"));
                    item.setCode(rs.getString("itm_price"));
                    item.setTotal(rs.getLong("cat_id"));
                    item.setComment(rs.getString("itm_discount"));
                    // This opens a separate connection for each row, outside the one passed in.
                    item.setItems(ItemCategoryDao.findItemCategoryIds(item.getId()));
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
     * The item row is written before its links, and both use the same connection.
     */
    public final void insert(Connection connection, Receipt2 item) throws DatabaseException {
        try (PreparedStatement statement = connection.prepareStatement(insertSql)) {
            statement.setLong(1, item.getId());
            statement.setString(2, item.getCustomer());
            statement.setString(3, item.getDate());
            statement.setString(4, item.getCashier());
            statement.setString(5, item.getNotes());
            statement.setString(6, item.getTag());
            statement.setString(7, item.getReference());
            statement.setString(8, item.getCode());
            statement.setLong(9, item.getTotal());
            statement.setString(10, item.getComment());
            statement.executeUpdate();
            statement.close();
            ItemCategoryDao.insertLinks(connection, item);
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Parameter 10 is the id for the WHERE clause. Links are replaced, not merged: every existing
     * row for the item is deleted, then the current getItems list is inserted.
     */
    public final void update(Connection connection, Receipt2 item) throws DatabaseException {
        PreparedStatement statement;
        try {
            statement = connection.prepareStatement(updateSql);
            statement.setString(1, item.getCustomer());
            statement.setString(2, item.getDate());
            statement.setString(3, item.getCashier());
            statement.setString(4, item.getNotes());
            statement.setString(5, item.getTag());
            statement.setString(6, item.getReference());
            statement.setString(7, item.getCode());
            statement.setLong(8, item.getTotal());
            statement.setString(9, item.getComment());
            statement.setLong(10, item.getId());
            statement.executeUpdate();
            statement.close();
            ItemCategoryDao.deleteByItem(connection, item.getId());
            ItemCategoryDao.insertLinks(connection, item);
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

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
     * T is inferred as RuntimeException at the call site, so the compiler asks for no throws
     * clause. The cast is erased, so the original Throwable propagates unchanged. Returning
     * RuntimeException lets the caller write "throw", which marks that path as never completing.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
