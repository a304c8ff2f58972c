/*
 * Keeps the report name in reportSettings matched to the dialog's name field: every insert, remove
 * or attribute change stores the field's whole current text, trimmed, reached through the
 * builder's frame.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ReportNameListener implements DocumentListener {

	private ReportFrameBuilder owner;

	ReportNameListener(ReportFrameBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final void insertUpdate(DocumentEvent event) {
		this.owner.frame.reportSettings.setName(this.owner.frame.nameField.getText().trim());
	}

	@Override
	public final void removeUpdate(DocumentEvent event) {
		this.owner.frame.reportSettings.setName(this.owner.frame.nameField.getText().trim());
	}

	@Override
	public final void changedUpdate(DocumentEvent event) {
		this.owner.frame.reportSettings.setName(this.owner.frame.nameField.getText().trim());
	}
}
