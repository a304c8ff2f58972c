/*
 * On a double click, presses the parent dialog's open button, but only when a selection array
 * exists and the first selected note has non-empty text.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DoubleClickOpener
  extends MouseAdapter {

	private NoteListPanel owner;
	
    DoubleClickOpener (NoteListPanel owner) {
		this.owner = owner;
	}

	@Override
    public final void mouseClicked(MouseEvent mouseevent) {
        if(mouseevent.getClickCount() == 2 &&
        		this.owner.parentDialog.selectedNotes != null)
        	if (this.owner.parentDialog.selectedNotes[0].toString().length() > 0)
        		this.owner.parentDialog.openButton.doClick();
    }
}
