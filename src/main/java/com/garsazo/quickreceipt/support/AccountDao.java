/*
 * Stores Receipt objects in the account table, keeps a 1-based display position for each listed
 * account in account_order, and keeps two key values per account in AF_KEY; it also holds static
 * helpers for XSLT transforms and Swing message dialogs. Most read methods first call
 * ensureOrderTable, which creates account_order and seeds it from existing accounts when it does
 * not exist yet. Writes keep positions contiguous by shifting rows: insert opens a gap before
 * adding a row, and update closes the gap left by a removed row. Every method works on the
 * caller's Connection and never commits or closes it.
 */
package com.garsazo.quickreceipt.support;

import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import com.garsazo.quickreceipt.model.Receipt;

public class AccountDao
{
    /**
     * Uses a LEFT JOIN on AF_KEY, so an account with no key row is still returned, with null
     * AF_KEY1 and AF_KEY2.
     */
    private String selectById;
    /**
     * LIKE with the pattern "%OK%" matches both OK and OK_ARCHIVE. The INNER JOIN on account_order
     * drops any account that has no position row.
     */
    private String selectByStatusLike;
    private String selectByStatusOrdered;
    /**
     * Has no AF_KEY join, so rows read through it carry no key values.
     */
    private String selectByParentId;
    private String selectByStatus;
    /**
     * Not joined to account_order, so accounts whose position row was removed are still found.
     */
    private String selectDeletedStatus;
    /**
     * DATEADD with a negative day count gives a cutoff in the past. A null act_delete_date never
     * compares true, so such rows are never returned.
     */
    private String selectExpiredByStatus;
    private String insertAccount;
    private String updateAccount;
    private String updateStatusByParent;
    private String deleteAccount;
    /**
     * Declares no key or unique constraint, so distinct positions depend entirely on the shifting
     * statements below.
     */
    private String createOrderTable;
    private String selectOrderByAccount;
    private String selectAccountByOrder;
    private String selectOrderStatuses;
    private String insertOrder;
    private String updateOrder;
    private String deleteOrder;
    /**
     * Closes a gap: with a row removed at 3, rows 4 and 5 become 3 and 4.
     */
    private String shiftOrdersDown;
    /**
     * Has no WHERE clause, so it moves every row up one to free position 1.
     */
    private String shiftAllOrdersUp;
    /**
     * Opens a gap after a given position: with 4 given, rows 5 and 6 become 6 and 7, leaving 5
     * free.
     */
    private String shiftOrdersUpFrom;
    /**
     * On an empty table max() yields SQL NULL, which getLong reads as 0.
     */
    private String selectMaxOrder;

    private String insertKey;
    private String deleteKey;

