/*
 * A double click presses the owner's write button when the first selected entry has non-empty
 * text, so the note is edited exactly as that button would do it.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class NoteDoubleClickListener extends MouseAdapter {
	private NoteListPanel panel;

	NoteDoubleClickListener(NoteListPanel panel) {
		this.panel = panel;
	}

	public final void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2 && this.panel.owner.notes != null && this.panel.owner.notes.length > 0 && this.panel.owner.notes[0].toString().length() > 0)
			this.panel.owner.writeButton.doClick();
	}
}
