/*
 * Maps rows of the documentation table to DocumentSequence objects and back, using four SQL
 * strings built once in the constructor. loadByExtension fills a caller-supplied sequence whose
 * extension is already set, list builds a new sequence for each row in doc_id order, update writes
 * every column back keyed on doc_id, and updateCurrentNumber writes only the counter. The doc_show
 * column holds text: it is read as true only when it equals "true" ignoring case, and written as
 * "true" or "false". Each SQLException is rethrown wrapped in AppException.
 */
package com.garsazo.quickreceipt.dao;

import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.report.DocumentSequence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Persists document-numbering metadata and current sequence counters.
 */
public final class DocumentationDao {
    /**
     * Has one placeholder, for doc_ext, and no ORDER BY, so if several rows share an extension the
     * loader uses whichever row the database returns first.
     */
    private String selectByExtQuery;
    private String selectAllQuery;
    private String updateQuery;
    private String updateNumberQuery;

    /**
     * Initializes documentation queries.
     */
    public DocumentationDao() {
        // The column lists here and in selectAllQuery must stay the same, because both mapping
        // loops read the same column names.
        selectByExtQuery = " SELECT doc_id, doc_name, doc_rename, doc_ext, doc_init_number, " +
                "doc_curr_number, doc_number_pattern, doc_barcode, doc_show, " +
                "reset_num_option, reset_num_seed, reset_num_count " +
                " FROM documentation WHERE doc_ext = ? ";
        selectAllQuery = " SELECT doc_id, doc_name, doc_rename, doc_ext, doc_init_number, " +
                "doc_curr_number, doc_number_pattern, doc_barcode, doc_show, " +
                "reset_num_option, reset_num_seed, reset_num_count " +
                " FROM documentation ORDER BY doc_id ASC ";
        updateQuery = " UPDATE documentation SET doc_name = ?, doc_rename = ?, doc_ext = ?, " +
                "doc_init_number = ?, doc_curr_number = ?, doc_number_pattern = ?, " +
                "doc_barcode = ?, doc_show = ?, reset_num_option = ?, reset_num_seed = ?, " +
                "reset_num_count = ? WHERE doc_id = ? ";
        // Touches only doc_curr_number, so a counter can be saved without overwriting the other
        // fields of the row.
        updateNumberQuery = " UPDATE documentation SET doc_curr_number = ? WHERE doc_id = ? ";
    }

    /**
     * Loads one documentation record by extension.
     *
     * @param conn the database connection to use.
     * @param documentSequence the sequence object to populate.
     * @throws AppException if the query fails.
     */
    public final void loadByExtension(Connection conn, DocumentSequence documentSequence) throws AppException {
        // Precondition: getExt() must already hold the extension to look up; it is the only value
        // read from the object before the query.
        try (PreparedStatement ps = conn.prepareStatement(selectByExtQuery)) {
            ps.setString(1, documentSequence.getExt());
            ResultSet rs = ps.executeQuery();
            // When no row matches, the object keeps every value it had before the call, so a miss
            // is visible only through fields such as the id keeping their prior values.
            if(rs.next()) {
                documentSequence.setId(rs.getLong("doc_id"));
                documentSequence.setName(rs.getString("doc_name"));
                documentSequence.setRename(rs.getString("doc_rename"));
                documentSequence.setExt(rs.getString("doc_ext"));
                documentSequence.setInitNumber(rs.getLong("doc_init_number"));
                documentSequence.setCurrNumber(rs.getLong("doc_curr_number"));
                documentSequence.setNumberPattern(rs.getString("doc_number_pattern"));
                documentSequence.setBarcode(rs.getString("doc_barcode"));
                // For example, a stored "TRUE" or "True" gives shown true, while "yes", "1" or
                // "false" give false.
                if(rs.getString("doc_show").equalsIgnoreCase("true")) {
                    documentSequence.setShown(true);
                } else {
                    documentSequence.setShown(false);
                }
                documentSequence.setResetPeriod(rs.getString("reset_num_option"));
                // These two columns are read with getInt, so they are limited to int range, unlike
                // the number columns read with getLong.
                documentSequence.setResetStart(rs.getInt("reset_num_seed"));
                documentSequence.setLastResetIndex(rs.getInt("reset_num_count"));
            }
            ps.close();
        } catch (SQLException ex) {
            throw new AppException(ex);
        }
    }

