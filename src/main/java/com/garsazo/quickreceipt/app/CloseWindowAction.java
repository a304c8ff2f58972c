/*
 * Closes a NoteStorageDialog. Because it is an Action, it can be placed in an ActionMap for a key
 * binding.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseWindowAction extends AbstractAction {
	private NoteStorageDialog dialog;

	CloseWindowAction(NoteStorageDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		this.dialog.dispose();
	}
}
