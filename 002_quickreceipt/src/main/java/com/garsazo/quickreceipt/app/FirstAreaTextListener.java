/*
 * Keeps the footer's first text equal to the text area's contents with leading and trailing
 * whitespace trimmed. Insert, remove and attribute-change notifications all run the same copy, so
 * after each edit the footer is rewritten with the whole trimmed text, not just the changed part.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class FirstAreaTextListener implements DocumentListener {
	FirstAreaTextListener(ReceiptDesignFrame paramReceiptDesignFrame,
			JTextArea paramJTextArea) {
		owner = paramReceiptDesignFrame;
		area = paramJTextArea;
	}

	private void syncText() {
		owner.footer.setFirstText(area.getText().trim());
	}

	public final void insertUpdate(DocumentEvent paramDocumentEvent) {
		syncText();
	}

	public final void removeUpdate(DocumentEvent paramDocumentEvent) {
		syncText();
	}

	public final void changedUpdate(DocumentEvent paramDocumentEvent) {
		syncText();
	}

	private ReceiptDesignFrame owner;
	private final JTextArea area;
}
