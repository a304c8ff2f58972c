/*
 * Deletes the notes selected in a NoteDialog after the user confirms, removing every one of them
 * through NoteDao within one transaction, then refreshes the NoteListPanel from the database. The
 * panel supplies the dialog, frame, messages, selected row and displayed note list.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.quickreceipt.dao.NoteDao;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.report.Note;

final class DeleteNoteListener implements ActionListener {

	/** Parent panel where actions are invoked. */
	private NoteListPanel mb_panel;

	/** Action listener for note list panel. */
	DeleteNoteListener(final NoteListPanel panel) {
		mb_panel = panel;
	}

	/** Delete button pressed. */
	@Override
	public final void actionPerformed(final ActionEvent event) {

		// Nothing happens when there is no selection or when the first selected note's toString is
		// empty.
		if (mb_panel.parent.notes != null && mb_panel.parent.notes[0].toString().length() > 0) {
			ConfirmDialog confirm = new ConfirmDialog(mb_panel.frame, mb_panel.parent.messages, mb_panel.parent.messages.getString("noteFrame.deleteNoteConfirmation"),
					mb_panel.parent.messages.getString("noteFrame.confirmation"));
			// A choice of 0 is taken as confirmation.
			if (confirm.showChoice() == 0) {
				Connection conn = null;
				try {
					conn = AppUtil.openDatabase();
					for (int i = 0; i < mb_panel.parent.notes.length; i++) {
						Note note = mb_panel.parent.notes[i];
						NoteDao dao = new NoteDao();
						dao.delete(conn, note);
					}
					// One commit covers every delete; if anything fails the method returns without
					// changing the panel, and the finally block still closes the connection.
					conn.commit();
				} catch (SQLException se) {
					return;
				} catch (AppException ae) {
					return;
				} finally {
					if (conn != null) {
						try {
							conn.close();
						} catch (SQLException ce) {
						}
					}
				}
				// Only the entry at selectedRow is removed locally; reloadNotes then rebuilds the
				// list from the database anyway.
				mb_panel.notes.remove(mb_panel.selectedRow);
				if (mb_panel.notes.size() == 0) {
					mb_panel.notes.add(new Note());
				}
				mb_panel.reloadNotes();
			}
		}
	}
}
