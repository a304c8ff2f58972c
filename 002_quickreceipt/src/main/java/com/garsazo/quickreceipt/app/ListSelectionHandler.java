/*
 * Keeps the parent dialog's selectedNotes array and the panel's selectedRow in step with the note
 * list on every selection change, so the double-click opener reads the current selection.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.quickreceipt.report.Note;

final class ListSelectionHandler
  implements ListSelectionListener {
	
	private NoteListPanel owner;
	
	ListSelectionHandler (NoteListPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public final void valueChanged(ListSelectionEvent listselectionevent) {
		// With nothing selected, selectedNotes becomes an empty array and getSelectedIndex gives
		// -1; otherwise it gives the lowest selected index. Any exception just ends the update.
		try {
			this.owner.parentDialog.selectedNotes = 
				new Note[this.owner.noteList.getSelectedValuesList().toArray().length];
			for(int i = 0; i < this.owner.noteList.getSelectedValuesList().toArray().length; i++)
				this.owner.parentDialog.selectedNotes[i] = 
					(Note)this.owner.noteList.getSelectedValuesList().toArray()[i];
			this.owner.selectedRow = this.owner.noteList.getSelectedIndex();
		}
		catch(Exception e){
			return;
		}
	}
}
