/*
 * Escape-key action bound in NoteDialog's constructor. Like the Cancel button, it closes the
 * dialog without saving.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseNoteAction extends AbstractAction {
	private NoteDialog dialog;

	CloseNoteAction(NoteDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		this.dialog.dispose();
	}
}
