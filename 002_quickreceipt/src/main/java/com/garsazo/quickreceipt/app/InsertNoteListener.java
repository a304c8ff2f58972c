package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the load button in read-only mode by replacing the document comment with the first note.
 */
final class InsertNoteListener implements ActionListener {

	/** Parent dialog where actions are invoked. */
	private NoteDialog mb_dialog;

	/** Action listener for note dialog. */
	InsertNoteListener(final NoteDialog dialog) {
		mb_dialog = dialog;
	}

	/** Load button pressed. */
	@Override
	public final void actionPerformed(final ActionEvent event) {
		// With no note set, this only stores the size.
		if (mb_dialog.notes != null) {
			// The owner must be a DocumentFrame, or this cast throws ClassCastException.
			DocumentFrame parent = (DocumentFrame) mb_dialog.owner;
			parent.commentArea.setText(mb_dialog.notes[0].getText());
			mb_dialog.dispose();
		}
		mb_dialog.saveSize();
	}

}
