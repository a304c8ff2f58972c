/*
 * Keeps the owner's header address equal to the trimmed text of a text area; every insert, removal
 * or attribute change in the area's document rewrites the whole address.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class FooterTextSyncListener implements DocumentListener {
	FooterTextSyncListener(DesignFrame frame,
			JTextArea textArea) {
		owner = frame;
		area = textArea;
	}

	private void syncText() {
		// Trimming keeps surrounding spaces and newlines out of the header.
		owner.header.setAddress(area.getText().trim());
	}

	public final void insertUpdate(DocumentEvent event) {
		syncText();
	}

	public final void removeUpdate(DocumentEvent event) {
		syncText();
	}

	public final void changedUpdate(DocumentEvent event) {
		syncText();
	}

	private DesignFrame owner;
	private final JTextArea area;
}
