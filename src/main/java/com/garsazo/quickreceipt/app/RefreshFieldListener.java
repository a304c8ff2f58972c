package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Keeps the raw data export's name equal to the trimmed text of the name field after every edit.
 */
final class RefreshFieldListener implements DocumentListener {
	private RefreshTask owner;

	RefreshFieldListener(RefreshTask owner) {
		this.owner = owner;
	}

	@Override
	public final void insertUpdate(DocumentEvent e) {
		this.owner.owner.settings.setName(this.owner.owner.nameField.getText().trim());
	}

	@Override
	public final void removeUpdate(DocumentEvent e) {
		this.owner.owner.settings.setName(this.owner.owner.nameField.getText().trim());
	}

	@Override
	public final void changedUpdate(DocumentEvent e) {
		this.owner.owner.settings.setName(this.owner.owner.nameField.getText().trim());
	}
}
