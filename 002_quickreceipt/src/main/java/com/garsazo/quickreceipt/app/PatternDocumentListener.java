/*
 * Copies the pattern field into the dialog's document on every text change, so after each insert,
 * removal or attribute change document holds the full field text rather than a delta.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class PatternDocumentListener
  implements DocumentListener {

	private NumberingDialog dialog;
	
	PatternDocumentListener (NumberingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void insertUpdate(DocumentEvent e) {
    	this.dialog.document.setNumberPattern(this.dialog.patternField.getText());
    }
    
	@Override
    public final void removeUpdate(DocumentEvent e) {
    	this.dialog.document.setNumberPattern(this.dialog.patternField.getText());
    }
    
	@Override
    public final void changedUpdate(DocumentEvent e) {
    	this.dialog.document.setNumberPattern(this.dialog.patternField.getText());
    }
}
