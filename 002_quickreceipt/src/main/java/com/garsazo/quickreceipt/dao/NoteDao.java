package com.garsazo.quickreceipt.dao;

import com.garsazo.quickreceipt.report.Note;
import com.garsazo.quickreceipt.listeners.DatabaseException;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Reads and writes rows of the note table; not_default holds a comma-separated list of ids, and
 * findByDefault and removeNoteReference rely on that format.
 */
public final class NoteDao {
	private String selectAllSql = " SELECT not_id, not_name, not_default, not_ref_name FROM note ORDER BY not_ref_name ASC, not_name ASC";
	private String insertSql = " INSERT INTO note (not_id, not_name, not_default, not_ref_name) VALUES (?, ?, ?, ?) ";
	private String updateSql = " UPDATE note SET not_name = ?, not_default = ?, not_ref_name = ? WHERE not_id = ? ";
	private String deleteSql = " DELETE FROM note WHERE not_id = ? ";
	private String selectByDefaultSql = " SELECT not_id, not_name, not_default, not_ref_name FROM note WHERE not_default LIKE ? ";

	/**
	 * Gets the list of Notes from the database. If the blankEntry field
	 * is true, then a blank entry will show up at the top of the list.
	 * 
	 * @param conn The database connection to use.
	 * @param blankEntry If true, then place a blank entry in the list.
	 * @return ArrayList The list of Note's.
	 * @throws DatabaseException
	 */
	public final ArrayList getNotes(Connection conn, boolean blankEntry) throws DatabaseException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList list = new ArrayList();

		// The blank entry is added before any rows are read, so it always sits at index 0, ahead
		// of rows sorted by not_ref_name and then not_name.
		if (blankEntry) {
			Note note = new Note();
			note.setName("");
			list.add(note);
		}
		try {
			ps = conn.prepareStatement(selectAllSql);
			rs = ps.executeQuery();

			while (rs.next()) {
				Note note = new Note();
				note.setId(rs.getLong("not_id"));
				note.setName(rs.getString("not_name"));
				note.setRefName(rs.getString("not_ref_name"));
				note.setDefault(rs.getString("not_default"));
				list.add(note);
			}
			ps.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		} finally {
			if (ps != null) {
				try { ps.close(); } catch (SQLException e) { }
			}
		}

		return list;
	}

	/**
	 * Inserts a new Note into the database.
	 * 
	 * @param conn The database connection to use.
	 * @param note The Note object to insert into the database.
	 * @throws DatabaseException
	 */
	public final void insert(Connection conn, Note note) throws DatabaseException {
		PreparedStatement ps = null;

		try {
			ps = conn.prepareStatement(insertSql);
			ps.setLong(1, note.getId());
			ps.setString(2, note.getName());
			ps.setString(3, note.getDefault());
			ps.setString(4, note.getRefName());
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * Updates a Note in the database.
	 * 
	 * @param conn The database connection to use.
	 * @param reference The Note object to use for the update.
	 * @throws DatabaseException
	 */
	public final void update(Connection conn, Note reference) throws DatabaseException {
		PreparedStatement ps = null;

		try {
			ps = conn.prepareStatement(updateSql);
			ps.setString(1, reference.getName());
			ps.setString(2, reference.getDefault());
			ps.setString(3, reference.getRefName());
			ps.setLong(4, reference.getId());
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * Deletes a Note from the database.
	 * 
	 * @param conn The database connection to use.
	 * @param reference The Note object to use to find the note to delete.
	 * @throws DatabaseException
	 */
	public final void delete(Connection conn, Note reference) throws DatabaseException {
		PreparedStatement ps = null;

		try {
			ps = conn.prepareStatement(deleteSql);
			ps.setLong(1, reference.getId());
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * Finds the note whose list holds this id, removes ",<id>" from the list and writes the whole
	 * note back through update. Example: removing ",105" from ",105,107," leaves ",107,".
	 */
	public final void removeNoteReference(Connection conn, String paymentIdUuid) throws DatabaseException {
		//find the note that holds this paymentIdUuid
		Note note = this.findByDefault(conn, paymentIdUuid);
		// The leading comma goes with the id so the remaining ids keep one separating comma. A
		// null id becomes the text "null".
		String stripThis = ",".concat(String.valueOf(paymentIdUuid));
		note.setDefault( ReceiptUtils.replaceFirst(note.getDefault(),stripThis,""));
		this.update(conn, note);
	}

	/**
	 * Matches with the pattern "%,<id>,%", so id 105 gives "%,105,%". This matches ",105," but not
	 * ",1050,", and an id is only found when it has a comma on both sides. Only the first matching
	 * row is used. If no row matches, the returned Note has no fields loaded. not_ref_name is also
	 * selected.
	 */
	public final Note findByDefault(Connection conn, String expenseIdUuid) throws DatabaseException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		Note note = new Note();

		try {
			ps = conn.prepareStatement(this.selectByDefaultSql);
			// not_default holds a comma separated list of ids
			ps.setString(1, "%,".concat(String.valueOf(expenseIdUuid).concat(",%")));
			rs = ps.executeQuery();
			if (rs.next()) {
				note.setId(rs.getLong("not_id"));
				note.setName(rs.getString("not_name"));
				note.setDefault(rs.getString("not_default"));
				note.setRefName(rs.getString("not_ref_name"));
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		} finally {
			if (rs != null) {
				try { rs.close(); } catch (SQLException e) { }
			}
			if (ps != null) {
				try { ps.close(); } catch (SQLException e) { }
			}
		}

		return note;
	}

}
