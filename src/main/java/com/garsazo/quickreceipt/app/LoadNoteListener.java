/*
 * Load handler for the note storage dialog. When notes holds at least one entry, the first entry's
 * label replaces the owner frame's comment text and the dialog closes; the window size is saved
 * either way.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LoadNoteListener implements ActionListener {
	private NoteStorageDialog dialog;

	LoadNoteListener(NoteStorageDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent event) {
		if (this.dialog.notes != null && this.dialog.notes.length > 0) {
			((BaseDocumentFrame) this.dialog.owner).commentArea.setText(this.dialog.notes[0].getLabel());
			this.dialog.dispose();
		}
		this.dialog.saveWindowSize();
	}
}
