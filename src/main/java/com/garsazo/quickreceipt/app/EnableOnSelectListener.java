/*
 * Item listener that works with the keep-all listener: when the keep-limit button becomes
 * selected, it enables the copy-count spinner again.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class EnableOnSelectListener implements ItemListener {
	private RegularBackupDialog form;

	EnableOnSelectListener(RegularBackupDialog form) {
		this.form = form;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		if (form.keepLimitButton.isSelected()) {
			form.keepSpinner.setEnabled(true);
		}
	}
}
