/*
 * Close button handler for the note storage dialog; the size is stored before dispose so the next
 * opening can reuse it.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoteCloseListener implements ActionListener {
	private NoteStorageDialog dialog;

	NoteCloseListener(NoteStorageDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent event) {
		this.dialog.saveWindowSize();
		this.dialog.dispose();
	}
}