    /**
     * Returns all configured document sequences.
     *
     * @param conn the database connection to use.
     * @return the list of document sequences.
     * @throws AppException if the query fails.
     */
    public final ArrayList list(Connection conn) throws AppException {
        // Returned as a raw list of DocumentSequence objects; an empty table gives an empty list,
        // not null.
        ArrayList list = new ArrayList();
        try (PreparedStatement ps = conn.prepareStatement(selectAllQuery)) {
            ResultSet rs = ps.executeQuery();
            while(rs.next()) {
                DocumentSequence documentSequence = new DocumentSequence();
                documentSequence.setId(rs.getLong("doc_id"));
                documentSequence.setName(rs.getString("doc_name"));
                documentSequence.setRename(rs.getString("doc_rename"));
                documentSequence.setExt(rs.getString("doc_ext"));
                documentSequence.setInitNumber(rs.getLong("doc_init_number"));
                documentSequence.setCurrNumber(rs.getLong("doc_curr_number"));
                documentSequence.setNumberPattern(rs.getString("doc_number_pattern"));
                documentSequence.setBarcode(rs.getString("doc_barcode"));
                if(rs.getString("doc_show").equalsIgnoreCase("true")) {
                    documentSequence.setShown(true);
                } else {
                    documentSequence.setShown(false);
                }
                documentSequence.setResetPeriod(rs.getString("reset_num_option"));
                documentSequence.setResetStart(rs.getInt("reset_num_seed"));
                documentSequence.setLastResetIndex(rs.getInt("reset_num_count"));
                list.add(documentSequence);
            }
            ps.close();
        } catch (SQLException ex) {
            throw new AppException(ex);
        }

        return list;
    }

    /**
     * Persists one documentation sequence record.
     *
     * @param conn the database connection to use.
     * @param documentSequence the record to update.
     * @throws AppException if the update fails.
     */
    public final void update(Connection conn, DocumentSequence documentSequence) throws AppException {
        
        // Parameter indexes follow the SET clause order of updateQuery, with doc_id last at index
        // 12 for the WHERE clause; changing the SQL order means renumbering every setter below.
        try (PreparedStatement ps = conn.prepareStatement(updateQuery)) {
            ps.setString(1, documentSequence.getName());
            ps.setString(2, documentSequence.getRename());
            ps.setString(3, documentSequence.getExt());
            ps.setLong(4, documentSequence.getInitNumber());
            ps.setLong(5, documentSequence.getCurrNumber());
            ps.setString(6, documentSequence.getNumberPattern());
            ps.setString(7, documentSequence.getBarcode());
            // Writes the same text form that the loaders compare against, so a saved value reads
            // back unchanged.
            if(documentSequence.isShown()) {
                ps.setString(8, "true");
            } else {
                ps.setString(8, "false");
            }
            ps.setString(9, documentSequence.getResetPeriod());
            ps.setInt(10, documentSequence.getResetStart());
            ps.setInt(11, documentSequence.getLastResetIndex());
            // If the id matches no row, executeUpdate changes nothing and no error is raised.
            ps.setLong(12, documentSequence.getId());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex) {
            throw new AppException(ex);
        }

    }

    /**
     * Updates only the current-number counter for a documentation sequence.
     *
     * @param conn the database connection to use.
     * @param documentSequence the sequence with the new counter value.
     * @throws AppException if the update fails.
     */
    public final void updateCurrentNumber(Connection conn, DocumentSequence documentSequence) throws AppException {
        try {
            PreparedStatement ps = conn.prepareStatement(updateNumberQuery);
            // Only the counter and the id are taken from the object; all other fields are ignored
            // here.
            ps.setLong(1, documentSequence.getCurrNumber());
            ps.setLong(2, documentSequence.getId());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex) {
            throw new AppException(ex);
        }
    }

}
