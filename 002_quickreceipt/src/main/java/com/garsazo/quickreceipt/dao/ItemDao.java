package com.garsazo.quickreceipt.dao;

import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.report.Item;
import lombok.SneakyThrows;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Item master dao for listing and maintaining product rows.
 */
public final class ItemDao {

    private String selectQuery;
    private String insertQuery;
    private String updateQuery;
    private String deleteQuery;
    private String clearCategoryQuery;

    /**
     * Initializes item master queries.
     */
    public ItemDao() {
        // Moves every item that has one cat_id to another value. clearCategory always passes 0 as
        // the new value.
        clearCategoryQuery = " UPDATE item SET cat_id = ? WHERE cat_id = ? ";
        // Rows are ordered by itm_input_id, not by itm_id.
        selectQuery = " SELECT itm_id, itm_input_id, itm_brand, itm_description, itm_spec, " +
                "itm_unit, itm_cost, itm_price, cat_id, itm_discount FROM item ORDER BY itm_input_id ASC";
        // The 10 placeholders follow this column list, with itm_id first. The index numbers in
        // insert must stay in the same order.
        insertQuery = " INSERT INTO item (itm_id, itm_input_id, itm_brand, itm_description, itm_spec, itm_unit, " +
                "itm_cost, itm_price, cat_id, itm_discount) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";
        // itm_id is the 10th placeholder, for the WHERE clause, so every SET index is one lower
        // than the matching index in insert.
        updateQuery = " UPDATE item SET itm_input_id = ?, itm_brand = ?, itm_description = ?, itm_spec = ?, " +
                "itm_unit = ?, itm_cost = ?, itm_price = ?, cat_id = ?, itm_discount = ? WHERE itm_id = ? ";
        deleteQuery = " DELETE FROM item WHERE itm_id = ? ";
    }

    /**
     * Clears an item category assignment from all matching item rows.
     *
     * @param conn the database connection to use.
     * @param catId the source category id.
     * @throws AppException if the update fails.
     */
    public final void clearCategory(Connection conn, long catId) throws AppException {
        try {
            PreparedStatement ps = conn.prepareStatement(clearCategoryQuery);
            // 0 is written as the value for "no category" in place of catId.
            ps.setLong(1, 0);
            // Every item row with this catId is changed in one statement. A catId that no item
            // uses changes nothing and is not an error.
            ps.setLong(2, catId);
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex) {
            throw new AppException(ex);
        }
    }

    /**
     * Returns all stored items.
     *
     * @param conn the database connection to use.
     * @return the item list.
     */
    @SneakyThrows
    public final ArrayList list(Connection conn) {
        // Because of @SneakyThrows, a SQL failure still reaches callers as an AppException even
        // though this signature declares no exception.
        ArrayList list = new ArrayList();
        try (PreparedStatement ps = conn.prepareStatement(selectQuery);
             ResultSet rs = ps.executeQuery()) {
            while(rs.next()) {
                Item item = new Item();
                item.setId(rs.getLong("itm_id"));
                item.setInputId(rs.getString("itm_input_id"));
                item.setBrand(rs.getString("itm_brand"));
                item.setDescription(rs.getString("itm_description"));
                item.setSpec(rs.getString("itm_spec"));
                item.setUnit(rs.getString("itm_unit"));
                // Cost, price and discount are read and written as strings, so this dao does no
                // numeric parsing or rounding.
                item.setCost(rs.getString("itm_cost"));
                item.setPrice(rs.getString("itm_price"));
                // getLong returns 0 for a SQL NULL, so an item with no category reads back with
                // cat_id 0, the value clearCategory writes.
                item.setCatId(rs.getLong("cat_id"));
                item.setDiscount(rs.getString("itm_discount"));
                list.add(item);
            }
            ps.close();
        } catch (SQLException ex) {
            throw new AppException(ex);
        }

        return list;
    }

    /**
     * Inserts a new item row.
     *
     * @param conn the database connection to use.
     * @param item the item record to insert.
     * @throws AppException if the insert fails.
     */
    public final void insert(Connection conn, Item item) throws AppException {
        try (PreparedStatement ps = conn.prepareStatement(insertQuery)) {
            // Indexes 1 to 10 must follow the column list in insertQuery. Swapping two string
            // columns stores them in the wrong places with no error.
            ps.setLong(1, item.getId());
            ps.setString(2, item.getInputId());
            ps.setString(3, item.getBrand());
            ps.setString(4, item.getDescription());
            ps.setString(5, item.getSpec());
            ps.setString(6, item.getUnit());
            ps.setString(7, item.getCost());
            ps.setString(8, item.getPrice());
            ps.setLong(9, item.getCatId());
            ps.setString(10, item.getDiscount());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex) {
            throw new AppException(ex);
        }

    }

    /**
     * Updates an existing item row.
     *
     * @param conn the database connection to use.
     * @param item the item record to update.
     * @throws AppException if the update fails.
     */
    public final void update(Connection conn, Item item) throws AppException {
        
        try {
            PreparedStatement ps = conn.prepareStatement(updateQuery);
            ps.setString(1, item.getInputId());
            ps.setString(2, item.getBrand());
            ps.setString(3, item.getDescription());
            ps.setString(4, item.getSpec());
            ps.setString(5, item.getUnit());
            ps.setString(6, item.getCost());
            ps.setString(7, item.getPrice());
            ps.setLong(8, item.getCatId());
            ps.setString(9, item.getDiscount());
            // The id is bound last, to the WHERE placeholder. If no row has this id, nothing is
            // updated.
            ps.setLong(10, item.getId());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex) {
            throw new AppException(ex);
        }

    }

    /**
     * Deletes an existing item row.
     *
     * @param conn the database connection to use.
     * @param item the item record to delete.
     * @throws AppException if the delete fails.
     */
    public final void delete(Connection conn, Item item) throws AppException {
        
        try {
            PreparedStatement ps = conn.prepareStatement(deleteQuery);
            // Only the id of item is used to pick the row to delete.
            ps.setLong(1, item.getId());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex) {
            throw new AppException(ex);
        }

    }

}
