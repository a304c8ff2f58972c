/*
 * Opens the first selected note in a modal NoteDialog for editing. After the dialog closes, the
 * edited object is stored back at the selected index and the list is reloaded from the database.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditNoteListener implements ActionListener {
	private NoteListPanel panel;

	EditNoteListener(NoteListPanel panel) {
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e) {
		if (this.panel.owner.notes != null && this.panel.owner.notes.length > 0 && this.panel.owner.notes[0].toString().length() > 0) {
			NoteDialog nd = new NoteDialog(this.panel.owner, this.panel.parentFrame, this.panel.owner.messages, this.panel.owner.notes[0], this.panel.notes);
			nd.showDialog();
			this.panel.notes.set(this.panel.selectedIndex, this.panel.owner.notes[0]);
			this.panel.reloadNotes();
		}
	}
}