    public AccountDao() {
        super();
        this.selectById = " SELECT act_id, act_name, act_folder, act_status, act_icon, act_parent_id, act_delete_date, AF_KEY1, AF_KEY2, ACT_DOC_TYPE FROM account LEFT JOIN AF_KEY ON ACT_ID = AF_ID WHERE act_id = ? ";
        this.selectByStatusLike = " SELECT act_id, act_name, act_folder, act_status, aoo_id, act_icon, act_parent_id, act_delete_date, AF_KEY1, AF_KEY2, ACT_DOC_TYPE FROM account LEFT JOIN AF_KEY ON ACT_ID = AF_ID INNER JOIN account_order ON act_id = aoa_id AND act_status LIKE ? ORDER BY aoo_id ASC ";
        this.selectByStatusOrdered = " SELECT act_id, act_name, act_folder, act_status, aoo_id, act_icon, act_parent_id, act_delete_date, AF_KEY1, AF_KEY2, ACT_DOC_TYPE FROM account LEFT JOIN AF_KEY ON ACT_ID = AF_ID INNER JOIN account_order ON act_id = aoa_id AND act_status = ? ORDER BY aoo_id ASC ";
        this.selectByParentId = " SELECT act_id, act_name, act_folder, act_status, aoo_id, act_icon, act_parent_id, act_delete_date, ACT_DOC_TYPE FROM account, account_order WHERE act_id = aoa_id AND act_parent_id = ? ORDER BY aoo_id ASC ";
        this.selectByStatus = " SELECT act_id, act_name, act_folder, act_status, aoo_id, act_icon, act_parent_id, act_delete_date, ACT_DOC_TYPE FROM account, account_order WHERE act_id = aoa_id AND act_status = ? ORDER BY aoo_id ASC ";
        this.selectDeletedStatus = " SELECT act_id, act_name, act_folder, act_status, act_icon, act_parent_id, act_delete_date, ACT_DOC_TYPE FROM account WHERE act_status = ?";
        this.selectExpiredByStatus = " SELECT act_id, act_name, act_folder, act_status, act_icon, act_parent_id, act_delete_date, ACT_DOC_TYPE FROM account WHERE act_status = ? AND act_delete_date < DATEADD(DAY, ?, CURRENT_TIMESTAMP)";
        this.insertAccount = " INSERT INTO account (act_id, act_name, act_folder, act_status, act_icon, act_parent_id, ACT_DOC_TYPE, act_delete_date) VALUES (?, ?, ?, ?, ?, ?, ?, ?) ";
        this.updateAccount = " UPDATE account SET act_name = ?, act_folder = ?, act_status = ?, act_icon = ?, act_parent_id = ?, ACT_DOC_TYPE = ?, act_delete_date = ? WHERE act_id = ? ";
        this.updateStatusByParent = " UPDATE account SET act_status = ? WHERE act_parent_id = ? ";
        this.deleteAccount = " DELETE FROM account WHERE act_id = ? ";
        this.createOrderTable = "CREATE TABLE account_order (aoo_id INTEGER NOT NULL, aoa_id INTEGER NOT NULL)";
        this.selectOrderByAccount = " SELECT aoo_id FROM account_order WHERE aoa_id = ? ";
        this.selectAccountByOrder = " SELECT aoa_id FROM account_order WHERE aoo_id = ? ";
        this.selectOrderStatuses = " SELECT aoa_id, act_status FROM account_order, account WHERE aoa_id=act_id ORDER BY aoo_id ASC ";
        this.insertOrder = "INSERT INTO account_order (aoo_id, aoa_id) VALUES (?, ?) ";
        this.updateOrder = "UPDATE account_order SET aoo_id = ? WHERE aoa_id = ? ";
        this.deleteOrder = "DELETE FROM account_order WHERE aoa_id = ? ";
        this.shiftOrdersDown = "UPDATE account_order SET aoo_id = aoo_id-1 WHERE aoo_id > ? ";
        this.shiftAllOrdersUp = "UPDATE account_order SET aoo_id = aoo_id+1 ";
        this.shiftOrdersUpFrom = "UPDATE account_order SET aoo_id = aoo_id+1 WHERE aoo_id > ? ";
        this.selectMaxOrder = "SELECT max(aoo_id) AS max_order FROM account_order ";
        this.insertKey = "INSERT INTO AF_KEY (AF_ID, AF_KEY1, AF_KEY2) VALUES (?, ?, ?) ";
        this.deleteKey = " DELETE FROM AF_KEY WHERE AF_ID = ? ";
    }

