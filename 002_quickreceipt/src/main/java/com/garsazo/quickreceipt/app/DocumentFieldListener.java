/*
 * Copies a text field's contents into a DocumentSequence's rename on every change to the field's
 * document, so the item always holds what the user has typed so far.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.garsazo.quickreceipt.report.DocumentSequence;

/**
 * Listen to change to field per item.
 */
final class DocumentFieldListener implements DocumentListener {

	private final DocumentSequence item;
	private final JTextField textField;

	DocumentFieldListener(ZoomPreferencesDialog dialog, 
			DocumentSequence item, JTextField textField) {
		this.item = item;
		this.textField = textField;
	}

	public final void insertUpdate(DocumentEvent e) {
		updateModel();
	}

	public final void removeUpdate(DocumentEvent e) {
		updateModel();
	}

	public final void changedUpdate(DocumentEvent e) {
		updateModel();
	}

	/**
	 * All three event kinds end here, and the whole text is read again each time instead of
	 * applying the single edit.
	 */
	private void updateModel() {
		this.item.setRename(textField.getText());
	}

}
