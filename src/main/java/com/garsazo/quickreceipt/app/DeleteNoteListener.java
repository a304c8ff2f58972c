/*
 * After a yes/no confirmation, deletes the notes selected in the panel. Each one is removed from
 * the database on a single connection that is committed once, and then the list is refreshed.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import com.garsazo.quickreceipt.dao.NoteDao;
import com.garsazo.quickreceipt.model.ReceiptSection;
import com.garsazo.quickreceipt.support.DatabaseException;

final class DeleteNoteListener implements ActionListener {
	private NoteListPanel panel;

	DeleteNoteListener(NoteListPanel panel) {
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e) {
		// Does nothing when there is no selection or when the first selected entry's text is
		// empty.
		if (this.panel.owner.notes != null && this.panel.owner.notes.length > 0 && this.panel.owner.notes[0].toString().length() > 0) {
			OptionDialog dialog = new OptionDialog(this.panel.parentFrame, this.panel.owner.messages, this.panel.owner.messages.getString("noteFrame.deleteNoteConfirmation"),
												this.panel.owner.messages.getString("noteFrame.confirmation"));
			int userOption = dialog.show();
			if (userOption == JOptionPane.YES_OPTION) {
				try (Connection connection = AppHelpers.openDatabase()) {
					for (int i = 0; i < this.panel.owner.notes.length; i++) {
						ReceiptSection note = this.panel.owner.notes[i];
						NoteDao dao = new NoteDao();
						dao.delete(connection, note);
					}
					// Commits once, after every selected note has been deleted.
					connection.commit();
				} catch (SQLException se) {
				} catch (DatabaseException de) {}
				// Runs whether or not the database step succeeded. Only the entry at selectedIndex
				// is dropped here, because reloadNotes then replaces the whole list from the
				// database.
				this.panel.notes.remove(this.panel.selectedIndex);
				if (this.panel.notes.size() == 0)
					this.panel.notes.add(new ReceiptSection());
				this.panel.reloadNotes();
			}
		}
	}
}
