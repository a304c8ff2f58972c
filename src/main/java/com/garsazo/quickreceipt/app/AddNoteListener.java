/*
 * Opens a modal NoteDialog on a new empty ReceiptSection that shares the panel's note list. Once
 * that dialog closes, the panel reloads its notes from the database.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.model.ReceiptSection;

final class AddNoteListener implements ActionListener {
	private NoteListPanel panel;

	AddNoteListener(NoteListPanel panel) {
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e) {
		NoteDialog nd = new NoteDialog(this.panel.owner, this.panel.parentFrame, this.panel.owner.messages, new ReceiptSection(), this.panel.notes);
		// showDialog blocks until the modal dialog is disposed, so the reload below sees whatever
		// was saved.
		nd.showDialog();
		this.panel.reloadNotes();
	}
}
