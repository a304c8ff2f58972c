/*
 * Copies the list's current selection into owner.notes in list order and records the lowest
 * selected index. Any exception during the copy is ignored, so the fields keep whatever was set
 * before it.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.quickreceipt.model.ReceiptSection;

final class NoteSelectionListener implements ListSelectionListener {
	private NoteListPanel panel;

	NoteSelectionListener(NoteListPanel panel) {
		this.panel = panel;
	}

	public final void valueChanged(ListSelectionEvent event) {
		try {
			this.panel.owner.notes = new ReceiptSection[this.panel.noteList.getSelectedValuesList().toArray().length];
			for (int i = 0; i < this.panel.noteList.getSelectedValuesList().toArray().length; i++)
				this.panel.owner.notes[i] = (ReceiptSection)this.panel.noteList.getSelectedValuesList().toArray()[i];
			this.panel.selectedIndex = this.panel.noteList.getSelectedIndex();
		} catch (Exception exception) {}
	}
}
