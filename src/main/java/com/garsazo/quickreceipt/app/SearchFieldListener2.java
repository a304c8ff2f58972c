/*
 * Copies the trimmed text of titleField into document2's record number after each insert, removal
 * or attribute change, and marks the owner unsaved.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Mirrors the packing list's receipt number field into the document on every edit.
 */
final class SearchFieldListener2 implements DocumentListener {
	private DocumentFrame2 owner;

	SearchFieldListener2(DocumentFrame2 owner) {
		this.owner = owner;
	}

	@Override
	public final void insertUpdate(DocumentEvent e) {
		syncModel();
	}

	@Override
	public final void removeUpdate(DocumentEvent e) {
		syncModel();
	}

	@Override
	public final void changedUpdate(DocumentEvent e) {
		syncModel();
	}

	/**
	 * saved is cleared on every edit, even one that leaves the trimmed number unchanged, such as a
	 * trailing space.
	 */
	private void syncModel() {
		owner.document2.setRecordNumber(owner.titleField.getText().trim());
		owner.saved = false;
	}
}
