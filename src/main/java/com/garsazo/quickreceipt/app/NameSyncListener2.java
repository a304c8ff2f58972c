/*
 * On every insert, removal or attribute change in the text field, copies the field's trimmed text
 * into the frame header's document title.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class NameSyncListener2 implements DocumentListener {
	NameSyncListener2(DesignFrame frame,
			JTextField textField) {
		owner = frame;
		field = textField;
	}

	private void syncText() {
		// The trim applies only to the stored title: " Sale " is stored as "Sale", while the field
		// keeps its spaces.
		owner.header.setDocTitle(field.getText().trim());
	}

	public final void insertUpdate(DocumentEvent e) {
		syncText();
	}

	public final void removeUpdate(DocumentEvent e) {
		syncText();
	}

	public final void changedUpdate(DocumentEvent e) {
		syncText();
	}

	private DesignFrame owner;
	private final JTextField field;
}