    /**
     * Adds the account at the end of the order, at max + 1. On an empty table getMaxOrder returns
     * 0, so the first row gets position 1. Failures are only printed and never reach the caller.
     */
    public void appendToOrder(Connection con, Receipt act) {
        try {
            PreparedStatement ps = con.prepareStatement(this.insertOrder);
            ps.setLong(1, this.getMaxOrder(con) + 1L);
            ps.setLong(2, act.getRowId());
            ps.executeUpdate();
            ps.close();
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        catch (DatabaseException e) {
            e.printStackTrace();
        }
    }

    // Creates and fills the order table; any SQL error (e.g. the table already exists) is ignored
    private void ensureOrderTable(Connection con) {
        // If CREATE TABLE fails, control jumps straight to the catch, so the seeding below runs
        // only on the call that actually created the table.
        try {
            final PreparedStatement ps = con.prepareStatement(this.createOrderTable);
            try {
                ps.executeUpdate();
            }
            finally {
                ps.close();
            }
            // Seeds positions in act_id order. For example, OK accounts 7, 3 and 9 receive
            // positions 2, 1 and 3.
            PreparedStatement selectOrders = con.prepareStatement(" SELECT act_id, act_name, act_folder, act_status, act_parent_id FROM account WHERE act_status LIKE ? ORDER BY act_id ASC ");
            selectOrders.setString(1, "%OK%");
            ResultSet rs = selectOrders.executeQuery();
            int i = 1;
            while (rs.next()) {
                long accountId = rs.getLong("act_id");
                PreparedStatement insert = con.prepareStatement(this.insertOrder);
                insert.setLong(1, i++);
                insert.setLong(2, accountId);
                insert.executeUpdate();
                insert.close();
            }
            rs.close();
            selectOrders.close();
        }
        catch (SQLException ex) {}
    }

    /**
     * act must carry the row id to look up. If no account row matches, act is left untouched. The
     * position is copied only when an order row exists; otherwise getSortOrder() keeps its previous
     * value.
     */
    public void load(Connection con, Receipt act) throws DatabaseException {
        try {
            final PreparedStatement ps = con.prepareStatement(this.selectById);
            ps.setLong(1, act.getRowId());
            final ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                act.setRowId(rs.getLong("act_id"));
                act.setName(rs.getString("act_name"));
                act.setFileName(rs.getString("act_folder"));
                act.setStatus(rs.getString("act_status"));
                act.setColor(rs.getString("act_icon"));
                // getLong returns 0 for a SQL NULL parent id.
                act.setParentId(rs.getLong("act_parent_id"));
                // These come from the LEFT JOIN and are null when the account has no AF_KEY row.
                act.setUserName(rs.getString("AF_KEY1"));
                act.setPassword(rs.getString("AF_KEY2"));
                act.setCategory(rs.getString("ACT_DOC_TYPE"));
                act.setDate(rs.getTimestamp("ACT_DELETE_DATE"));
                // Makes sure account_order exists before it is queried, so a fresh database does
                // not fail the lookup.
                this.ensureOrderTable(con);
                PreparedStatement ps2 = con.prepareStatement(this.selectOrderByAccount);
                ps2.setLong(1, act.getRowId());
                final ResultSet rs2 = ps2.executeQuery();
                if (rs2.next()) {
                    act.setSortOrder(rs2.getLong("aoo_id"));
                }
                ps2.close();
            }
            ps.close();
        }
        catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    /**
     * Returns a raw list of Receipt holding every account whose status contains OK, including
     * OK_ARCHIVE, in position order. Accounts without a position row are left out. Failures are
     * wrapped in DatabaseException.
     */
    public ArrayList listOkAccounts(Connection con) throws DatabaseException {
        final ArrayList accounts = new ArrayList();
        try {
            this.ensureOrderTable(con);
            final PreparedStatement ps = con.prepareStatement(this.selectByStatusLike);
            ps.setString(1, "%OK%");
            final ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                final Receipt act = new Receipt();
                act.setRowId(rs.getLong("act_id"));
                act.setName(rs.getString("act_name"));
                act.setFileName(rs.getString("act_folder"));
                act.setStatus(rs.getString("act_status"));
                act.setColor(rs.getString("act_icon"));
                act.setParentId(rs.getLong("act_parent_id"));
                act.setSortOrder(rs.getLong("aoo_id"));
                act.setUserName(rs.getString("AF_KEY1"));
                act.setPassword(rs.getString("AF_KEY2"));
                act.setCategory(rs.getString("ACT_DOC_TYPE"));
                act.setDate(rs.getTimestamp("ACT_DELETE_DATE"));
                accounts.add(act);
            }
            ps.close();
        }
        catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
        return accounts;
    }

