/*
 * Stores the trimmed text of the third search field in reportSettings as TxtBox3 on every document
 * event; all three callbacks share updateSearchText, so a setText replacing existing text may
 * write twice.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SearchTextListener implements DocumentListener {

	private ReportFrameBuilder owner;

	SearchTextListener(ReportFrameBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final void insertUpdate(DocumentEvent event) {
		updateSearchText();
	}

	@Override
	public final void removeUpdate(DocumentEvent event) {
		updateSearchText();
	}

	@Override
	public final void changedUpdate(DocumentEvent event) {
		updateSearchText();
	}

	private void updateSearchText() {
		this.owner.frame.reportSettings.setTxtBox3(this.owner.frame.searchText3Field.getText().trim());
	}
}
