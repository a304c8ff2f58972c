/*
 * Opens a NoteEditDialog on a template Note holding the frame's current comment text, with a
 * NoteDialog as its parent.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.report.Note;

final class ShowInfoDialogListener implements ActionListener {

	ShowInfoDialogListener(ReceiptStep obj) {
		owner = obj;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		//Show note editor with the current comment
		Note templateNote = new Note();
		// The note takes the text as it is at click time; later typing in the comment area does
		// not change it.
		templateNote.setText(owner.frame.commentArea.getText());
		NoteDialog infoDialog = new NoteDialog(owner.frame, owner.frame.messages);
		NoteEditDialog infoPopup = new NoteEditDialog(infoDialog, owner.frame, owner.frame.messages, templateNote);
		infoPopup.buildForm();
	}

	private ReceiptStep owner;
}
