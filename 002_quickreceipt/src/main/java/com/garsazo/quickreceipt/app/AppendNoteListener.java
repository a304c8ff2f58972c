/*
 * Handles the Append button of a read-only NoteDialog: it announces the first selected note in a
 * background NotificationThread and adds that note's text as a new line at the end of the owning
 * DocumentFrame's comment area, leaving the dialog open.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.listeners.NotificationThread;

final class AppendNoteListener implements ActionListener {

	/** Parent dialog where actions are invoked. */
	private NoteDialog mb_dialog;

	/** Action listener for note dialog. */
	AppendNoteListener(final NoteDialog dialog) {
		mb_dialog = dialog;
	}

	/** Append button pressed. */
	@Override
	public final void actionPerformed(final ActionEvent event) {
		if (mb_dialog.notes != null) {

			StringBuffer msg = new StringBuffer();
			msg.append(mb_dialog.notes[0].getName());
			msg.append(" ");
			msg.append(mb_dialog.messages.getString("itemFrame.isAdded"));

			(new NotificationThread(mb_dialog.owner, msg.toString())).start();

			// The cast assumes the dialog's owner is a DocumentFrame.
			DocumentFrame parent = (DocumentFrame) mb_dialog.owner;
			StringBuffer noteBuff = new StringBuffer();
			noteBuff.append(parent.commentArea.getText());
			noteBuff.append("\n");
			noteBuff.append(mb_dialog.notes[0].getText());
			// Trimming drops the joining newline when the area was empty, so '' + '\n' + 'text'
			// becomes 'text'.
			parent.commentArea.setText(noteBuff.toString().trim());
		}
	}
}
