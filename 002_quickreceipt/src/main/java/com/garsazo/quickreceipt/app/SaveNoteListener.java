package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the Save button. Whether the dialog closes is left to save().
 */
final class SaveNoteListener implements ActionListener {

	/** Parent dialog where actions are invoked. */
	private NoteEditDialog mb_dialog;

	/** Action listener for note edit dialog. */
	SaveNoteListener(final NoteEditDialog dialog) {
		mb_dialog = dialog;
	}

	/** Save button pressed. */
	@Override
	public final void actionPerformed(final ActionEvent event) {
		// Returns with the dialog open when the note text is blank.
		mb_dialog.save();
	}

}
