package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.garsazo.quickreceipt.model.NumberSequence;

/**
 * Escape action for the dialog. Like Cancel, it puts the pre-edit clone back into the sequence map
 * and closes the dialog without saving.
 */
final class EscapeAction5 extends AbstractAction {
	private PatternNumberDialog owner;
	
	EscapeAction5(PatternNumberDialog owner) {
		super();
		
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent actionEvent) {
		NumberSequence.sequences.put(this.owner.editedDocument.getExt().toLowerCase(), this.owner.editedDocument);
		this.owner.dispose();
	}
}
