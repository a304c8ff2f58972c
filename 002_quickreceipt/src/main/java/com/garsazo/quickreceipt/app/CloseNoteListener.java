package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the Close button. This is the only close path that stores the dialog size, so Escape
 * does not store it.
 */
final class CloseNoteListener implements ActionListener {

	/** Parent dialog where actions are invoked. */
	private NoteDialog mb_dialog;

	/** Action listener for note dialog. */
	CloseNoteListener(final NoteDialog dialog) {
		mb_dialog = dialog;
	}

	/** Close button pressed. */
	@Override
	public final void actionPerformed(final ActionEvent event) {
		// Saves the size before dispose.
		mb_dialog.saveSize();
		mb_dialog.dispose();
	}

}
