package com.garsazo.quickreceipt.app;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class TextAreaNotesListener implements DocumentListener {
	TextAreaNotesListener(ReceiptDesignFrame paramReceiptDesignFrame,
			JTextArea paramJTextArea) {
		owner = paramReceiptDesignFrame;
		area = paramJTextArea;
	}

	/**
	 * Runs on every insert, removal or attribute change, so the header's first text always holds
	 * the area's current contents, trimmed.
	 */
	private void syncText() {
		owner.header.setFirstText(area.getText().trim());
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
