/*
 * Handles NoteDialog's Save button by delegating to save, which checks the note, stores it and
 * usually closes the dialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveNoteListener implements ActionListener {
	private NoteDialog dialog;

	SaveNoteListener(NoteDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		this.dialog.save();
	}
}
