package com.garsazo.quickreceipt.app;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class FooterTextSyncListener implements DocumentListener {
	FooterTextSyncListener(DesignFrame paramReceiptDesignFrame,
			JTextArea paramJTextArea) {
		owner = paramReceiptDesignFrame;
		area = paramJTextArea;
	}

	/**
	 * Runs on every insert, removal or attribute change, so the header's first text always holds
	 * the area's current contents, trimmed.
	 */
	private void syncText() {
		owner.header.setAddress(area.getText().trim());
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

	private DesignFrame owner;
	private final JTextArea area;
}
