package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.report.Note;

/**
 * Handles the add button in the toolbar.
 */
final class AddNoteListener implements ActionListener {

	/** Parent panel where actions are invoked. */
	private NoteListPanel mb_panel;

	/** Action listener for note list panel. */
	AddNoteListener(final NoteListPanel panel) {
		mb_panel = panel;
	}

	/** Add button pressed. */
	@Override
	public final void actionPerformed(final ActionEvent event) {
		// The panel's notes list is passed so that the edit dialog can reject duplicate text.
		NoteEditDialog edit = new NoteEditDialog(mb_panel.parent, mb_panel.frame, mb_panel.parent.messages, new Note(), mb_panel.notes);
		// Blocks until the modal edit dialog closes, so the reload below sees the saved note.
		edit.buildForm();
		mb_panel.reloadNotes();
	}
}
