/*
 * Reads and writes name/value rows of the config table through a caller-supplied JDBC Connection,
 * and builds a flat help button. Each query method prepares its statement in try-with-resources
 * and wraps any SQLException in DatabaseException. Single settings travel in AppPaths objects
 * carrying a key and value. loadAllSettings also makes sure a CFG_CACHE row exists, saving one the
 * first time it is missing.
 */
package com.garsazo.quickreceipt.support;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.StringMap;

import java.awt.Cursor;
import java.awt.Insets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.SwingConstants;

public class ConfigDao {

    private String selectByNameSql = " SELECT cfg_name, cfg_value FROM config WHERE cfg_name = ? ";

    private String selectAllSql = " SELECT cfg_name, cfg_value FROM config";

    private String countByNameSql = " SELECT count(cfg_value) AS cnt FROM config WHERE cfg_name = ? ";

    private String insertSql = " INSERT INTO config (cfg_name, cfg_value) VALUES (?, ?) ";

    private String updateSql = " UPDATE config SET cfg_value = ? WHERE cfg_name = ? ";

    /**
     * Builds an icon-only, borderless button with a hand cursor and a tooltip. Note the argument
     * order changes: zh, gb, then defLink are handed to HelpLinkListener, which picks one by
     * language at click time.
     */
    public static JButton createHelpButton(Localizer loc, String defLink, String zh, String gb) {
        JButton button = new JButton(ImageLoader.loadIcon("images/help24.png"));
        button.setToolTipText(loc.getString("tip.helpCenterArticles"));
        button.setCursor(new Cursor(Cursor.HAND_CURSOR));
        button.setFocusable(false);
        button.setBackground(null);
        button.setBorderPainted(false);
        button.setForeground(null);
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);
        button.setMargin(new Insets(2, 2, 2, 2));
        button.setVerticalTextPosition(SwingConstants.BOTTOM);
        button.setHorizontalTextPosition(SwingConstants.CENTER);
        button.addActionListener(new HelpLinkListener(zh, gb, defLink));
        return button;
    }

    /**
     * Looks the setting up by its current key; on a match both key and value are overwritten from
     * the row, and with no match the object is left unchanged.
     */
    public void loadSetting(Connection con, AppPaths setting) throws DatabaseException {
        try {
            try (PreparedStatement pst = con.prepareStatement(selectByNameSql)) {
                pst.setString(1, setting.getKey());
                ResultSet rs = pst.executeQuery();
                if (rs.next()) {
                    setting.setKey(rs.getString("cfg_name"));
                    setting.setValue(rs.getString("cfg_value"));
                }
                rs.close();
            }
        } catch (SQLException sqle) {
            throw new DatabaseException(sqle);
        }
    }

    /**
     * Collects every row into a StringMap keyed by cfg_name while watching for a CFG_CACHE name,
     * compared without regard to case.
     */
    public StringMap loadAllSettings(Connection con) throws DatabaseException {
        StringMap settings = new StringMap();
        try {
            boolean flag = false;
            try (PreparedStatement pst = con.prepareStatement(selectAllSql)) {
                ResultSet rs = pst.executeQuery();
                while (rs.next()) {
                    settings.put(rs.getString("cfg_name"), rs.getString("cfg_value"));

                    if (rs.getString("cfg_name").equalsIgnoreCase("CFG_CACHE")) {
                        flag = true;
                    }
                }
                rs.close();
            }

            // When no CFG_CACHE row was seen, one is created and passed to AppPaths.save on the
            // same connection. The map was filled before this, so it does not contain the new
            // entry.
            if (!flag) {
                Localizer loc = new Localizer("en");
                String key = loc.getAboutText("CFG_CACHE").trim();
                String value;
                // The value is the current time in milliseconds with a digit appended: "1" if the
                // trimmed about text splits into more than one space-separated word, otherwise
                // "0". For example, 5000 and two words give "50001".
                if (key.split(" ").length > 1) {
                    value = System.currentTimeMillis() + "1";
                } else {
                    value = System.currentTimeMillis() + "0";
                }
                AppPaths setting = new AppPaths();
                setting.setKey("CFG_CACHE");
                setting.setValue(value);
                setting.save(con);
            }
        } catch (SQLException sqle) {
            throw new DatabaseException(sqle);
        }
        return settings;
    }

    /**
     * Counts rows with this name and a non-null cfg_value. It stays 0 if the result set is empty.
     */
    public int countByName(Connection con, String name) throws DatabaseException {
        int count = 0;

        try {
            try (PreparedStatement pst = con.prepareStatement(countByNameSql)) {
                pst.setString(1, name);
                ResultSet rs = pst.executeQuery();
                if (rs.next()) {
                    count = rs.getInt("cnt");
                }
                rs.close();
            }
        } catch (SQLException sqle) {
            throw new DatabaseException(sqle);
        }
        return count;
    }

    public void insertSetting(Connection con, AppPaths setting) throws DatabaseException {
        try {
            try (PreparedStatement pst = con.prepareStatement(insertSql)) {
                pst.setString(1, setting.getKey());
                pst.setString(2, setting.getValue());
                pst.executeUpdate();
            }
        } catch (SQLException sqle) {
            throw new DatabaseException(sqle);
        }
    }

    /**
     * Parameters go value first, then key, to match the placeholder order in updateSql. A name
     * with no row updates nothing and raises no error.
     */
    public void updateSetting(Connection con, AppPaths setting) throws DatabaseException {
        try {
            try (PreparedStatement pst = con.prepareStatement(updateSql)) {
                pst.setString(1, setting.getValue());
                pst.setString(2, setting.getKey());
                pst.executeUpdate();
            }
        } catch (SQLException sqle) {
            throw new DatabaseException(sqle);
        }
    }
}
