/*
 * Opens the first selected note in a modal NoteEditDialog, then puts it back into the panel's list
 * at selectedRow and reloads the list.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditNoteListener implements ActionListener {

	/** Parent panel where actions are invoked. */
	private NoteListPanel mb_panel;

	/** Action listener for note list panel. */
	EditNoteListener(final NoteListPanel panel) {
		mb_panel = panel;
	}

	/** Edit button pressed. */
	@Override
	public final void actionPerformed(final ActionEvent event) {
		if (mb_panel.parent.notes != null && mb_panel.parent.notes[0].toString().length() > 0) {
			NoteEditDialog edit = new NoteEditDialog(mb_panel.parent, mb_panel.frame, mb_panel.parent.messages, mb_panel.parent.notes[0], mb_panel.notes);
			// buildForm blocks until the modal dialog closes, so the list updates below run only
			// after editing has finished.
			edit.buildForm();
			mb_panel.notes.set(mb_panel.selectedRow, mb_panel.parent.notes[0]);
			mb_panel.reloadNotes();
		}
	}
}
