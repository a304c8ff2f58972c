package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the Cancel button by closing without writing anything.
 */
final class CancelNoteListener implements ActionListener {

	/** Parent dialog where actions are invoked. */
	private NoteEditDialog mb_dialog;

	/** Action listener for note edit dialog. */
	CancelNoteListener(final NoteEditDialog dialog) {
		mb_dialog = dialog;
	}

	/** Cancel button pressed. */
	@Override
	public final void actionPerformed(final ActionEvent event) {
		// Leaves the database and tags unchanged.
		mb_dialog.dispose();
	}

}
