/*
 * Reads and writes QR code texts as Choice objects, storing the default flag in QR_DEFAULT as the
 * text TRUE or FALSE. Nothing in insert or update limits how many rows are marked TRUE; calling
 * clearDefaults first and then saving one Choice with isDefault set leaves exactly one default.
 * All methods run on the caller's connection.
 */
package com.garsazo.quickreceipt.dao;

import com.garsazo.quickreceipt.model.Choice;
import com.garsazo.quickreceipt.support.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public final class QrCodeDao {
    private String selectAllSql = " SELECT QR_ID, QR_TEXT, QR_DEFAULT FROM QRCODE ORDER BY QR_TEXT ASC";
    private String insertSql = " INSERT INTO QRCODE (QR_ID, QR_TEXT, QR_DEFAULT) VALUES (?, ?, ?) ";
    private String updateSql = " UPDATE QRCODE SET QR_TEXT = ?, QR_DEFAULT = ? WHERE QR_ID = ? ";
    private String deleteSql = " DELETE FROM QRCODE WHERE QR_ID = ? ";
    private String clearDefaultSql = " UPDATE QRCODE SET QR_DEFAULT = ? ";


    public QrCodeDao() {}

    /**
     * With includeEmpty set, an entry with a blank name comes first, ahead of the rows sorted by
     * text.
     */
    public final ArrayList findAll(Connection connection, boolean includeEmpty) throws DatabaseException {
        ArrayList options = new ArrayList();
        PreparedStatement statement;
        Choice option;

        if (includeEmpty) {
            option = new Choice();
            option.setName("");
            options.add(option);
        }
        try {
            statement = connection.prepareStatement(selectAllSql);
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                option = new Choice();
                option.setId(rs.getLong("QR_ID"));
                option.setName(rs.getString("QR_TEXT"));
                // Compared without regard to case: TRUE or true gives true, and any other text,
                // FALSE or YES alike, gives false.
                if (rs.getString("QR_DEFAULT").equalsIgnoreCase("TRUE")) {
                    option.setDefault(true);
                } else {
                    option.setDefault(false);
                }
                options.add(option);
            }
            statement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }

        return options;
    }

    public final void insert(Connection connection, Choice option) throws DatabaseException {
        PreparedStatement statement;
        try {
            statement = connection.prepareStatement(insertSql);
            statement.setLong(1, option.getId());
            statement.setString(2, option.getName());
            // Writes upper-case TRUE or FALSE only, which the case-blind read in findAll turns
            // back into the same boolean.
            if (option.isDefault()) {
                statement.setString(3, "TRUE");
            } else {
                statement.setString(3, "FALSE");
            }
            statement.executeUpdate();
            statement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    public final void update(Connection connection, Choice option) throws DatabaseException {
        PreparedStatement statement;
        try {
            statement = connection.prepareStatement(updateSql);
            statement.setString(1, option.getName());
            if (option.isDefault()) {
                statement.setString(2, "TRUE");
            } else {
                statement.setString(2, "FALSE");
            }
            // Id is parameter 3 because it belongs to the WHERE clause after the two SET values.
            statement.setLong(3, option.getId());
            statement.executeUpdate();
            statement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Only the id is read from the Choice.
     */
    public final void delete(Connection connection, Choice option) throws DatabaseException {
        PreparedStatement statement;
        try {
            statement = connection.prepareStatement(deleteSql);
            statement.setLong(1, option.getId());
            statement.executeUpdate();
            statement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Has no WHERE clause, so every row is set to FALSE, including one just saved as default if
     * this runs afterwards.
     */
    public final void clearDefaults(Connection connection) throws DatabaseException {
        PreparedStatement statement;
        try {
            statement = connection.prepareStatement(clearDefaultSql);
            statement.setString(1, "FALSE");
            statement.executeUpdate();
            statement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

}
