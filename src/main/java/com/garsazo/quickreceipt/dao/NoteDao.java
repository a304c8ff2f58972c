/*
 * Reads and writes notes as ReceiptSection objects, mapping not_name to label, not_ref_name to
 * code and not_default to refs. The not_default text is treated as a comma-separated list:
 * findByDefaultContaining looks for one entry in it with a LIKE pattern, and
 * removeDefaultReference uses that lookup, cuts the entry out of the text and writes the row back
 * with update. All methods use the caller's connection.
 */
package com.garsazo.quickreceipt.dao;

import com.garsazo.quickreceipt.model.ReceiptSection;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.ReceiptUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public final class NoteDao {
    /**
     * Sorted by reference name first and by note name within each.
     */
    private String selectAllSql = " SELECT not_id, not_name, not_default, not_ref_name FROM note ORDER BY not_ref_name ASC, not_name ASC";
    private String insertSql = " INSERT INTO note (not_id, not_name, not_default, not_ref_name) VALUES (?, ?, ?, ?) ";
    private String updateSql = " UPDATE note SET not_name = ?, not_default = ?, not_ref_name = ? WHERE not_id = ? ";
    private String deleteSql = " DELETE FROM note WHERE not_id = ? ";
    private String selectByDefaultSql = " SELECT not_id, not_name, not_default, not_ref_name FROM note WHERE not_default LIKE ? ";


    public NoteDao() {}

    /**
     * With includeEmpty set, a blank entry with no id from the table comes first, ahead of the
     * sorted rows.
     */
    public final ArrayList findAll(Connection connection, boolean includeEmpty) throws DatabaseException {
        ArrayList notes = new ArrayList();
        PreparedStatement statement;
        ReceiptSection note;

        if (includeEmpty) {
            note = new ReceiptSection();
            note.setLabel("");
            notes.add(note);
        }
        try {
            statement = connection.prepareStatement(selectAllSql);
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                note = new ReceiptSection();
                note.setId(rs.getLong("not_id"));
                note.setLabel(rs.getString("not_name"));
                note.setCode(rs.getString("not_ref_name"));
                note.setRefs(rs.getString("not_default"));
                notes.add(note);
            }
            statement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }

        return notes;
    }

    public final void insert(Connection connection, ReceiptSection note) throws DatabaseException {
        PreparedStatement statement;
        try {
            statement = connection.prepareStatement(insertSql);
            statement.setLong(1, note.getId());
            statement.setString(2, note.getLabel());
            // Parameters follow the INSERT column list, so refs is third because not_default
            // precedes not_ref_name.
            statement.setString(3, note.getRefs());
            statement.setString(4, note.getCode());
            statement.executeUpdate();
            statement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    public final void update(Connection connection, ReceiptSection note) throws DatabaseException {
        PreparedStatement statement;
        try {
            statement = connection.prepareStatement(updateSql);
            statement.setString(1, note.getLabel());
            statement.setString(2, note.getRefs());
            statement.setString(3, note.getCode());
            // The id is bound last because it belongs to the WHERE clause.
            statement.setLong(4, note.getId());
            statement.executeUpdate();
            statement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    public final void delete(Connection connection, ReceiptSection note) throws DatabaseException {
        PreparedStatement statement;
        try {
            statement = connection.prepareStatement(deleteSql);
            statement.setLong(1, note.getId());
            statement.executeUpdate();
            statement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Finds the first note whose list holds term, passes its refs to ReceiptUtils.replaceFirst
     * with a comma followed by term as the text to drop, and saves the row with update. The text
     * given for removal starts with the comma before the term, not the one after it.
     */
    public final void removeDefaultReference(Connection connection, String term)
            throws DatabaseException {
        ReceiptSection option = findByDefaultContaining(connection, term);
        option.setRefs(ReceiptUtils.replaceFirst(option.getRefs(),
                ",".concat(String.valueOf(term)), ""));
        update(connection, option);
    }

    public final ReceiptSection findByDefaultContaining(Connection connection, String value)
            throws DatabaseException {
        ReceiptSection option = new ReceiptSection();

        try {
            PreparedStatement statement = connection.prepareStatement(selectByDefaultSql);
            // For value 7 the pattern is %,7,%, which matches ,3,7,9, but not ,17, because a comma
            // must sit on each side; a first or last entry therefore needs commas around it in the
            // stored text to be found. String.valueOf turns a null value into the text null.
            statement.setString(1, "%,".concat(String.valueOf(value)).concat(",%"));
            ResultSet rs = statement.executeQuery();
            // Only the first returned row is used, and with no ORDER BY the database decides which
            // row comes first. When nothing matches, the new ReceiptSection is returned with none
            // of its fields set from the table.
            if (rs.next()) {
                option.setId(rs.getLong("not_id"));
                option.setLabel(rs.getString("not_name"));
                option.setRefs(rs.getString("not_default"));
                option.setCode(rs.getString("not_ref_name"));
            }
            rs.close();
            statement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }

        return option;
    }

}
