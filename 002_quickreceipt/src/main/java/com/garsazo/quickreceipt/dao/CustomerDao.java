package com.garsazo.quickreceipt.dao;

import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.report.Customer;
import lombok.SneakyThrows;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Customer master dao for listing, inserting, updating, and deleting customer rows.
 */
public final class CustomerDao {
    private String selectQuery;
    private String insertQuery;
    private String updateQuery;
    private String deleteQuery;
    private String clearCategoryQuery;

    /**
     * Initializes customer dao queries.
     */
    public CustomerDao() {
        // Moves every customer that has one cat_id to another value. clearCategory always passes 0
        // as the new value.
        clearCategoryQuery = " UPDATE customer SET cat_id = ? WHERE cat_id = ? ";
        // Rows are ordered by cus_input_id, which is not among the selected columns and is never
        // set by insert or update.
        selectQuery = " SELECT cus_id, cus_billto, cus_billing_address1, cus_billing_address2, " + " cus_billing_address3, cus_billing_tel, cus_billing_vat, cus_email, " + "cus_shipping_address1, cus_shipping_address2, cus_shipping_address3, " + "cat_id, cus_notes, cus_remarks " + "FROM customer ORDER BY cus_input_id ASC ";
        // The 14 placeholders follow this column list, with cus_id first. The index numbers in
        // insert must stay in the same order.
        insertQuery = " INSERT INTO customer (cus_id, cus_billto, cus_billing_address1, cus_billing_address2, " + " cus_billing_address3, cus_billing_tel, cus_billing_vat, cus_email, " + "cus_shipping_address1, cus_shipping_address2, cus_shipping_address3, " + "cat_id, cus_notes, cus_remarks ) " + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";
        // cus_id is the 14th placeholder, for the WHERE clause, so every SET index is one lower
        // than the matching index in insert.
        updateQuery = " UPDATE customer SET cus_billto = ?, cus_billing_address1 = ?, " + " cus_billing_address2 = ?, cus_billing_address3 = ?, cus_billing_tel = ?, cus_billing_vat = ?, " + "cus_email = ?, cus_shipping_address1 = ?, cus_shipping_address2 = ?, " + "cus_shipping_address3 = ?, cat_id = ?, cus_notes = ?, cus_remarks = ? " + "WHERE cus_id = ? ";
        deleteQuery = " DELETE FROM customer WHERE cus_id = ? ";
    }

    /**
     * Returns all stored customers.
     *
     * @param conn the database connection to use.
     * @return the list of customer records.
     */
    @SneakyThrows
    public final ArrayList list(Connection conn) {
        // Because of @SneakyThrows, a SQL failure still reaches callers as an AppException even
        // though this signature declares no exception.
        ArrayList list = new ArrayList();
        try (PreparedStatement ps = conn.prepareStatement(selectQuery);
                ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                Customer customer = new Customer();
                customer.setId(rs.getLong("cus_id"));
                customer.setBillTo(rs.getString("cus_billto"));
                customer.setAddress1(rs.getString("cus_billing_address1"));
                customer.setAddress2(rs.getString("cus_billing_address2"));
                customer.setAddress3(rs.getString("cus_billing_address3"));
                customer.setTel(rs.getString("cus_billing_tel"));
                customer.setVat(rs.getString("cus_billing_vat"));
                customer.setEmail(rs.getString("cus_email"));
                customer.setShippingAddress1(rs.getString("cus_shipping_address1"));
                customer.setShippingAddress2(rs.getString("cus_shipping_address2"));
                customer.setShippingAddress3(rs.getString("cus_shipping_address3"));
                // getLong returns 0 for a SQL NULL, so a customer with no category reads back with
                // cat_id 0. This is the same value that clearCategory writes.
                customer.setCatId(rs.getLong("cat_id"));
                customer.setNotes(rs.getString("cus_notes"));
                customer.setRemarks(rs.getString("cus_remarks"));
                list.add(customer);
            }
            ps.close();
            return list;
        } catch (SQLException ex) {
            throw new AppException(ex);
        }

    }

    /**
     * Clears a customer category assignment from all matching customer rows.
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
            // Every customer row with this catId is changed in one statement. A catId that no
            // customer uses changes nothing and is not an error.
            ps.setLong(2, catId);
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex) {
            throw new AppException(ex);
        }

    }

    /**
     * Inserts a new customer row.
     *
     * @param conn the database connection to use.
     * @param customer the customer record to insert.
     * @throws AppException if the insert fails.
     */
    public final void insert(Connection conn, Customer customer) throws AppException {
        try (PreparedStatement ps = conn.prepareStatement(insertQuery)) {
            // Indexes 1 to 14 must follow the column list in insertQuery. If two columns are
            // swapped and their types agree, the values are stored in the wrong columns with no
            // error.
            ps.setLong(1, customer.getId());
            ps.setString(2, customer.getBillTo());
            ps.setString(3, customer.getAddress1());
            ps.setString(4, customer.getAddress2());
            ps.setString(5, customer.getAddress3());
            ps.setString(6, customer.getTel());
            ps.setString(7, customer.getVat());
            ps.setString(8, customer.getEmail());
            ps.setString(9, customer.getShippingAddress1());
            ps.setString(10, customer.getShippingAddress2());
            ps.setString(11, customer.getShippingAddress3());
            ps.setLong(12, customer.getCatId());
            ps.setString(13, customer.getNotes());
            ps.setString(14, customer.getRemarks());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex) {
            throw new AppException(ex);
        }

    }

    /**
     * Updates an existing customer row.
     *
     * @param conn the database connection to use.
     * @param customer the customer record to update.
     * @throws AppException if the update fails.
     */
    public final void update(Connection conn, Customer customer) throws AppException {
        try (PreparedStatement ps = conn.prepareStatement(updateQuery)) {
            ps.setString(1, customer.getBillTo());
            ps.setString(2, customer.getAddress1());
            ps.setString(3, customer.getAddress2());
            ps.setString(4, customer.getAddress3());
            ps.setString(5, customer.getTel());
            ps.setString(6, customer.getVat());
            ps.setString(7, customer.getEmail());
            ps.setString(8, customer.getShippingAddress1());
            ps.setString(9, customer.getShippingAddress2());
            ps.setString(10, customer.getShippingAddress3());
            ps.setLong(11, customer.getCatId());
            ps.setString(12, customer.getNotes());
            ps.setString(13, customer.getRemarks());
            // The id is bound last, to the WHERE placeholder. If no row has this id, nothing is
            // updated.
            ps.setLong(14, customer.getId());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex) {
            throw new AppException(ex);
        }

    }

    /**
     * Deletes an existing customer row.
     *
     * @param conn the database connection to use.
     * @param customer the customer record to delete.
     * @throws AppException if the delete fails.
     */
    public final void delete(Connection conn, Customer customer) throws AppException {
        try {
            PreparedStatement ps = conn.prepareStatement(deleteQuery);
            // Only the id of customer is used to pick the row to delete.
            ps.setLong(1, customer.getId());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex) {
            throw new AppException(ex);
        }
    }

}