    /**
     * Same mapping as listOkAccounts, but the status must match exactly. For example, passing "OK"
     * excludes OK_ARCHIVE accounts.
     */
    public ArrayList listByStatus(Connection con, String status) {
        final ArrayList accounts = new ArrayList();
        try {
            this.ensureOrderTable(con);
            final PreparedStatement ps = con.prepareStatement(this.selectByStatusOrdered);
            ps.setString(1, status);
            final ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                final Receipt act = new Receipt();
                act.setRowId(rs.getLong("act_id"));
                act.setName(rs.getString("act_name"));
                act.setFileName(rs.getString("act_folder"));
                act.setStatus(rs.getString("act_status"));
                act.setColor(rs.getString("act_icon"));
                act.setParentId(rs.getLong("act_parent_id"));
                act.setSortOrder(rs.getLong("aoo_id"));
                act.setUserName(rs.getString("AF_KEY1"));
                act.setPassword(rs.getString("AF_KEY2"));
                act.setCategory(rs.getString("ACT_DOC_TYPE"));
                act.setDate(rs.getTimestamp("ACT_DELETE_DATE"));
                accounts.add(act);
            }
            ps.close();
        }
        catch (SQLException ex) {
            // Throws the DatabaseException even though this method's signature does not declare
            // it. The throw keyword lets the compiler treat this line as the method's exit.
            throw sneakyThrow(new DatabaseException(ex));
        }
        return accounts;
    }

    /**
     * Lists the direct children of act by parent id, in position order. Children without a
     * position row are skipped, and key values are not filled in.
     */
    public ArrayList listChildren(Connection con, Receipt act) throws DatabaseException {
        final ArrayList accounts = new ArrayList();
        try {
            this.ensureOrderTable(con);
            final PreparedStatement ps = con.prepareStatement(this.selectByParentId);
            ps.setLong(1, act.getRowId());
            final ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                final Receipt data = new Receipt();
                data.setRowId(rs.getLong("act_id"));
                data.setName(rs.getString("act_name"));
                data.setFileName(rs.getString("act_folder"));
                data.setStatus(rs.getString("act_status"));
                data.setColor(rs.getString("act_icon"));
                data.setParentId(rs.getLong("act_parent_id"));
                data.setSortOrder(rs.getLong("aoo_id"));
                data.setCategory(rs.getString("ACT_DOC_TYPE"));
                data.setDate(rs.getTimestamp("ACT_DELETE_DATE"));
                accounts.add(data);
            }
            ps.close();
        }
        catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
        return accounts;
    }

    /**
     * Returns the OK account with the lowest position, or null when there is none. Status must
     * equal OK exactly, so OK_ARCHIVE accounts are never returned.
     */
    public Receipt findFirstOk(Connection con) throws DatabaseException {
        Receipt act = null;
        try {
            this.ensureOrderTable(con);
            final PreparedStatement ps = con.prepareStatement(this.selectByStatus);
            ps.setString(1, "OK");
            final ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                act = new Receipt();
                act.setRowId(rs.getLong("act_id"));
                act.setName(rs.getString("act_name"));
                act.setFileName(rs.getString("act_folder"));
                act.setStatus(rs.getString("act_status"));
                act.setColor(rs.getString("act_icon"));
                act.setParentId(rs.getLong("act_parent_id"));
                act.setSortOrder(rs.getLong("aoo_id"));
                act.setCategory(rs.getString("ACT_DOC_TYPE"));
                act.setDate(rs.getTimestamp("ACT_DELETE_DATE"));
            }
            rs.close();
            ps.close();
        }
        catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
        return act;
    }

    /**
     * Lists every DELETED account in no defined order. Sort order is not set, because these rows
     * are not joined to account_order.
     */
    public ArrayList listDeleted(Connection con) {
        final ArrayList accounts = new ArrayList();
        try {
            this.ensureOrderTable(con);
            final PreparedStatement ps = con.prepareStatement(this.selectDeletedStatus);
            ps.setString(1, "DELETED");
            final ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                final Receipt act = new Receipt();
                act.setRowId(rs.getLong("act_id"));
                act.setName(rs.getString("act_name"));
                act.setFileName(rs.getString("act_folder"));
                act.setStatus(rs.getString("act_status"));
                act.setColor(rs.getString("act_icon"));
                act.setParentId(rs.getLong("act_parent_id"));
                act.setCategory(rs.getString("ACT_DOC_TYPE"));
                act.setDate(rs.getTimestamp("ACT_DELETE_DATE"));
                accounts.add(act);
            }
            ps.close();
        }
        catch (SQLException ex) {
            // Throws the wrapped exception without declaring it, as in listByStatus.
            throw sneakyThrow(new DatabaseException(ex));
        }
        return accounts;
    }

    /**
     * Passes days negated, so for 30 the query keeps DELETED accounts whose delete date is more
     * than 30 days before the database's current time.
     */
    public ArrayList listExpired(Connection con, int days) throws DatabaseException {
        final ArrayList accounts = new ArrayList();
        try {
            this.ensureOrderTable(con);
            final PreparedStatement ps = con.prepareStatement(this.selectExpiredByStatus);
            ps.setString(1, "DELETED");
            ps.setInt(2, -1 * days);
            final ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                final Receipt act = new Receipt();
                act.setRowId(rs.getLong("act_id"));
                act.setName(rs.getString("act_name"));
                act.setFileName(rs.getString("act_folder"));
                act.setStatus(rs.getString("act_status"));
                act.setColor(rs.getString("act_icon"));
                act.setParentId(rs.getLong("act_parent_id"));
                act.setCategory(rs.getString("ACT_DOC_TYPE"));
                act.setDate(rs.getTimestamp("ACT_DELETE_DATE"));
                accounts.add(act);
            }
            ps.close();
        }
        catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
        return accounts;
    }

    /**
     * Inserts the account row, then gives it a position and writes that position back into act.
     */
    public void insert(Connection con, Receipt act) throws DatabaseException {
        try {
            final PreparedStatement ps = con.prepareStatement(this.insertAccount);
            ps.setLong(1, act.getRowId());
            ps.setString(2, act.getName());
            ps.setString(3, act.getFileName());
            ps.setString(4, act.getStatus());
            ps.setString(5, act.getColor());
            ps.setLong(6, act.getParentId());
            ps.setString(7, act.getCategory());
            ps.setTimestamp(8, act.getDate());
            ps.executeUpdate();
            ps.close();
            // A parent id of -1 marks a top-level account. Every position shifts up and the new
            // account takes position 1, so existing rows 1, 2 and 3 become 2, 3 and 4.
            if (act.getParentId() == -1L) {
                final PreparedStatement ps2 = con.prepareStatement(this.shiftAllOrdersUp);
                ps2.executeUpdate();
                ps2.close();
                final PreparedStatement ps3 = con.prepareStatement(this.insertOrder);
                ps3.setLong(1, 1L);
                ps3.setLong(2, act.getRowId());
                ps3.executeUpdate();
                ps3.close();
                act.setSortOrder(1L);
            }
            else {
                // A child goes directly after its parent: with the parent at 4, rows 5 and above
                // move up and the child takes 5. A newer child therefore lands before older
                // siblings. If the parent has no position row, getOrder returns 1 and the child
                // takes 2.
                final long order = this.getOrder(con, act.getParentId());
                final PreparedStatement ps2 = con.prepareStatement(this.shiftOrdersUpFrom);
                ps2.setLong(1, order);
                ps2.executeUpdate();
                ps2.close();
                final PreparedStatement ps3 = con.prepareStatement(this.insertOrder);
                ps3.setLong(1, order + 1L);
                ps3.setLong(2, act.getRowId());
                ps3.executeUpdate();
                ps3.close();
                act.setSortOrder(order + 1L);
            }
        }
        catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    /**
     * Returns the stored position of the account, or 1 when it has none, so callers cannot tell
     * the two cases apart.
     */
    public long getOrder(Connection con, long accountId) throws DatabaseException {
        try {
            long order = 1L;
            final PreparedStatement ps = con.prepareStatement(this.selectOrderByAccount);
            ps.setLong(1, accountId);
            final ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                order = rs.getLong("aoo_id");
            }
            ps.close();
            return order;
        }
        catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    /**
     * The aggregate query always returns one row, so the 1L default is only a fallback. An empty
     * table yields 0.
     */
    public long getMaxOrder(Connection con) throws DatabaseException {
        try {
            long order = 1L;
            final PreparedStatement ps = con.prepareStatement(this.selectMaxOrder);
            final ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                order = rs.getLong("max_order");
            }
            rs.close();
            ps.close();
            return order;
        }
        catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    /**
     * Writes every column except the keys, then adjusts children and positions by status. Status
     * must be non-null, since equals is called on it.
     */
    public void update(Connection con, Receipt act) throws DatabaseException {
        try {
            PreparedStatement ps = con.prepareStatement(this.updateAccount);
            ps.setString(1, act.getName());
            ps.setString(2, act.getFileName());
            ps.setString(3, act.getStatus());
            ps.setString(4, act.getColor());
            ps.setLong(5, act.getParentId());
            ps.setString(6, act.getCategory());
            ps.setTimestamp(7, act.getDate());
            ps.setLong(8, act.getRowId());
            ps.executeUpdate();
            ps.close();
            // Archiving a top-level account copies OK_ARCHIVE to all its direct children. Their
            // positions are not changed.
            if (act.getStatus().equals("OK_ARCHIVE") && act.getParentId() == -1L) {
                ps = con.prepareStatement(this.updateStatusByParent);
                ps.setString(1, act.getStatus());
                ps.setLong(2, act.getRowId());
                ps.executeUpdate();
                ps.close();
            }
            // Removing an order row leaves a gap that shiftOrdersDown closes by moving every later
            // position down one. This relies on getSortOrder() holding the account's current
            // position: with the account at 3, rows 4 and 5 become 3 and 4.
            if (act.getStatus().equals("DELETED")) {
                if (act.getParentId() == -1L) {
                    ps = con.prepareStatement(this.deleteOrder);
                    ps.setLong(1, act.getRowId());
                    ps.executeUpdate();
                    ps.close();
                    ps = con.prepareStatement(this.shiftOrdersDown);
                    ps.setLong(1, act.getSortOrder());
                    ps.executeUpdate();
                    ps.close();
                    ps = con.prepareStatement(this.updateStatusByParent);
                    ps.setString(1, act.getStatus());
                    ps.setLong(2, act.getRowId());
                    ps.executeUpdate();
                    ps.close();
                    // Children are listed after the parent's row is removed but before their own
                    // rows are, so the INNER JOIN still finds them.
                    final ArrayList children = this.listChildren(con, act);
                    for (final Object o : children) {
                        final Receipt child = (Receipt)o;
                        // Reads the child's position fresh on each pass, because each shift moves
                        // later rows. With the parent at 2 and children at 3 and 4, the parent
                        // shift makes the children 2 and 3. Removing the first child then moves
                        // the second child to 2, which getOrder returns.
                        final long childOrder = this.getOrder(con, child.getRowId());
                        final PreparedStatement ps2 = con.prepareStatement(this.deleteOrder);
                        ps2.setLong(1, child.getRowId());
                        ps2.executeUpdate();
                        ps2.close();
                        final PreparedStatement ps3 = con.prepareStatement(this.shiftOrdersDown);
                        ps3.setLong(1, childOrder);
                        ps3.executeUpdate();
                        ps3.close();
                    }
                }
                else {
                    // A deleted child only loses its own position. Its own children keep their
                    // status and positions.
                    ps = con.prepareStatement(this.deleteOrder);
                    ps.setLong(1, act.getRowId());
                    ps.executeUpdate();
                    ps.close();
                    ps = con.prepareStatement(this.shiftOrdersDown);
                    ps.setLong(1, act.getSortOrder());
                    ps.executeUpdate();
                    ps.close();
                }
            }
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw new DatabaseException(ex);
        }
    }

    /**
     * Removes only the account row. Its account_order and AF_KEY rows are left as they are.
     */
    public void delete(Connection con, Receipt act) throws DatabaseException {
        try {
            final PreparedStatement ps = con.prepareStatement(this.deleteAccount);
            ps.setLong(1, act.getRowId());
            ps.executeUpdate();
            ps.close();
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw new DatabaseException(ex);
        }
    }

    /**
     * afterId is used as a position, not an account id. With 3 given, rows 4 and 5 move to 5 and
     * 6, and a new row for id takes 4.
     */
    public void setOrderPosition(Connection con, long id, long afterId) throws DatabaseException {
        try {
            PreparedStatement ps = con.prepareStatement(this.shiftOrdersUpFrom);
            ps.setLong(1, afterId);
            ps.executeUpdate();
            ps.close();
            ps = con.prepareStatement(this.insertOrder);
            ps.setLong(1, afterId + 1L);
            ps.setLong(2, id);
            ps.executeUpdate();
            ps.close();
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw new DatabaseException(ex);
        }
    }

    /**
     * Overwrites the position of an existing row without shifting others. Nothing changes if id
     * has no row.
     */
    public void insertOrderAt(Connection con, long id, long position) throws DatabaseException {
        try {
            final PreparedStatement ps = con.prepareStatement(this.updateOrder);
            ps.setLong(1, position);
            ps.setLong(2, id);
            ps.executeUpdate();
            ps.close();
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw new DatabaseException(ex);
        }
    }

    /**
     * Both account ids are read before either update runs. Updating first would leave two rows at
     * one position and make the second lookup ambiguous. For example, A at 2 and B at 5 end as B
     * at 2 and A at 5. If a position is empty, its id stays 0, and the matching update targets
     * account id 0.
     */
    public void swapOrder(Connection con, long pos1, long pos2) throws DatabaseException {
        try {
            PreparedStatement ps = con.prepareStatement(this.selectAccountByOrder);
            ps.setLong(1, pos1);
            long act1 = 0L;
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                act1 = rs.getLong("aoa_id");
            }
            rs.close();
            ps.close();
            ps = con.prepareStatement(this.selectAccountByOrder);
            ps.setLong(1, pos2);
            long act2 = 0L;
            rs = ps.executeQuery();
            if (rs.next()) {
                act2 = rs.getLong("aoa_id");
            }
            rs.close();
            ps.close();
            ps = con.prepareStatement(this.updateOrder);
            ps.setLong(1, pos1);
            ps.setLong(2, act2);
            ps.executeUpdate();
            ps.close();
            ps = con.prepareStatement(this.updateOrder);
            ps.setLong(1, pos2);
            ps.setLong(2, act1);
            ps.executeUpdate();
            ps.close();
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw new DatabaseException(ex);
        }
    }

    /**
     * Repacks positions from 1 with all OK accounts first, then all OK_ARCHIVE accounts, each
     * group keeping its current relative order. For example, OK at 1, archive at 2 and OK at 4
     * become OK 1, OK 2 and archive 3. Rows with any other status keep their old positions.
     */
    public void renumberOrders(Connection con) throws DatabaseException {
        try {
            this.ensureOrderTable(con);
            final ArrayList okIds = new ArrayList();
            final ArrayList okArchiveIds = new ArrayList();
            final PreparedStatement list = con.prepareStatement(this.selectOrderStatuses);
            ResultSet rs;
            for (rs = list.executeQuery(); rs.next(); ) {
                final long actId = rs.getLong("aoa_id");
                final String status = rs.getString("act_status");
                if (status.equals("OK")) {
                    okIds.add(Long.valueOf(actId));
                }
                else if (status.equals("OK_ARCHIVE")) {
                    okArchiveIds.add(Long.valueOf(actId));
                }
            }
            rs.close();
            list.close();
            int pos = 1;
            for (final Object o : okIds) {
                this.insertOrderAt(con, ((Long)o).longValue(), pos++);
            }
            for (final Object o : okArchiveIds) {
                this.insertOrderAt(con, ((Long)o).longValue(), pos++);
            }
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw new DatabaseException(ex);
        }
    }

    /**
     * Stores the Receipt's user name and password fields as AF_KEY1 and AF_KEY2 under the account
     * id. These are the columns load and the OK listings read back.
     */
    public void insertKeys(Connection con, Receipt act) throws DatabaseException {
        try {
            final PreparedStatement ps = con.prepareStatement(this.insertKey);
            ps.setLong(1, act.getRowId());
            ps.setString(2, act.getUserName());
            ps.setString(3, act.getPassword());
            ps.executeUpdate();
            ps.close();
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw new DatabaseException(ex);
        }
    }

    /**
     * Removes every AF_KEY row for the account id.
     */
    public void deleteKeys(Connection con, Receipt act) throws DatabaseException {
        try {
            final PreparedStatement ps = con.prepareStatement(this.deleteKey);
            ps.setLong(1, act.getRowId());
            ps.executeUpdate();
            ps.close();
        }
        catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    /**
     * Compiles the stylesheet on every call and feeds the XML in as UTF-8 bytes. The return value
     * is the writer's whole buffer, including any text already in it. Only the message of a
     * failure is carried into the DatabaseException, not its cause.
     */
    public static String transform(final String xml, final File xslfile, final StringWriter writer) throws DatabaseException {
        try {
            final StreamSource xslStream = new StreamSource(xslfile);
            final TransformerFactory tFactory = TransformerFactory.newInstance();
            final Transformer transformer = tFactory.newTransformer(xslStream);
            final StreamSource source = new StreamSource(new ByteArrayInputStream(xml.getBytes("UTF-8")));
            final StreamResult result = new StreamResult(writer);
            transformer.transform(source, result);
            return writer.getBuffer().toString();
        }
        catch (TransformerException tex) {
            throw new DatabaseException(tex.getMessage());
        }
        catch (UnsupportedEncodingException uex) {
            throw new DatabaseException(uex.getMessage());
        }
    }

    public static void showDialog(final Component parentComponent, final String title, final String message, final String[] details, final ActionListener listener) {
        // The listener becomes the OK button's listener, with the default OK text and icon.
        showDialog(parentComponent, title, message, details, null, null, listener, null, null, null, null, null, null);
    }

    public static void showDialog(final Component parentComponent, final String title, final String message, final String[] details, final ActionListener listener, final String okText, final Icon okIcon, final ActionListener okListener) {
        // The okText, okIcon and okListener arguments land in the yes-button slots, while listener
        // serves the first button, which keeps the default text and icon. A second button
        // therefore appears only when okText is non-null.
        showDialog(parentComponent, title, message, details, null, null, listener, okText, okIcon, okListener, null, null, null);
    }

    /**
     * OK is always the first button and the default choice; the yes and close buttons appear only
     * when their text is given. Each non-null details entry is split on newlines, one label per
     * line.
     */
    public static void showDialog(final Component parentComponent, final String title, final String message, final String[] details, final String okText, final Icon okIcon, final ActionListener okListener, final String yesText, final Icon yesIcon, final ActionListener yesListener, final String closeText, final Icon closeIcon, final ActionListener closeListener) {
        final List<String> lines = new ArrayList<String>();
        if (details != null) {
            for (final String d : details) {
                if (d != null) {
                    final String[] data = d.split("\n");
                    for (final String el : data) {
                        lines.add(el);
                    }
                }
            }
        }
        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        // Leaves 10 pixels below the text and 30 to its right, so the labels do not crowd the
        // buttons.
        panel.setBorder(new EmptyBorder(0, 0, 10, 30));
        final JLabel label = new JLabel(message);
        final Font font = label.getFont();
        final Font boldFont = font.deriveFont(Font.BOLD);
        label.setFont(boldFont);
        panel.add(label);
        panel.add(Box.createVerticalStrut(10));
        for (final String text : lines) {
            panel.add(new JLabel(text));
        }
        final List<JButton> buttons = new ArrayList<JButton>();
        final Localizer localizer = new Localizer();
        // Fills each missing OK argument with a default: a localized label, a bundled icon, and a
        // listener that does nothing.
        final String okLabel = (okText == null) ? localizer.getString("button.ok") : okText;
        final Icon iconObj = (okIcon == null) ? ImageLoader.loadIcon("images/ok16.png") : okIcon;
        final ActionListener okListener2 = (okListener == null) ? new NoOpActionListener() : okListener;
        buttons.add(createButton(okLabel, iconObj, okListener2));
        if (yesText != null) {
            buttons.add(createButton(yesText, yesIcon, yesListener));
        }
        if (closeText != null) {
            buttons.add(createButton(closeText, closeIcon, closeListener));
        }
        final Icon icon = ImageLoader.loadIcon("images/info32.png");
        // JOptionPane shows these JButtons as they are, and clicking one does not close the dialog
        // by itself. createButton closes it instead.
        final Object[] options = buttons.toArray();
        // The icon passed here is shown in place of the message-type icon.
        JOptionPane.showOptionDialog(parentComponent, panel, title, JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, icon, options, options[0]);
    }

    /**
     * okLabel is used as the text of every button, not only OK. The listener may be null, as for
     * the yes and close buttons.
     */
    private static JButton createButton(final String okLabel, final Icon iconObj, final ActionListener listener) {
        final JButton button = new JButton(okLabel, iconObj);
        button.addActionListener(e -> {
            // Disposes the dialog window before running the listener, so the dialog closes even if
            // the listener throws.
            final Window window = SwingUtilities.getWindowAncestor(button);
            if (window != null) {
                window.dispose();
            }
            if (listener != null) {
                listener.actionPerformed(e);
            }
            return;
        });
        return button;
    }

    // Throws a checked exception from a method that does not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original throwable propagates unchanged. The
        // RuntimeException return type exists only so callers can write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
