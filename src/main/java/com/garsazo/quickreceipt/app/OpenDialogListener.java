/*
 * Opens a NoteStorageDialog over the frame when the load-from-note-storage button built by
 * DocumentFrameBuilder2 is pressed.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenDialogListener implements ActionListener {
	private DocumentFrameBuilder2 builder;

	OpenDialogListener(DocumentFrameBuilder2 builder) {
		this.builder = builder;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		NoteStorageDialog dialog = new NoteStorageDialog(builder.frame, builder.frame.messages, true);
		dialog.showDialog();
	}
}
