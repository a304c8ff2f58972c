/*
 * Keeps the CUSTOMER_CATEGORY link rows that pair a customer id with category ids. findCategoryIds
 * opens and closes its own connection through AppHelpers, while the insert and delete methods run
 * on a connection the caller passes and leave it open. Every method is static, so no instance
 * state is shared. Replacing a customer's links takes deleteByCustomer before insertLinks; run the
 * other way round, the new rows would be removed along with the old.
 */
package com.garsazo.quickreceipt.dao;

import com.garsazo.quickreceipt.app.AppHelpers;
import com.garsazo.quickreceipt.model.Customer;
import com.garsazo.quickreceipt.support.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public final class CustomerCategoryDao {
    private static String selectSql =
            "SELECT CC_CUS_ID, CC_CAT_ID FROM CUSTOMER_CATEGORY WHERE CC_CUS_ID = ?";
    private static String insertSql =
            "INSERT INTO CUSTOMER_CATEGORY (CC_CUS_ID, CC_CAT_ID) VALUES (?, ?)";
    private static String deleteByCustomerSql =
            "DELETE FROM CUSTOMER_CATEGORY WHERE CC_CUS_ID = ?";
    private static String deleteByCategorySql =
            "DELETE FROM CUSTOMER_CATEGORY WHERE CC_CAT_ID = ?";

    /**
     * Returns the category ids as boxed Long values; a customer with no links gives an empty list.
     */
    public static ArrayList findCategoryIds(long customerId) throws DatabaseException {
        ArrayList ids = new ArrayList();

        try {
            PreparedStatement statement;

            Connection connection = AppHelpers.openDatabase();
            try {
                statement = connection.prepareStatement(selectSql);
                statement.setLong(1, customerId);
                ResultSet rs = statement.executeQuery();
                while (rs.next()) {
                    ids.add(rs.getLong("CC_CAT_ID"));
                }
                statement.close();
            } finally {
                // Closes the connection it opened even when the query throws, before the catch
                // below wraps the error.
                connection.close();
            }
        } catch (SQLException e) {
            // The stack trace is printed before wrapping, so the failure shows on standard error
            // even if a caller swallows the DatabaseException.
            e.printStackTrace();
            throw new DatabaseException(e);
        }

        return ids;
    }

    public static void insertLinks(Connection connection, Customer customer) throws DatabaseException {
        PreparedStatement statement;
        try {
            // The unchecked cast means each element of getCategoryIds must be a Long; anything
            // else fails here with ClassCastException before its insert runs. An empty list
            // inserts nothing.
            for (Long categoryId : (ArrayList<Long>) customer.getCategoryIds()) {
                statement = connection.prepareStatement(insertSql);
                statement.setLong(1, customer.getId());
                statement.setLong(2, categoryId);
                statement.executeUpdate();
                statement.close();
            }
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Removes every link of one customer; when none exist, zero rows are deleted and no error is
     * raised.
     */
    public static void deleteByCustomer(Connection connection, long customerId) throws DatabaseException {
        PreparedStatement statement;
        try {
            statement = connection.prepareStatement(deleteByCustomerSql);
            statement.setLong(1, customerId);
            statement.executeUpdate();
            statement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Counterpart keyed on the category, removing that category from every customer.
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
