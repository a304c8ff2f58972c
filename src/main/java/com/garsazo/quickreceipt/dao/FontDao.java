package com.garsazo.quickreceipt.dao;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.FontFace;
import com.garsazo.quickreceipt.support.DatabaseException;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Font dao for reading the application font catalog.
 */
public final class FontDao {

    private String selectQuery;

    /**
     * Initializes font queries.
     */
    public FontDao() {
        // Fonts are read in FON_ID order, so listAvailable keeps catalog order.
        selectQuery = " SELECT FON_ID, FON_NAME, FON_FILE, FON_BOLD_FILE, FON_ITALIC_FILE " +
                "FROM FONT ORDER BY FON_ID ASC";
    }

    /**
     * Returns fonts whose regular resource file currently exists on disk.
     *
     * @param conn the database connection to use.
     * @return the available font entries.
     * @throws DatabaseException if the query fails.
     */
    public final ArrayList listAvailable(Connection conn) throws DatabaseException {
        // Keeps a font only when its FON_FILE exists under the "resource" path. Bold and italic
        // files are not checked, so an entry may be returned whose bold or italic file is absent.
        ArrayList list = new ArrayList();

        try (PreparedStatement ps = conn.prepareStatement(selectQuery);
                ResultSet rs = ps.executeQuery()) {
            
            while (rs.next()) {
                FontFace font = new FontFace();
                font.setId(rs.getLong("FON_ID"));
                font.setFamily(rs.getString("FON_NAME"));
                font.setRegularFileName(rs.getString("FON_FILE"));
                font.setBoldFileName(rs.getString("FON_BOLD_FILE"));
                font.setItalicFileName(rs.getString("FON_ITALIC_FILE"));
                // FON_FILE is resolved relative to AppPaths.getDirectory("resource") for each row.
                if (new File(AppPaths.getDirectory("resource"), font.getRegularFileName()).exists()) {
                    list.add(font);
                }
            }
            ps.close();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }

        return list;
    }

    /**
     * Returns true when the catalog contains fonts whose resource files are missing.
     *
     * @param conn the database connection to use.
     * @return true when at least one configured font file is missing.
     * @throws DatabaseException if the query fails.
     */
    public final boolean hasMissingFiles(Connection conn) throws DatabaseException {
        // An empty catalog reports nothing missing.
        boolean missing = false;

        try (PreparedStatement ps = conn.prepareStatement(selectQuery);
                ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                // Checks only FON_FILE, the same test listAvailable uses. A true result therefore
                // means listAvailable drops at least one row. The loop stops at the first missing
                // file.
                if (!new File(AppPaths.getDirectory("resource"), rs.getString("FON_FILE")).exists()) {
                    missing = true;
                    break;
                }
            }
            ps.close();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }

        return missing;
    }
}
