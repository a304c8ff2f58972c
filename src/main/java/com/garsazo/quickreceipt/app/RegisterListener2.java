/*
 * Cancel button handler for the pattern number dialog: it undoes the session by restoring the
 * pre-edit clone, then closes the dialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.model.NumberSequence;

final class RegisterListener2 implements ActionListener {
	private PatternNumberDialog owner;
	
	RegisterListener2(PatternNumberDialog owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent actionEvent) {
		// put the copy taken before editing back into the sequence map
		NumberSequence editedDocument = this.owner.editedDocument;
		// The key is the clone's extension in lower case, so this replaces whatever entry the map
		// holds under that key.
		NumberSequence.sequences.put(editedDocument.getExt().toLowerCase(), editedDocument);
		this.owner.dispose();
	}
}
