/*
 * Handles NoteDialog's Cancel button by closing the dialog without saving, so nothing reaches the
 * database.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelNoteListener implements ActionListener {
	private NoteDialog dialog;

	CancelNoteListener(NoteDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		this.dialog.dispose();
	}
}
