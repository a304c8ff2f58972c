package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.support.MessageBoxThread;

final class AppendItemListener implements ActionListener {
	private NoteStorageDialog dialog;

	AppendItemListener(NoteStorageDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Appends the label of the first selected note to the owner's comment area. Does nothing while
	 * no note is selected.
	 */
	public final void actionPerformed(ActionEvent e) {
		if (this.dialog.notes != null && this.dialog.notes.length > 0) {
			String message = "" + this.dialog.notes[0].getCode() + " " + this.dialog.messages.getString("itemFrame.isAdded");
			new MessageBoxThread(this.dialog.owner, message).start();
			// The dialog's owner must be a BaseDocumentFrame or this cast fails.
			BaseDocumentFrame owner = (BaseDocumentFrame)this.dialog.owner;
			// trim drops the leading newline when the area starts empty, e.g. "" + "\n" + "Thanks"
			// gives "Thanks".
			owner.commentArea.setText((owner.commentArea.getText() + "\n" + this.dialog.notes[0].getLabel()).trim());
		}
	}
}
