package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Escape action for the dialog. It closes the dialog without saving or restoring.
 */
final class EscapeAction5 extends AbstractAction {
	private PatternNumberDialog owner;
	
	EscapeAction5(PatternNumberDialog owner) {
		super();
		
		this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent actionEvent) {
		this.owner.dispose();
	}
}
