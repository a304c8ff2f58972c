/*
 * Keeps the live sequence's number pattern equal to the pattern field's text: every insert,
 * removal or attribute change copies the whole text, so the pattern follows each keystroke before
 * Save.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class PatternDocumentListener implements DocumentListener {
	private PatternNumberDialog owner;
	
	PatternDocumentListener(PatternNumberDialog owner) {
		this.owner = owner;
	}
	
	public void insertUpdate(DocumentEvent docEvent) {
		this.owner.document.setNumberPattern(this.owner.patternField.getText());
	}

	public void removeUpdate(DocumentEvent docEvent) {
		this.owner.document.setNumberPattern(this.owner.patternField.getText());
	}

	public void changedUpdate(DocumentEvent docEvent) {
		this.owner.document.setNumberPattern(this.owner.patternField.getText());
	}
}
